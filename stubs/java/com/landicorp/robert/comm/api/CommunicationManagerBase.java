/*
 * Stand-in for the Landi mPOS SDK's communication base (an outside device SDK that can't be had
 * here): only the search listener and the channel a found device is reached through.
 */
package com.landicorp.robert.comm.api;

public abstract class CommunicationManagerBase {

    /** How a found device is reached. */
    public enum DeviceCommunicationChannel {
        BLUETOOTH
    }

    /** Told of each device a search finds, then that the search is over; both on the UI thread. */
    public interface DeviceSearchListener {
        void discoverOneDevice(DeviceInfo deviceInfo);

        void discoverComplete();
    }
}
