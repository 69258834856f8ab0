// Stand-in for the Audience Network ad SDK, which no registry here serves: it fills no ad.
package com.facebook.ads;

public class AdSettings {
    /**
     * Ignores the device id.
     */
    public static void addTestDevice(String deviceId) {
    }
}
