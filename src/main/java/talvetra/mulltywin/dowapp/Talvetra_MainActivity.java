/*
 * Runs the main screen. When Const.isShow is true it sets up banner and interstitial ads, and it
 * restores the service toggle from the "state" preference in "MyPref". A tap on the toggle starts
 * or stops Talvetra_InstalledIconServices, and on Android M and later it first asks for the
 * overlay permission. The settings and theme buttons show the interstitial when one is loaded, and
 * the field admob records which screen to open once the ad closes. The note image toggles a notice
 * and a blinking pointer through noteStage, and the end of the blink resets it.
 */
package talvetra.mulltywin.dowapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@SuppressLint("NewApi")
public class Talvetra_MainActivity extends Activity implements View.OnClickListener, Animation.AnimationListener {

    Bitmap bmpshare;
    private com.google.android.gms.ads.AdView admobads;
    private AdView adView;
    /**
     * Shared by onCreate, theme and SettingsClickListener. When Const.isShow is false it gets no
     * ad unit and is never loaded, so isLoaded stays false and both buttons open their screens
     * directly.
     */
    private InterstitialAd mInterstitialAd;
    private static File Talvetra_APP_FILE_PATH = new File(Environment.getExternalStorageDirectory().getPath() + "/.MultiWindow/");
    Button oneStar, twoStar, threeStar, fourStar, fiveStar;
    String filename;
    Dialog dialog;
    Animation zoomAnim, blinkAnim;
    ImageView noteImage, noticeImage, pointerImage;
    /**
     * 0 while the notice and pointer are hidden and 1 while they show; NoteClickListener flips it,
     * and onAnimationEnd sets it back to 0.
     */
    int noteStage = 0;
    SharedPreferences Talvetra_pref;
    ImageView tbtn;
    /**
     * In-memory copy of the "state" preference: "T" after the service was started from here, "F"
     * otherwise; startIconService reads and updates it.
     */
    String state;
    SharedPreferences.Editor Talvetra_editor;

    int requestCode = 1234;
    /**
     * Screen to open after the interstitial closes: 1 for Talvetra_SettingsActivity, 2 for
     * Talvetra_ThemeActivity. It is set just before show() is called.
     */
    int admob;

    /**
     * Requests the next interstitial; it is called once at start and again after each close, so an
     * ad can be ready for the next button tap.
     */
    private void admobinter() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    public static final int Talvetra_REQUEST_CODE = 10101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvetra_activity_first);


        // Created even when ads are off, so theme and the settings listener can always call
        // isLoaded on it.
        mInterstitialAd = new InterstitialAd(this);

        if (Const.isShow) {
            RelativeLayout containerLayout = findViewById(R.id.adViewContainer);
            adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
            containerLayout.addView(adView);
            adView.loadAd();

            admobads = findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            admobads.loadAd(adRequest);


            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    if (admob == 1) {
                        Intent i = new Intent(getApplicationContext(), Talvetra_SettingsActivity.class);
                        startActivity(i);
                    }
                    if (admob == 2) {
                        Intent i = new Intent(Talvetra_MainActivity.this, Talvetra_ThemeActivity.class);
                        startActivity(i);
                    }
                    // Loads a replacement, since an interstitial that has been shown cannot be
                    // shown again.
                    admobinter();
                }

                @Override
                public void onAdLoaded() {

                }
            });
            admobinter();

        }
        // Lifts all StrictMode thread checks for this thread, so disk or network work on it does
        // not raise policy violations.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Talvetra_pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        Log.e("pref", "onCreate: " + Talvetra_pref);
        tbtn = findViewById(R.id.serviceToggleButton);

        // Must run before the listeners below are set, because it assigns noteImage, zoomAnim and
        // blinkAnim.
        noteInit();
        state = Talvetra_pref.getString("state", null);
        // First run: "F" is stored, and the button keeps the layout's own background.
        if (state == null) {
            state = "F";
            Talvetra_editor = Talvetra_pref.edit();
            Talvetra_editor.putString("state", "F");
            Talvetra_editor.commit();

        } else if (state.equals("F") || !Talvetra_InstalledIconServices.Talvetra_isServiceRunning) {
            tbtn.setBackgroundResource(R.drawable.on);
        } else {
            tbtn.setBackgroundResource(R.drawable.off);
        }
        tbtn.setOnClickListener(new ServiceToggleListener());
        // Both animations report to this activity, but only the end of blinkAnim has an effect.
        zoomAnim.setAnimationListener(this);
        blinkAnim.setAnimationListener(this);

        noteImage.setOnClickListener(new NoteClickListener());
        Button settingsbtn = findViewById(R.id.settings);
        settingsbtn.setOnClickListener(new SettingsClickListener());

    }

    /**
     * Sends the user to the system overlay settings for this package; the answer comes back in
     * onActivityResult under Talvetra_REQUEST_CODE.
     */
    public void checkDrawOverlayPermission() {
        if (!Settings.canDrawOverlays(this)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, Talvetra_REQUEST_CODE);
        }
    }

    private void setAdsLoad() {
        boolean isAdVisible = getResources().getBoolean(R.bool.isAdVisible);
        if (isAdVisible) {
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not used; the permission is checked again directly, and the service starts
        // only if it was granted.
        if (requestCode == Talvetra_REQUEST_CODE) {
            if (Settings.canDrawOverlays(this)) {
                startIconService();
            } else {
                Toast.makeText(this, "Sorry. Can't draw overlays without permission...", Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * Toggles the icon service. "AutoStart" in the default preferences tells Talvetra_MyReceiver
     * whether to start the service again when it gets a broadcast.
     */
    public void startIconService() {
        SharedPreferences.Editor restarteditor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

        Intent intent = new Intent(getApplicationContext(), Talvetra_InstalledIconServices.class);
        // Same test as in onCreate, so the image and the action stay in step. Example: "T" is
        // stored but the service has stopped, so this tap starts it rather than stopping it.
        if (state.equals("F") || !Talvetra_InstalledIconServices.Talvetra_isServiceRunning) {
            state = "T";
            tbtn.setBackgroundResource(R.drawable.off);
            Talvetra_editor = Talvetra_pref.edit();
            Talvetra_editor.putString("state", "T");
            Talvetra_editor.commit();
            startService(intent);
            restarteditor.putString("AutoStart", "restart");
            restarteditor.commit();

        } else {
            state = "F";
            tbtn.setBackgroundResource(R.drawable.on);
            stopService(intent);
            restarteditor.putString("AutoStart", "dontStart");
            restarteditor.commit();
        }

    }

    class ServiceToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Before Android M the overlay permission comes with installation and
            // Settings.canDrawOverlays does not exist, so the service starts at once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                startIconService();
            } else {
                if (Settings.canDrawOverlays(Talvetra_MainActivity.this)) {
                    startIconService();
                } else {
                    checkDrawOverlayPermission();

                }
            }
        }
    }

    /**
     * Draws v into a new RGB_565 bitmap of its current size; v must already be laid out, since
     * Bitmap.createBitmap rejects a width or height of zero.
     */
    public static Bitmap loadBitmapFromView1(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }

    /**
     * Writes bmpshare as a JPEG at quality 90 into Talvetra_APP_FILE_PATH, named by a
     * yyyyMMddHHmmss timestamp, so two saves in the same second share a name. Any exception is
     * only printed.
     */
    void saveandforward() {
        try {
            filename = new SimpleDateFormat("yyyyMMddHHmmss")
                    .format(Calendar.getInstance().getTime());
            FileOutputStream out = new FileOutputStream(new File(Talvetra_APP_FILE_PATH, filename + ".jpg"));
            bmpshare.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets admob to 2, so onAdClosed opens the theme screen once the ad is dismissed.
     */
    public void theme(View v) {
        admob = 2;
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent i = new Intent(this, Talvetra_ThemeActivity.class);
            startActivity(i);
        }
    }

    /**
     * Shows the help layout in a new untitled dialog that closes on back or on a touch outside it.
     */
    public void help(View v) {
        Dialog d = new Dialog(this);
        d.setCancelable(true);
        d.setCanceledOnTouchOutside(true);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.talvetra_help);
        d.show();
    }

    /**
     * Hides the notice and pointer and loads both animations.
     */
    @SuppressLint("WrongConstant")
    public void noteInit() {
        noteImage = findViewById(R.id.note);
        noticeImage = findViewById(R.id.notice);
        pointerImage = findViewById(R.id.pointing);
        noticeImage.setVisibility(View.INVISIBLE);
        pointerImage.setVisibility(View.INVISIBLE);
        zoomAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_inanim);
        blinkAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
    }

    @SuppressLint("WrongConstant")
    class NoteClickListener implements View.OnClickListener {
        public void onClick(View view) {
            // The first tap shows and animates both images; the second tap, or the end of the
            // blink, hides them again.
            if (noteStage == 0) {
                noteStage = 1;
                noticeImage.setVisibility(View.VISIBLE);
                noticeImage.startAnimation(zoomAnim);
                pointerImage.setVisibility(View.VISIBLE);
                pointerImage.startAnimation(blinkAnim);
            } else if (noteStage == 1) {
                noticeImage.clearAnimation();
                pointerImage.clearAnimation();
                noticeImage.setVisibility(View.GONE);
                pointerImage.setVisibility(View.GONE);
                noteStage = 0;
            }
        }

    }

    @SuppressLint("WrongConstant")
    public void onAnimationEnd(Animation animation) {
        // Only the end of the blink lands here; when the zoom ends, the notice stays visible.
        if (animation == blinkAnim) {
            noticeImage.clearAnimation();
            pointerImage.clearAnimation();
            noticeImage.setVisibility(View.GONE);
            pointerImage.setVisibility(View.GONE);
            noteStage = 0;
        }
    }

    public void onAnimationRepeat(Animation animation) {

    }

    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Same pattern as theme, with admob set to 1: the interstitial goes first if it is loaded, and
     * onAdClosed then opens the settings screen.
     */
    class SettingsClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            admob = 1;
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                Intent intent = new Intent(getApplicationContext(), Talvetra_SettingsActivity.class);
                startActivity(intent);

            }

        }
    }

    class BannerAdListener extends AdListener {

        @SuppressLint("WrongConstant")
        @Override
        public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            adView.setVisibility(View.GONE);
        }

        @SuppressLint("WrongConstant")
        @Override
        public void onAdLoaded() {
            super.onAdLoaded();
            adView.setVisibility(View.VISIBLE);

        }
    }

}
