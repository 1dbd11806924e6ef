// Stand-in for the Facebook Audience Network SDK, an ad service that is not rebuilt here: a plain
// View that serves no ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    /** Sends nothing: no ad is ever loaded. */
    public void loadAd() {
    }
}
