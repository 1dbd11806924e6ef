/*
 * Exercises the main screen: the toggle that starts and stops the overlay service, the overlay
 * permission request shown when drawing over other apps is not allowed, the help dialog, the hint
 * behind the note button, the buttons to the settings and theme screens, and the title font.
 * Results are read from the preferences the screen writes ("state" in MyPref and "AutoStart" in
 * the default preferences) and from the toggle's drawable. A freshly opened screen must show the
 * same drawable again.
 */
package talvetra.mulltywin.dowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvetra.mulltywin.dowapp.TestSupport.art;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** The main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static Talvetra_MainActivity open() {
        return Robolectric.buildActivity(Talvetra_MainActivity.class).setup().get();
    }

    /**
     * Reads a named preferences file in private mode (0); a missing key gives null, so an
     * unwritten value fails the equality checks.
     */
    private static String pref(String file, String key) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getString(key, null);
    }

    private static String autoStart() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("AutoStart", null);
    }

    @Test
    public void switchStartsAndStopsTheServiceAndReopenShowsItsState() {
        // The overlay permission is granted before the screen opens, so the toggle starts the
        // service directly and does not ask for permission.
        ShadowSettings.setCanDrawOverlays(true);
        Talvetra_MainActivity activity = open();
        View toggle = activity.findViewById(R.id.serviceToggleButton);

        toggle.performClick();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(Talvetra_InstalledIconServices.class.getName(), started.getComponent().getClassName());
        // After the start the expected values are "T" for state and "restart" for AutoStart, and
        // the toggle shows the off drawable because it now offers to stop.
        assertEquals("T", pref("MyPref", "state"));
        assertEquals("restart", autoStart());
        assertEquals(R.drawable.off, art(toggle));
        // The service is really created and started here, so a newly opened screen finds it
        // running and must show the same off drawable.
        ServiceController<Talvetra_InstalledIconServices> service =
                Robolectric.buildService(Talvetra_InstalledIconServices.class, started).create().startCommand(0, 1);

        assertEquals(R.drawable.off, art(open().findViewById(R.id.serviceToggleButton)));

        // A second click stops the service; AutoStart becomes "dontStart" and the toggle returns
        // to the on drawable.
        toggle.performClick();
        assertEquals(Talvetra_InstalledIconServices.class.getName(),
                shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        assertEquals("dontStart", autoStart());
        assertEquals(R.drawable.on, art(toggle));
        // The service is destroyed before the next open, so the new screen must read it as
        // stopped.
        service.destroy();

        assertEquals(R.drawable.on, art(open().findViewById(R.id.serviceToggleButton)));
    }

    @Test
    public void withoutPermissionTheOverlaySettingIsAskedForAndItsAnswerActedOn() {
        ShadowSettings.setCanDrawOverlays(false);
        Talvetra_MainActivity activity = open();

        activity.findViewById(R.id.serviceToggleButton).performClick();
        assertNull(shadowOf(activity).getNextStartedService());
        // Without permission no service starts; instead the system overlay-permission page is
        // opened for a result, addressed to this app's package.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, ask.getAction());
        assertEquals("package:talvetra.mulltywin.dowapp", ask.getDataString());

        // A cancelled answer while permission is still missing ends with a toast and no service.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("Sorry. Can't draw overlays without permission...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());

        ShadowSettings.setCanDrawOverlays(true);
        // The result code here is again RESULT_CANCELED, yet the service is expected to start. The
        // screen must therefore check the permission again and not go by the result code.
        activity.onActivityResult(Talvetra_MainActivity.Talvetra_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        assertEquals(Talvetra_InstalledIconServices.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void helpShowsDialogAndNoteShowsThenHidesTheHint() {
        Talvetra_MainActivity activity = open();

        activity.findViewById(R.id.helpBtn).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        assertEquals(activity.getString(R.string.help_text),
                ((TextView) help.findViewById(R.id.helpText)).getText().toString());

        View note = activity.findViewById(R.id.note);
        View notice = activity.findViewById(R.id.notice);
        View pointing = activity.findViewById(R.id.pointing);
        assertEquals(View.INVISIBLE, notice.getVisibility());
        note.performClick();
        assertEquals(View.VISIBLE, notice.getVisibility());
        assertEquals(View.VISIBLE, pointing.getVisibility());
        assertEquals(activity.zoomAnim, notice.getAnimation());
        assertEquals(activity.blinkAnim, pointing.getAnimation());
        note.performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(View.GONE, pointing.getVisibility());

        // The hint is shown again and ten seconds of main-looper time pass. The hint is expected
        // to have hidden itself, so the next tap shows it instead of hiding it.
        note.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(View.GONE, notice.getVisibility());
        assertEquals(View.GONE, pointing.getVisibility());
        note.performClick();
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    @Test
    public void settingsAndThemeButtonsOpenTheirScreens() {
        Talvetra_MainActivity activity = open();

        activity.findViewById(R.id.settings).performClick();
        assertEquals(Talvetra_SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.themeBtn).performClick();
        assertEquals(Talvetra_ThemeActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void titleUsesTheFontAsset() {
        TextView title = open().findViewById(R.id.title);

        assertTrue(title instanceof Talvetra_MainPageTextFont);
        // The font is checked through the typeface shadow's family name, which holds the asset
        // path for a typeface made from an asset.
        assertEquals("Arturo-Light Trial.ttf", shadowOf(title.getTypeface()).getFontDescription().getFamilyName());
    }
}
