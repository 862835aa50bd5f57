package com.unscard.hsmj;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN for the hardware security module that HsmUtils talks to (a device, not rebuilt): a
 * TCP server on this machine answering the two commands the app sends, with real keys.
 * <ul>
 * <li>05A010: a new terminal master key (TMK, 16 bytes, double-length 3DES), then its check value
 * (4 bytes: the key encrypting 8 zero bytes).</li>
 * <li>051210 + TMK (16 bytes): a new work key, encrypted under that TMK (16 bytes), then the work
 * key's check value.</li>
 * </ul>
 * Anything else gets an empty reply. Run: java -cp target/classes com.unscard.hsmj.HsmServer 6666
 */
public class HsmServer implements Runnable {
    private final ServerSocket serverSocket;
    private final SecureRandom random = new SecureRandom();

    private HsmServer(int port) throws IOException {
        serverSocket = new ServerSocket(port);
    }

    /** Listens on port (0: any free port) on a daemon thread. */
    public static HsmServer start(int port) throws IOException {
        HsmServer server = new HsmServer(port);
        Thread thread = new Thread(server, "hsm-standin");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    public void close() throws IOException {
        serverSocket.close();
    }

    @Override
    public void run() {
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                byte[] cmd = new byte[in.readUnsignedShort()];
                in.readFully(cmd);
                byte[] reply = answer(cmd);
                DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                out.writeShort(reply.length);
                out.write(reply);
                out.flush();
            } catch (IOException | GeneralSecurityException e) {
                // a dropped client or a closed server
            }
        }
    }

    byte[] answer(byte[] cmd) throws GeneralSecurityException {
        if (cmd.length == 3 && cmd[0] == 0x05 && cmd[1] == (byte) 0xA0 && cmd[2] == 0x10) {
            byte[] tmk = newKey();
            return concat(tmk, checkValue(tmk));
        }
        if (cmd.length == 19 && cmd[0] == 0x05 && cmd[1] == 0x12 && cmd[2] == 0x10) {
            byte[] tmk = Arrays.copyOfRange(cmd, 3, 19);
            byte[] workKey = newKey();
            return concat(des3(tmk, workKey), checkValue(workKey));
        }
        return new byte[0];
    }

    private byte[] newKey() {
        byte[] key = new byte[16];
        random.nextBytes(key);
        for (int i = 0; i < key.length; i++) {
            key[i] = (byte) ((key[i] & 0xFE) | (Integer.bitCount(key[i] & 0xFE) % 2 == 0 ? 1 : 0)); // odd parity
        }
        return key;
    }

    private static byte[] checkValue(byte[] key) throws GeneralSecurityException {
        return Arrays.copyOf(des3(key, new byte[8]), 4);
    }

    /** 3DES-ECB encryption with a double-length key (K1 K2 K1). */
    static byte[] des3(byte[] key16, byte[] data) throws GeneralSecurityException {
        byte[] key24 = concat(key16, Arrays.copyOf(key16, 8));
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key24, "DESede"));
        return cipher.doFinal(data);
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] r = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        return r;
    }

    public static void main(String[] args) throws Exception {
        HsmServer server = new HsmServer(args.length > 0 ? Integer.parseInt(args[0]) : 6666);
        System.out.println("HSM stand-in listening on port " + server.getPort());
        server.run();
    }
}
