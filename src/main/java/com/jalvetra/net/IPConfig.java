/*
 * Holds a server endpoint either as an InetAddress or as a host string that is resolved on each
 * getIp call. Equality compares the stored form and the port, so an address object and a string
 * naming the same host are not equal.
 */
package com.jalvetra.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPConfig {
    private InetAddress ip;
    private int port;
    private String ipString="";

    public IPConfig(InetAddress ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public IPConfig(String ip, int port) {
        this.ipString = ip;
        this.port = port;
    }

    public InetAddress getIp() throws UnknownHostException {
        // A config built from a string resolves it again on every call, and a host that cannot be
        // resolved throws UnknownHostException here.
        return ip==null?InetAddress.getByName(ipString):ip;
    }

    public String getIpString() throws UnknownHostException {
        return getIp().getHostAddress();
    }

    public int getPort() {
        return port;
    }

    public String toString() {
        String str = "";
        str += ("".equals(ipString)?ip.getHostAddress():ipString);
        str += ":";
        // Masking keeps the printed port in 0..65535; for example, -1 prints as 65535.
        str += (port & 0xFFFF);
        return str;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ((object instanceof IPConfig)) {
            IPConfig another = (IPConfig) object;
            return this.addressKey().equals(another.addressKey())
                    && this.port == another.port;
        }
        return false;
    }

    private String addressKey() {
        return ip == null ? ipString : ip.toString();
    }
}
