/*
 * Tests a client that exchanges framed messages (a cmd, a sequence number and optional bytes) over
 * TCP or UDP and hands received frames to listeners registered by cmd. client() builds a manager
 * whose connect, close and matching-frame callbacks all append strings to the shared events queue.
 * The test starts the service against a stub control server, a plain ServerSocket or a second UDP
 * manager, then reads the events in arrival order with next(). tearDown stops and releases only
 * the manager held in the field.
 */
package com.jalvetra.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalvetra.uu.cmd.Cmd;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubctrl.StubCtrlServer;

/**
 * The framed cmd/sequence client over the native TCP and UDP libraries. Runs in Robolectric's
 * class loader like U8PushManagerTest, since a native library binds to one class loader per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeSocketClientManagerTest {
    /**
     * Filled from the managers' callback threads and read by the test thread; the blocking queue
     * lets next() wait with a timeout.
     */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>();
    /**
     * A test that makes a second manager stops or releases that one itself; tearDown handles only
     * this field.
     */
    private NativeSocketClientManager manager;

    @After
    public void tearDown() {
        // Null when a test failed before creating one.
        if (manager != null) {
            // Stops the service first, then releases the manager.
            manager.stopService(false);
            manager.release();
        }
    }

    /** A manager whose connect/close events and frames of the given cmds land in events. */
    private NativeSocketClientManager client(boolean tcp, final Integer... cmds) {
        // true selects TCP and false UDP, as the tests' use shows.
        NativeSocketClientManager m = new NativeSocketClientManager(tcp, "test");
        m.setConnStatusListener(new ConnStatusListener() {
            @Override
            public boolean onSocketConnect(int errorCode, String errDes, IClientSocket s) {
                // The connect event carries the error code: 0 on success, or E_CONNREFUSED when
                // the port is closed.
                return events.add("connect " + errorCode);
            }

            @Override
            public boolean onSocketClose(boolean isCloseByServer, IClientSocket s) {
                return events.add("close " + isCloseByServer);
            }
        });
        m.regeditListener(new OnNetMsgListener() {
            @Override
            public Integer[] getCmds() {
                // Only frames whose cmd is listed here reach handleMsg. The last test shows that a
                // frame whose cmd no listener takes closes the connection.
                return cmds;
            }

            @Override
            public boolean handleMsg(int cmd, int sequence, byte[] data) {
                // The cmd is written in hex, then the sequence, then the body as Arrays.toString,
                // which prints null when the frame had no body.
                return events.add(Integer.toHexString(cmd) + " " + sequence + " " + Arrays.toString(data));
            }
        });
        // create() must succeed before startService or send can work.
        assertTrue(m.create());
        return m;
    }

    private String next() throws InterruptedException {
        // Returns null after five seconds without an event, so an assertion fails with null
        // instead of the test hanging.
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void tcpClientSendsFramesAndGetsAnswersThroughItsListeners() throws Exception {
        // Port 0 lets the stub bind any free port, which getPort then reports.
        StubCtrlServer ctrl = new StubCtrlServer(0);
        manager = client(true, Cmd.SYS_HEART_RESP, Cmd.USER_LOGIN_SVR_RESP);
        manager.startService("127.0.0.1", ctrl.getPort());
        assertEquals("connect 0", next());

        // A heartbeat with sequence 7 and no body; the reply keeps the sequence and also has no
        // body.
        assertTrue(manager.send(Cmd.SYS_HEART_REQ, 7));
        assertEquals("28000 7 null", next());
        assertTrue(manager.send(Cmd.USER_LOGIN_SVR_REQ, 8, new byte[40]));
        assertEquals("38101 8 [-128, 1, 0, 4]", next()); // user 0 is not registered
        ctrl.close();
    }

    @Test
    public void udpClientsExchangeFramesWithTheirListenersCalled() throws Exception {
        // Each UDP manager binds a local port on create, and each is started toward the other's
        // port. A request sent by peer reaches manager's listener, and manager's response reaches
        // peer's.
        manager = client(false, Cmd.SINGLE_TEXT_XMSG_REQ);
        NativeSocketClientManager peer = client(false, Cmd.SINGLE_TEXT_XMSG_RESP);
        manager.startService("127.0.0.1", peer.getLocalIPConfig().getPort());
        peer.startService("127.0.0.1", manager.getLocalIPConfig().getPort());
        assertEquals("connect 0", next());
        assertEquals("connect 0", next());

        byte[] text = "hello".getBytes("UTF-8");
        assertTrue(peer.send(Cmd.SINGLE_TEXT_XMSG_REQ, 3, text));
        // The text arrives byte for byte with its sequence 3.
        assertEquals("50701 3 " + Arrays.toString(text), next());
        assertTrue(manager.send(Cmd.SINGLE_TEXT_XMSG_RESP, 3));
        assertEquals("58701 3 null", next());

        // Stopping one side produces a close event, and from then on that side's send returns
        // false.
        peer.stopService(false);
        assertEquals("close true", next());
        assertFalse(peer.send(Cmd.SINGLE_TEXT_XMSG_REQ, 4, text));
        peer.release();
    }

    @Test
    public void connectingToAClosedPortReportsConnectionRefused() throws Exception {
        int port;
        // Binds a free port and closes it at once, so nothing listens there and the connect is
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        manager = client(true);
        manager.startService("127.0.0.1", port);
        assertEquals("connect " + IClientSocket.E_CONNREFUSED, next());
        // After a failed connect, send returns false.
        assertFalse(manager.send(Cmd.SYS_HEART_REQ, 1));
    }

    @Test
    public void sendBeforeConnectIsRefused() {
        NativeSocketClientManager notCreated = new NativeSocketClientManager(true, "none");
        // send returns false both without create() and after create() but before startService.
        assertFalse(notCreated.send(Cmd.SYS_HEART_REQ, 1));
        manager = client(true);
        assertFalse(manager.send(Cmd.SYS_HEART_REQ, 1, new byte[4]));
    }

    @Test
    public void lostConnectionOrUnknownCmdCallsOnSocketClose() throws Exception {
        // A loopback server with a backlog of 1. The handshake completes in the backlog, so the
        // connect event comes before accept.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            manager = client(true);
            manager.startService("127.0.0.1", server.getLocalPort());
            assertEquals("connect 0", next());
            // Accepting and closing at once makes the client see the server close the connection.
            server.accept().close();
            assertEquals("close true", next());
        }
        // a frame no listener takes drops the connection too
        StubCtrlServer ctrl = new StubCtrlServer(0);
        // A listener with no cmds takes no frame, so the heartbeat reply is unhandled and the
        // connection closes.
        manager = client(true);
        manager.startService("127.0.0.1", ctrl.getPort());
        assertEquals("connect 0", next());
        assertTrue(manager.send(Cmd.SYS_HEART_REQ, 1));
        assertEquals("close true", next());
        ctrl.close();
    }
}
