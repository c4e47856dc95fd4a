/*
 * Stand-in for the BlackBerry device API's RadioInfo (the phone's radio, a device that can't be
 * had here). It reports one network whose MCC and MNC come, as hex digits the way the device
 * encodes them, from the system properties radio.mcc and radio.mnc (default 234 and 10, a UK
 * network).
 */
package net.rim.device.api.system;

public final class RadioInfo {

    private RadioInfo() {
    }

    public static int getCurrentNetworkIndex() {
        return 0;
    }

    public static int getMCC(final int networkIndex) {
        return Integer.parseInt(System.getProperty("radio.mcc", "234"), 16);
    }

    public static int getMNC(final int networkIndex) {
        return Integer.parseInt(System.getProperty("radio.mnc", "10"), 16);
    }
}
