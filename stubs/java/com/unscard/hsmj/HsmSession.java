package com.unscard.hsmj;

/**
 * STAND-IN for the Unscard HSM client library (com.unscard.hsmj), not the maker's code: the
 * address of the HSM, a main and a backup host on one port, with the timeout in milliseconds.
 */
public class HsmSession {
    final String mainIp;
    final String backupIp;
    final int port;
    final int timeout;

    public HsmSession(String mainIp, String backupIp, int port, int timeout) {
        this.mainIp = mainIp;
        this.backupIp = backupIp;
        this.port = port;
        this.timeout = timeout;
    }
}
