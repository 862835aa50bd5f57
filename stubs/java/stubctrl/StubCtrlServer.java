/*
 * STAND-IN for the UU control server that CtrlConfig names (the real one can't be had here).
 * It speaks the UU commands over the frames of libUnsTCPNet (src/main/cpp/uns_net.h):
 * login and logout answered with the user's status, heartbeats, single text messages relayed
 * between logged-in users, and card pushes sent to a user. Point the app at it on loopback with
 * -Duu.ctrl.ip=127.0.0.1 -Duu.ctrl.port=<port>.
 */
package stubctrl;

import com.jalvetra.uu.cmd.Cmd;
import com.jalvetra.uu.cmd.IMsgErrorCode;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StubCtrlServer implements Closeable {
    private static final int MARK = 0xA5;
    private static final int HEAD_LEN = 13;
    private static final int FRAME_MAX = 64 * 1024;

    private final ServerSocket server;
    /** registered users: id to 32-byte check code */
    private final Map<Long, byte[]> users = new ConcurrentHashMap<Long, byte[]>();
    private final Map<Long, Session> online = new ConcurrentHashMap<Long, Session>();
    private final Set<Session> sessions = ConcurrentHashMap.newKeySet();

    /** Listens on loopback; port 0 picks a free one (see getPort). */
    public StubCtrlServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                accept();
            }
        }, "stub-ctrl-accept");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Registers a user whose app key becomes the check code, cut or zero-padded to 32 bytes. */
    public void addUser(long userId, String appKey) {
        users.put(userId, Arrays.copyOf(appKey.getBytes(StandardCharsets.UTF_8), 32));
    }

    public boolean isOnline(long userId) {
        return online.containsKey(userId);
    }

    /** Pushes a card notice (PUSH_EXCHANGE_CARD) with an operate code and text to a logged-in user. */
    public boolean push(long userId, int operate, String text) {
        Session s = online.get(userId);
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        return s != null && s.send(Cmd.PUSH_EXCHANGE_CARD, s.nextSequence(), ByteBuffer.allocate(25 + body.length)
                .putLong(userId).putLong(0).putLong(0).put((byte) operate).put(body).array());
    }

    @Override
    public void close() throws IOException {
        server.close();
        for (Session s : sessions) {
            s.close();
        }
    }

    private void accept() {
        try {
            while (true) {
                Session s = new Session(server.accept());
                sessions.add(s);
                Thread t = new Thread(s, "stub-ctrl-session");
                t.setDaemon(true);
                t.start();
            }
        } catch (IOException closed) {
            // server closed
        }
    }

    private class Session implements Runnable {
        private final Socket socket;
        private final AtomicInteger sequence = new AtomicInteger();
        private long userId = -1;

        Session(Socket socket) {
            this.socket = socket;
        }

        int nextSequence() {
            return sequence.incrementAndGet();
        }

        @Override
        public void run() {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] head = new byte[HEAD_LEN];
                while (true) {
                    in.readFully(head);
                    ByteBuffer h = ByteBuffer.wrap(head);
                    int mark = h.get() & 0xFF, len = h.getInt();
                    if (mark != MARK || len < HEAD_LEN || len > FRAME_MAX) {
                        break;
                    }
                    int cmd = h.getInt(), seq = h.getInt();
                    byte[] data = new byte[len - HEAD_LEN];
                    in.readFully(data);
                    handle(cmd, seq, ByteBuffer.wrap(data));
                }
            } catch (IOException gone) {
                // client closed the connection
            } finally {
                logout();
                sessions.remove(this);
                close();
            }
        }

        private void handle(int cmd, int seq, ByteBuffer data) {
            switch (cmd) {
                case Cmd.SYS_HEART_REQ:
                    send(Cmd.SYS_HEART_RESP, seq, null);
                    break;
                case Cmd.USER_LOGIN_SVR_REQ:
                    send(Cmd.USER_LOGIN_SVR_RESP, seq, status(login(data)));
                    break;
                case Cmd.USER_LOGINOUT_SVR_REQ:
                    logout();
                    send(Cmd.USER_LOGINOUT_SVR_RESP, seq, status(IMsgErrorCode.CTRL_SUCCES));
                    break;
                case Cmd.SINGLE_TEXT_XMSG_REQ:
                    send(Cmd.SINGLE_TEXT_XMSG_RESP, seq, ByteBuffer.allocate(12)
                            .putInt(relay(data)).putLong(System.currentTimeMillis()).array());
                    break;
                default:
                    // answers (cmd | 0x8000) from the client and commands this stand-in lacks
                    break;
            }
        }

        /** Payload: user id (8), check code (32). */
        private int login(ByteBuffer data) {
            if (data.remaining() != 40) {
                return IMsgErrorCode.LOGIN_FAILED;
            }
            long id = data.getLong();
            byte[] code = new byte[32];
            data.get(code);
            byte[] known = users.get(id);
            if (known == null) {
                return IMsgErrorCode.ERR_LOGIN_NOT_REGISTERED;
            }
            if (!Arrays.equals(known, code)) {
                return IMsgErrorCode.LOGIN_FAILED;
            }
            logout();
            userId = id;
            online.put(id, this);
            return IMsgErrorCode.CTRL_SUCCES;
        }

        private void logout() {
            if (userId >= 0) {
                online.remove(userId, this);
                userId = -1;
            }
        }

        /**
         * Payload: to (8), from (8), class (1), UTF-8 text. The receiver gets to, the sender's
         * logged-in id, the send time (8), class and text.
         */
        private int relay(ByteBuffer data) {
            if (userId < 0) {
                return IMsgErrorCode.CALLCTRL_USER_NOT_LOGIN;
            }
            if (data.remaining() < 17) {
                return IMsgErrorCode.USER_NAME_WARN;
            }
            long to = data.getLong();
            data.getLong();
            Session dest = online.get(to);
            if (dest == null) {
                return IMsgErrorCode.TEXT_USER_NOT_ONLINE;
            }
            ByteBuffer out = ByteBuffer.allocate(data.remaining() + 24)
                    .putLong(to).putLong(userId).putLong(System.currentTimeMillis()).put(data);
            return dest.send(Cmd.SINGLE_TEXT_XMSG_REQ, dest.nextSequence(), out.array())
                    ? IMsgErrorCode.CTRL_SUCCES : IMsgErrorCode.TEXT_USER_NOT_ONLINE;
        }

        private byte[] status(int status) {
            return ByteBuffer.allocate(4).putInt(status).array();
        }

        synchronized boolean send(int cmd, int seq, byte[] data) {
            int n = data == null ? 0 : data.length;
            try {
                OutputStream out = socket.getOutputStream();
                out.write(ByteBuffer.allocate(HEAD_LEN + n).put((byte) MARK).putInt(HEAD_LEN + n)
                        .putInt(cmd).putInt(seq).put(data == null ? new byte[0] : data).array());
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    /** Runs the stand-in: StubCtrlServer port userId:appKey... */
    public static void main(String[] args) throws Exception {
        StubCtrlServer s = new StubCtrlServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] u = args[i].split(":", 2);
            s.addUser(Long.parseLong(u[0]), u[1]);
        }
        System.out.println("UU control stand-in on 127.0.0.1:" + s.getPort());
        Thread.currentThread().join();
    }
}
