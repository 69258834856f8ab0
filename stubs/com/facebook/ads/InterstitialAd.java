// Stand-in for the Audience Network ad SDK, which no registry here serves: it fills no ad.
// No ad ever loads, so the listener is never called and show() has nothing to show.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean isAdLoaded() {
        // Always returns false, whereas the SDK reports a fetched ad.
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
