// Stand-in for the Audience Network ad SDK, which no registry here serves: it fills no ad.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing here.
     */
    public static void initialize(Context context) {
    }
}
