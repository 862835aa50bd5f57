/*
 * Stand-in for the Landi mPOS SDK's found-device record (an outside device SDK that can't be had
 * here): the advertised name, the Bluetooth address and the channel.
 */
package com.landicorp.robert.comm.api;

public class DeviceInfo {

    private final String name;
    private final String identifier;
    private final CommunicationManagerBase.DeviceCommunicationChannel devChannel;

    public DeviceInfo(String name, String identifier, CommunicationManagerBase.DeviceCommunicationChannel devChannel) {
        this.name = name;
        this.identifier = identifier;
        this.devChannel = devChannel;
    }

    /** The advertised name; null for a device that gives none. */
    public String getName() {
        return name;
    }

    /** The Bluetooth address, which DeviceApi.connectDevice takes. */
    public String getIdentifier() {
        return identifier;
    }

    public CommunicationManagerBase.DeviceCommunicationChannel getDevChannel() {
        return devChannel;
    }
}
