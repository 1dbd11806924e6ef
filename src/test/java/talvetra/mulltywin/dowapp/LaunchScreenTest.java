/*
 * Builds the launch screen through Robolectric and clicks its buttons. The start button must open
 * the main screen, and the more-apps button must open a view intent for Const.MoreApp. The admob
 * field must change to 1 only after a click made while the active network reports connected.
 */
package talvetra.mulltywin.dowapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The launch screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchScreenTest {

    private Talvetra_StartActivity start() {
        return Robolectric.buildActivity(Talvetra_StartActivity.class).setup().get();
    }

    @Test
    public void startOpensMainScreenAndMoreAppsOpensStorePage() {
        Talvetra_StartActivity activity = start();

        // getNextStartedActivity consumes the intent it returns, so each of the two checks sees
        // the intent from its own click, in order.
        activity.findViewById(R.id.btn_start).performClick();
        assertEquals(Talvetra_MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.btn_moreapps).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse(Const.MoreApp), store.getData());
    }

    @Test
    public void moreAppsSetsAdmobOnlyWhenConnected() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Talvetra_StartActivity activity = start();

        // The network state is changed after the activity is built, so each click reads the state
        // that was set just before it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        activity.findViewById(R.id.btn_moreapps).performClick();
        assertEquals(0, activity.admob);

        // A null active network is the second offline case, besides a disconnected one, and it
        // must also leave admob at 0.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_moreapps).performClick();
        assertEquals(0, activity.admob);

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.btn_moreapps).performClick();
        assertEquals(1, activity.admob);
    }
}
