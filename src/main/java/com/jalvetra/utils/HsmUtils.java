/*
 * Sends commands through the HsmApp library's HSM_LINK call and turns fixed-size replies into hex
 * strings. Each sendCommand opens a new HsmSession from the current host, port and timeout fields,
 * so setters only affect calls made after them. The key getters send a fixed hex command, in one
 * case followed by a key, and keep the first 32 characters of the hex form of the reply.
 */
package com.jalvetra.utils;

import com.unscard.hsmj.HsmApp;
import com.unscard.hsmj.HsmSession;

public class HsmUtils {
    
    
    private String mainIp = System.getProperty("hsm.host", "192.168.1.6");
    private String backIp = System.getProperty("hsm.host", "192.168.1.6");
    private int port = 6666;
    private int timeout = 200;
    
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
    
    public void setMainIp(String mainIp) {
        this.mainIp = mainIp;
    }
    
    public void setBackIp(String backIp) {
        this.backIp = backIp;
    }
    
    public void setPort(int port) {
        this.port = port;
    }
    
    public byte[] sendCommand(String command) {
        return sendCommand(ISOUtils.hex2byte(command));    
    }
    
    public byte[] sendCommand(byte[] command) {
        HsmSession se = new HsmSession(mainIp, backIp, port, timeout);
        HsmApp app = new HsmApp();
        // The reply buffer is always 1024 bytes and is returned whole, whatever the reply's
        // length; bytes the call does not write stay zero.
        byte[] bs = new byte[1024];
        app.HSM_LINK(se, command, (byte)command.length, bs);
        return bs;
    }

    public static void main(String[] args) {
        
        

    }

    /**
     * 获取终端主密钥
     */
    public String getTerminalMainKey() {
        byte[] bs = sendCommand("05A010");
        return ISOUtils.hexString(bs).substring(0, 32);
    }
    
    /**
     * 获取终端工作密钥
     */
    public String getWorkKey(String tmk) {
        byte[] bs = sendCommand("051210" + tmk);
        return ISOUtils.hexString(bs).substring(0, 32);
    }
    
    
    public String getWorkKey() {
        byte[] bs = sendCommand("05A010");
        return ISOUtils.hexString(bs).substring(0, 32);
    }

}
