// Stand-in for the Audience Network ad SDK, which no registry here serves: it fills no ad.
// The banner is an empty view that stays empty.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
