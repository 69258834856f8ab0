// Stand-in for the Audience Network ad SDK, which no registry here serves: it fills no ad.
// The banner is an empty layout, so it takes no room on screen.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /**
     * This requests nothing, whereas the SDK fetches a banner here.
     */
    public void loadAd() {
    }
}
