/*
 * Tests the theme screen: which tile is highlighted on opening, what a tile click saves to
 * "MyPref" and applies to a running Talvetra_InstalledIconServices, and that a click closes the
 * screen even without an interstitial. Only the first test starts the service, because only it
 * checks the service's button and panel.
 */
package talvetra.mulltywin.dowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvetra.mulltywin.dowapp.TestSupport.art;
import static talvetra.mulltywin.dowapp.TestSupport.dropInterstitial;

import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The theme screen. */
@RunWith(RobolectricTestRunner.class)
public class ThemeScreenTest {

    private static Talvetra_ThemeActivity open() {
        return Robolectric.buildActivity(Talvetra_ThemeActivity.class).setup().get();
    }

    @Test
    public void tileSavesItsThemeAppliesItToTheRunningServiceAndCloses() {
        // Opacity 4 is saved first so the new panel background can be checked for alpha 150, the
        // value that opacity 4 gives.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("opacity", 4).commit();
        // The service is created before the screen so its static button and panel exist when the
        // tile applies the theme.
        ServiceController<Talvetra_InstalledIconServices> service =
                Robolectric.buildService(Talvetra_InstalledIconServices.class).create();
        Talvetra_ThemeActivity activity = open();
        assertEquals(R.drawable.theme1_select, art(activity.findViewById(R.id.theme1)));

        // Choosing theme7 must save its name, move the highlight off theme1, put btn7 and
        // container7 on the service's views and finish the screen.
        activity.findViewById(R.id.theme7).performClick();

        assertEquals("theme7", RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0)
                .getString("theme", null));
        assertEquals(R.drawable.theme7_select, art(activity.findViewById(R.id.theme7)));
        assertEquals(R.drawable.theme1, art(activity.findViewById(R.id.theme1)));
        assertEquals(R.drawable.btn7, art(Talvetra_InstalledIconServices.Talvetra_ButtonIcon));
        assertEquals(R.drawable.container7, art(Talvetra_InstalledIconServices.Talvetra_container));
        assertEquals(150, Talvetra_InstalledIconServices.Talvetra_container.getBackground().getAlpha());
        assertTrue(activity.isFinishing());
        service.destroy();
    }

    @Test
    public void savedThemeIsHighlightedOnOpening() {
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPref", 0).edit()
                .putString("theme", "theme10").commit();

        Talvetra_ThemeActivity activity = open();

        assertEquals(R.drawable.theme10_select, art(activity.findViewById(R.id.theme10)));
        assertEquals(R.drawable.theme1, art(activity.findViewById(R.id.theme1)));
    }

    @Test
    public void tileClosesWhenTheAdLibraryFailedBeforeMakingTheInterstitial() throws Exception {
        Talvetra_ThemeActivity activity = open();
        // The tile must still close the screen when mInterstitialAd has been set to null.
        dropInterstitial(activity);

        activity.findViewById(R.id.theme2).performClick();

        assertTrue(activity.isFinishing());
    }
}
