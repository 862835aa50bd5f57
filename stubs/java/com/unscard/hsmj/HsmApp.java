package com.unscard.hsmj;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * STAND-IN for the Unscard HSM client library (com.unscard.hsmj), not the maker's code. HSM_LINK
 * sends one command to the HSM over TCP (the main host, then the backup) and writes the reply
 * into out. Framing: a 2-byte big-endian length, then the bytes, both ways. HsmServer is the HSM
 * it talks to here.
 */
public class HsmApp {

    /** @return the reply's length, or -1 when neither host answers */
    public int HSM_LINK(HsmSession session, byte[] cmd, byte cmdLen, byte[] out) {
        String[] hosts = {session.mainIp, session.backupIp};
        for (String host : hosts) {
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(host, session.port), session.timeout);
                socket.setSoTimeout(session.timeout);
                DataOutputStream os = new DataOutputStream(socket.getOutputStream());
                int len = cmdLen & 0xFF;
                os.writeShort(len);
                os.write(cmd, 0, len);
                os.flush();
                DataInputStream is = new DataInputStream(socket.getInputStream());
                byte[] reply = new byte[is.readUnsignedShort()];
                is.readFully(reply);
                System.arraycopy(reply, 0, out, 0, Math.min(reply.length, out.length));
                return reply.length;
            } catch (IOException e) {
                // try the backup host
            }
        }
        return -1;
    }
}
