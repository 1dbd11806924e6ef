/*
 * Drives the settings screen against a live Talvetra_InstalledIconServices, which is created
 * before each test and destroyed after it. This lets each click be checked both in the saved
 * preferences and in the service's static animations, favourites, panel and button. Speed and sort
 * order go to the "MyPref" store and opacity goes to the default preferences. Each test opens the
 * screen only after the values it needs are in place, because the screen reads them when it
 * starts.
 */
package talvetra.mulltywin.dowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvetra.mulltywin.dowapp.TestSupport.art;
import static talvetra.mulltywin.dowapp.TestSupport.dropInterstitial;
import static talvetra.mulltywin.dowapp.TestSupport.favourites;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The settings screen, acting on the running overlay service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Speed, sort order and theme are kept here; opacity is read from the default preferences
     * instead.
     */
    private final SharedPreferences myPref = app.getSharedPreferences("MyPref", 0);
    private ServiceController<Talvetra_InstalledIconServices> service;

    @Before
    public void startService() {
        service = Robolectric.buildService(Talvetra_InstalledIconServices.class).create();
    }

    @After
    public void stopService() {
        service.destroy();
    }

    private static Talvetra_SettingsActivity open() {
        // setup() takes the screen through create, start and resume, so its views exist and saved
        // choices are shown before any click.
        return Robolectric.buildActivity(Talvetra_SettingsActivity.class).setup().get();
    }

    /**
     * Each app gets a different use count and recent value, so each sort order gives a distinct
     * list.
     */
    private static Talvetra_ApplicationInformation app(String label, int used, int recent) {
        Talvetra_ApplicationInformation info = new Talvetra_ApplicationInformation("p." + label, label);
        info.Talvetra_no_used = used;
        info.Talvetra_rec_used = recent;
        return info;
    }

    @Test
    public void speedIsSavedAndSetOnTheServiceAnimations() {
        Talvetra_SettingsActivity activity = open();
        // Each row holds the button, the duration in milliseconds it must save and set, and the
        // highlighted drawable it must show.
        int[][] choices = {
                {R.id.fast_speed, 200, R.drawable.fast_hover},
                {R.id.medium_speed, 300, R.drawable.medium_hover},
                {R.id.slow_speed, 600, R.drawable.slow_hover}};
        for (int[] choice : choices) {
            View button = activity.findViewById(choice[0]);
            button.performClick();
            assertEquals(choice[1], myPref.getInt("animspeed", 0));
            // The outward and return animations must both take the chosen duration.
            assertEquals(choice[1], Talvetra_InstalledIconServices.Talvetra_animate.getDuration());
            assertEquals(choice[1], Talvetra_InstalledIconServices.Talvetra_animateback.getDuration());
            assertEquals(choice[2], art(button));
        }
    }

    @Test
    public void orderIsSavedAndTheServiceFavouritesResorted() {
        Talvetra_InstalledIconServices.Talvetra_favAppList.addAll(
                Arrays.asList(app("Beta", 5, 2), app("Alpha", 1, 0), app("Gamma", 9, 1)));
        Talvetra_SettingsActivity activity = open();
        // With use counts 5, 1, 9 and recent values 2, 0, 1 as above, most-used sorts by count
        // descending (Gamma 9, Beta 5, Alpha 1), alphabet sorts by label, and recent sorts by
        // recent value ascending (Alpha 0, Gamma 1, Beta 2).
        Object[][] choices = {
                {R.id.sort_mostUse, "mostuse", Arrays.asList("Gamma", "Beta", "Alpha"), R.drawable.most_hover},
                {R.id.sort_alphabet, "alpha", Arrays.asList("Alpha", "Beta", "Gamma"), R.drawable.alphabet_hover},
                {R.id.sort_recent, "recuse", Arrays.asList("Alpha", "Gamma", "Beta"), R.drawable.recent_hover}};
        for (Object[] choice : choices) {
            View button = activity.findViewById((Integer) choice[0]);
            button.performClick();
            assertEquals(choice[1], myPref.getString("orderby", null));
            assertEquals(choice[1], Talvetra_InstalledIconServices.Talvetra_OrderBy);
            assertEquals(choice[2], favourites());
            assertEquals(choice[3], art(button));
        }
    }

    @Test
    public void opacityIsSavedAndAppliedToTheRunningPanel() {
        SeekBar seek = open().findViewById(R.id.custom_seek);

        // Progress 4 must give the panel background alpha 150 and the button alpha 0.6; progress
        // 10 gives 25 and 0.1.
        seek.setProgress(4);
        assertEquals(4, PreferenceManager.getDefaultSharedPreferences(app).getInt("opacity", 0));
        assertEquals(150, Talvetra_InstalledIconServices.Talvetra_container.getBackground().getAlpha());
        assertEquals(0.6f, Talvetra_InstalledIconServices.Talvetra_ButtonIcon.getAlpha(), 0.001f);

        seek.setProgress(10);
        assertEquals(25, Talvetra_InstalledIconServices.Talvetra_container.getBackground().getAlpha());
        assertEquals(0.1f, Talvetra_InstalledIconServices.Talvetra_ButtonIcon.getAlpha(), 0.001f);
    }

    @Test
    public void savedChoicesAreHighlightedOnOpeningAndBackCloses() {
        // commit() writes synchronously, so the values are saved before the screen reads them on
        // opening.
        myPref.edit().putInt("animspeed", 600).putString("orderby", "mostuse").commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("opacity", 7).commit();

        Talvetra_SettingsActivity activity = open();

        // In each group only the saved choice shows its hover art; the others keep their plain
        // drawables.
        assertEquals(R.drawable.fast, art(activity.findViewById(R.id.fast_speed)));
        assertEquals(R.drawable.medium, art(activity.findViewById(R.id.medium_speed)));
        assertEquals(R.drawable.slow_hover, art(activity.findViewById(R.id.slow_speed)));
        assertEquals(R.drawable.alphabet, art(activity.findViewById(R.id.sort_alphabet)));
        assertEquals(R.drawable.recent, art(activity.findViewById(R.id.sort_recent)));
        assertEquals(R.drawable.most_hover, art(activity.findViewById(R.id.sort_mostUse)));
        assertEquals(7, ((SeekBar) activity.findViewById(R.id.custom_seek)).getProgress());

        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesWhenTheAdLibraryFailedBeforeMakingTheInterstitial() throws Exception {
        Talvetra_SettingsActivity activity = open();
        // With mInterstitialAd set to null by reflection, back must still finish the screen rather
        // than fail on the missing ad.
        dropInterstitial(activity);

        activity.findViewById(R.id.img_back).performClick();

        assertTrue(activity.isFinishing());
    }
}
