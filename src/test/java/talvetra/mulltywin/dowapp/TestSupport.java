package talvetra.mulltywin.dowapp;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** What the tests read off views and favourites lists. */
final class TestSupport {
    private TestSupport() {
    }

    /** The drawable resource a view's background was made from. */
    static int art(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    static List<String> labels(List<Talvetra_ApplicationInformation> apps) {
        List<String> labels = new ArrayList<>();
        for (Talvetra_ApplicationInformation a : apps) {
            labels.add(a.Talvetra_AppLabel);
        }
        return labels;
    }

    /** Leaves a screen's AdMob interstitial unmade, as when the ad library threw before making it. */
    static void dropInterstitial(Object activity) throws Exception {
        Field interstitial = activity.getClass().getDeclaredField("mInterstitialAd");
        interstitial.setAccessible(true);
        interstitial.set(activity, null);
    }

    /** The running service's favourites, by label, in their order. */
    static List<String> favourites() {
        return labels(Talvetra_InstalledIconServices.Talvetra_favAppList);
    }
}
