/*
 * Drives the overlay service through Robolectric. Starting it adds three windows (the panel, the
 * floating button and the tab), and the tests act on those views by id. Installed packages are
 * faked through the package manager shadow, where launchable ones get a launcher activity.
 * Favourites are written to appInfo.dat as a serialized ArrayList before the start. They are read
 * back from the service's static list or from that file, and because that list and the service's
 * flags are static, the service is destroyed after any test that leaves it running.
 */
package talvetra.mulltywin.dowapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talvetra.mulltywin.dowapp.TestSupport.art;
import static talvetra.mulltywin.dowapp.TestSupport.favourites;
import static talvetra.mulltywin.dowapp.TestSupport.labels;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.FileInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** The overlay service and its panel. */
@RunWith(RobolectricTestRunner.class)
public class OverlayServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<Talvetra_InstalledIconServices> controller;
    private View panel, overBtn, tab;

    @After
    public void stopService() {
        // The running flag is checked because some tests destroy the service themselves, and this
        // skips a second destroy.
        if (controller != null && Talvetra_InstalledIconServices.Talvetra_isServiceRunning) {
            controller.destroy();
        }
    }

    /**
     * A label given as a CharSequence goes into nonLocalizedLabel, which the package manager
     * returns as the app's label. Only a launchable package gets an activity with an ACTION_MAIN
     * and CATEGORY_LAUNCHER filter, so only those packages resolve a launch intent.
     */
    private void install(String pkg, CharSequence label, boolean launchable) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        }
    }

    /**
     * The activity is removed along with the package so that no launch intent resolves for it
     * afterwards.
     */
    private void uninstall(String pkg) {
        shadowOf(app.getPackageManager()).removeActivity(new ComponentName(pkg, pkg + ".Main"));
        shadowOf(app.getPackageManager()).removePackage(pkg);
    }

    /**
     * Installs the app as launchable and returns the matching favourite entry, so the saved
     * favourites refer to packages that exist.
     */
    private Talvetra_ApplicationInformation fav(String pkg, String label) {
        install(pkg, label, true);
        return new Talvetra_ApplicationInformation(pkg, label);
    }

    /**
     * Uses the file name and object form that the service reads on start; the array is wrapped in
     * an ArrayList so the written list can be serialized.
     */
    private void saveFavourites(Talvetra_ApplicationInformation... apps) throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(app.getFilesDir() + "/appInfo.dat"))) {
            out.writeObject(new ArrayList<>(Arrays.asList(apps)));
        }
    }

    @SuppressWarnings("unchecked")
    private List<String> savedLabels() throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(app.getFilesDir() + "/appInfo.dat"))) {
            return labels((List<Talvetra_ApplicationInformation>) in.readObject());
        }
    }

    private List<View> windows() {
        // The window manager is taken from the service's own context, so its views are the ones
        // the service added.
        ShadowWindowManagerImpl wm = Shadow.extract(controller.get().getSystemService(WindowManager.class));
        return wm.getViews();
    }

    /**
     * startCommand(0, 1) passes flags 0 and start id 1. Idling the main looper then runs the
     * posted work before the three windows are picked out by their root ids.
     */
    private void start() {
        controller = Robolectric.buildService(Talvetra_InstalledIconServices.class,
                new Intent(app, Talvetra_InstalledIconServices.class)).create().startCommand(0, 1);
        idle(0);
        for (View w : windows()) {
            if (w.getId() == R.id.BGLayout) panel = w;
            if (w.getId() == R.id.overBtn) overBtn = w;
            if (w.getId() == R.id.btnLayout) tab = w;
        }
    }

    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds a touch at (x, 10) with no meta state; only x matters to the swipe tests.
     */
    private static MotionEvent touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, 10, 0);
    }

    private View container() {
        return panel.findViewById(R.id.container);
    }

    /**
     * Waits 100 ms so the list lays out its rows, then turns the adapter position into a child
     * index by subtracting the first visible position.
     */
    private View favouriteRow(int position) {
        idle(100);
        ListView list = panel.findViewById(R.id.favAppContainer);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * A touch at x = 200 on the panel is expected to close it; one second of looper time lets the
     * closing work finish.
     */
    private void closePanel() {
        panel.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200));
        idle(1000);
    }

    @Test
    public void startAddsWindowsWithThemeAndOpacityAndListsLaunchableApps() throws Exception {
        // With animspeed 600 both animations must last 600 ms. theme3 selects the third button and
        // container drawables, and opacity setting 4 must give the container background and the
        // tab icon the alpha values asserted below.
        app.getSharedPreferences("MyPref", 0).edit().putString("orderby", "alpha").putInt("animspeed", 600)
                .putString("theme", "theme3").commit();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("opacity", 4).commit();
        // This package has no launcher activity, so it must be left out of the grid; the service's
        // own package is listed because it is launchable.
        install("com.example.library", "Library", false);
        saveFavourites(fav("com.example.zed", "Zed"), fav("com.example.alpha", "Alpha"));

        start();

        assertEquals(3, windows().size());
        assertNotNull(panel);
        assertNotNull(overBtn);
        assertNotNull(tab);
        assertEquals(600, Talvetra_InstalledIconServices.Talvetra_animate.getDuration());
        assertEquals(600, Talvetra_InstalledIconServices.Talvetra_animateback.getDuration());
        assertEquals(R.drawable.btn3, art(tab.findViewById(R.id.btn_icon)));
        assertEquals(R.drawable.container3, art(container()));
        assertEquals(150, container().getBackground().getAlpha());
        assertEquals(0.6f, tab.findViewById(R.id.btn_icon).getAlpha(), 0.001f);
        GridView grid = panel.findViewById(R.id.appGrid);
        HashSet<String> listed = new HashSet<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            listed.add(((ApplicationInfo) grid.getAdapter().getItem(i)).packageName);
        }
        assertEquals(new HashSet<>(Arrays.asList("com.example.zed", "com.example.alpha", app.getPackageName())), listed);
        // The favourites are saved in the order Zed, Alpha, but "alpha" ordering must sort them by
        // label.
        assertEquals(Arrays.asList("Alpha", "Zed"), favourites());
        assertEquals(140192, shadowOf(controller.get()).getLastForegroundNotificationId());
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());
    }

    @Test
    public void tapOpensPanelDroppingAppsNoLongerLaunchableAndOutsideTouchClosesIt() throws Exception {
        saveFavourites(fav("com.example.a", "A"), fav("com.example.b", "B"), fav("com.example.c", "C"),
                fav("com.example.d", "D"));
        start();
        // These packages are removed after the start. They must be dropped when the panel opens,
        // and the shortened list is what must be saved when it closes.
        uninstall("com.example.b");
        uninstall("com.example.c");

        overBtn.performClick();
        assertEquals(View.VISIBLE, container().getVisibility());
        assertEquals(View.GONE, overBtn.getVisibility());
        assertEquals(View.GONE, tab.getVisibility());
        assertTrue(Talvetra_InstalledIconServices.Talvetra_isContainerOpened);
        assertEquals(Arrays.asList("A", "D"), favourites());

        closePanel();
        assertEquals(View.GONE, container().getVisibility());
        assertEquals(View.VISIBLE, overBtn.getVisibility());
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertFalse(Talvetra_InstalledIconServices.Talvetra_isContainerOpened);
        assertEquals(Arrays.asList("A", "D"), savedLabels());
    }

    @Test
    public void swipeOfMoreThan60PixelsOpensPanelAndShorterMoveIsOnlyATap() throws Exception {
        saveFavourites(fav("com.example.a", "A"), fav("com.example.b", "B"));
        start();

        overBtn.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        // A 30-pixel move counts as a tap, so the panel opens only after the posted work runs. A
        // 61-pixel move is just past the 60-pixel threshold, so it opens the panel at once and the
        // event is consumed.
        overBtn.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30));
        assertEquals(View.GONE, container().getVisibility());
        idle(0);
        assertEquals(View.VISIBLE, container().getVisibility());
        closePanel();
        uninstall("com.example.b");

        overBtn.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 0));
        assertTrue(overBtn.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 61)));
        assertEquals(View.VISIBLE, container().getVisibility());
        assertTrue(Talvetra_InstalledIconServices.Talvetra_isContainerOpened);
        assertEquals(Arrays.asList("A"), favourites());
    }

    @Test
    public void longPressHidesTabUntilLongPressedAgain() {
        start();

        // The long press hides the tab, which must stay hidden through opening and closing the
        // panel until a second long press.
        overBtn.performLongClick();
        assertEquals(View.GONE, tab.getVisibility());
        overBtn.performClick();
        closePanel();
        assertEquals(View.GONE, tab.getVisibility());

        overBtn.performLongClick();
        assertEquals(View.VISIBLE, tab.getVisibility());
    }

    @Test
    public void editFavouritesAddsRemovesAndKeepsThemAcrossARestart() throws Exception {
        install("com.example.zed", "Zed", true);
        install("com.example.alpha", "Alpha", true);
        start();
        overBtn.performClick();

        // The app button enters edit mode: the grid of installed apps appears, execMode becomes
        // false and the panel background changes.
        panel.findViewById(R.id.appBtn).performClick();
        View gridContainer = panel.findViewById(R.id.gridContainer);
        assertEquals(View.VISIBLE, gridContainer.getVisibility());
        assertFalse(Talvetra_InstalledIconServices.Talvetra_execMode);
        assertEquals(R.drawable.bg1, art(panel));

        GridView grid = panel.findViewById(R.id.appGrid);
        idle(100);
        // Tapping each grid row adds Alpha, the service's own app ("Multi Window") and Zed, kept
        // in label order. Tapping the first row again must only show a toast.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList("Alpha", "Multi Window", "Zed"), favourites());
        grid.getChildAt(0).performClick();
        assertEquals("Already in Favourite List", ShadowToast.getTextOfLatestToast());
        assertEquals(3, favourites().size());

        // In edit mode a tap on a favourite removes it; position 1 holds the service's own app.
        favouriteRow(1).performClick();
        assertEquals(Arrays.asList("Alpha", "Zed"), favourites());

        // Confirm leaves edit mode and writes the list to the file, and a restart must read the
        // same two entries back.
        panel.findViewById(R.id.confirmBtn).performClick();
        assertTrue(Talvetra_InstalledIconServices.Talvetra_execMode);
        assertEquals(View.GONE, gridContainer.getVisibility());
        assertEquals(Arrays.asList("Alpha", "Zed"), savedLabels());

        controller.destroy();
        start();
        assertEquals(Arrays.asList("Alpha", "Zed"), favourites());
    }

    @Test
    public void gridTapAddsAnAppWhoseLabelIsStyledText() {
        // A styled label checks that the grid adds the app under the label's plain text, which the
        // adapter takes with toString.
        install("com.example.styled", new SpannableString("Styled"), true);
        start();
        overBtn.performClick();
        panel.findViewById(R.id.appBtn).performClick();
        GridView grid = panel.findViewById(R.id.appGrid);
        idle(100);

        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).performClick();
        }

        assertEquals(Arrays.asList("Multi Window", "Styled"), favourites());
    }

    @Test
    public void corruptFavouritesFileOnAFirstStartGivesAnEmptyPanel() throws Exception {
        Files.write(Paths.get(app.getFilesDir() + "/appInfo.dat"), "not a list".getBytes());
        // Clearing the static list acts as a fresh process, so the service must load from the
        // unreadable file, which is expected to give a toast and an empty list.
        Talvetra_InstalledIconServices.Talvetra_favAppList = null; // a new process

        start();
        overBtn.performClick();

        assertEquals("Failed to load data", ShadowToast.getTextOfLatestToast());
        assertTrue(favourites().isEmpty());
    }

    @Test
    public void favouriteUninstalledWhileListedIsRedrawnWithTheDefaultIcon() throws Exception {
        saveFavourites(fav("com.example.a", "A"), fav("com.example.b", "B"));
        start();
        overBtn.performClick();
        // The package disappears while its row is listed, and entering edit mode redraws the row,
        // which must still get an icon drawable.
        uninstall("com.example.b");

        panel.findViewById(R.id.appBtn).performClick();

        assertNotNull(((ImageView) favouriteRow(1).findViewById(R.id.favAppicon)).getDrawable());
    }

    @Test
    public void favouriteUninstalledWhileThePanelIsOpenIsNotLaunchedByADragOrATap() throws Exception {
        saveFavourites(fav("com.example.a", "A"), fav("com.example.b", "B"));
        start();
        overBtn.performClick();
        View row = favouriteRow(1);
        // The row is taken before the uninstall, so its drag and tap act on a package that no
        // longer resolves, and neither may start an activity.
        uninstall("com.example.b");

        row.performLongClick();
        panel.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, null));
        row.performClick();

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapOnFavouriteLaunchesItCountsTheUseAndClosesThePanel() throws Exception {
        // Under "recuse" ordering a lower rec_used sorts first. Tapping B moves its rec_used from
        // 2 to 0 and raises A's from 1 to 2, so B moves to the front and its no_used becomes 1.
        app.getSharedPreferences("MyPref", 0).edit().putString("orderby", "recuse").commit();
        Talvetra_ApplicationInformation a = fav("com.example.a", "A");
        Talvetra_ApplicationInformation b = fav("com.example.b", "B");
        a.Talvetra_rec_used = 1;
        b.Talvetra_rec_used = 2;
        saveFavourites(a, b);
        start();
        overBtn.performClick();

        favouriteRow(1).performClick();

        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.b", launched.getComponent().getPackageName());
        assertEquals(Arrays.asList("B", "A"), favourites());
        Talvetra_ApplicationInformation tapped = Talvetra_InstalledIconServices.Talvetra_favAppList.get(0);
        assertEquals(1, tapped.Talvetra_no_used);
        assertEquals(0, tapped.Talvetra_rec_used);
        assertEquals(2, Talvetra_InstalledIconServices.Talvetra_favAppList.get(1).Talvetra_rec_used);
        idle(1000);
        assertEquals(View.GONE, container().getVisibility());
    }

    @Test
    public void dragLaunchesTheAppUnlessDroppedOnThePanelBackground() throws Exception {
        saveFavourites(fav("com.example.a", "A"), fav("com.example.b", "B"));
        start();
        overBtn.performClick();
        View row = favouriteRow(1);
        // A long press starts a drag, and ending it without a drop on the panel launches the row's
        // app. A drop on the panel that carries a PassObject for the row must cancel the launch.
        assertTrue(row.performLongClick());

        panel.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, null));
        panel.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, null));
        assertEquals("com.example.b", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        row.performLongClick();
        // PassObject is an inner class, so it is created through the running service instance.
        panel.dispatchDragEvent(drag(DragEvent.ACTION_DROP, controller.get().new PassObject(row, null)));
        panel.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENDED, null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Builds a drag event with only the action and the local state set; the coordinates are zero
     * and the other fields are empty.
     */
    private static DragEvent drag(int action, Object localState) {
        return DragEvent.obtain(action, 0, 0, 0, 0, 0, localState, null, null, null, null, false);
    }

    @Test
    public void panelSettingsButtonLeavesEditModeAndOpensMainScreen() {
        start();
        overBtn.performClick();
        panel.findViewById(R.id.appBtn).performClick();

        // The panel's settings button must leave edit mode and open the main screen from the
        // service, which is started with the NEW_TASK flag checked below.
        panel.findViewById(R.id.settingsBtn).performClick();

        assertTrue(Talvetra_InstalledIconServices.Talvetra_execMode);
        assertEquals(View.GONE, panel.findViewById(R.id.gridContainer).getVisibility());
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Talvetra_MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void stopRemovesWindowsSavesFavouritesAndStoresStateF() throws Exception {
        saveFavourites(fav("com.example.a", "A"));
        start();
        // The list is emptied before the destroy, so an empty saved file shows that stopping
        // writes the current list and not the one loaded at start.
        Talvetra_InstalledIconServices.Talvetra_favAppList.clear();

        controller.destroy();

        assertEquals(0, windows().size());
        assertTrue(savedLabels().isEmpty());
        assertEquals("F", app.getSharedPreferences("MyPref", 0).getString("state", null));
        assertFalse(Talvetra_InstalledIconServices.Talvetra_isServiceRunning);
    }

    @Test
    public void bootBroadcastStartsTheServiceOnlyWhenAutoStartIsRestart() {
        // While AutoStart is not "restart" a boot broadcast starts nothing; once it is set, the
        // same broadcast must start the service.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertNull(shadowOf(app).getNextStartedService());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("AutoStart", "restart").commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(0);
        assertEquals(Talvetra_InstalledIconServices.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
