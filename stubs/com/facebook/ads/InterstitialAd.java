// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: it serves no ad.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    /** Sends nothing, so the listener is never called. */
    public void loadAd() {
    }

    public boolean show() {
        return false;
    }

    /** Holds nothing, so there is nothing to release. */
    public void destroy() {
    }
}
