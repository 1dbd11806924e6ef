/*
 * Shows and edits three overlay settings: animation speed and list order are kept in the "MyPref"
 * preferences file, and opacity in the default shared preferences. onCreate restores each saved
 * value into the highlighted buttons and the seek bar, then attaches click and seek listeners.
 * Each listener commits the new value and, when the overlay service's static fields are set,
 * applies it at once to the running overlay's animations, list and views. Reordering goes through
 * the static sort method, which rearranges the service's shared app list and refreshes its
 * adapter. Some taps also load a Facebook interstitial, and leaving by the back icon shows a
 * preloaded AdMob interstitial.
 */
package talvetra.mulltywin.dowapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Collections;
import java.util.Comparator;

/**
 * Settings screen for the overlay: animation speed, list order and opacity are stored here and
 * pushed at once into the static fields of Talvetra_InstalledIconServices when that service has
 * them set.
 */
public class Talvetra_SettingsActivity extends Activity {
    SeekBar mySeekBar;
    ImageView  Talvetra_btnBack;
    /**
     * Handle to the "MyPref" file, read in onCreate and written by every speed and order listener.
     */
    SharedPreferences Talvetra_pref;
    AdRequest adRequest;
    AdView adView;
    /**
     * Created in onCreate, loaded only on some taps, and destroyed in onDestroy.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Stays null until setAdsLoad gets past its flag check and creates it.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvetra_activity_settings);
        // Must exist before the listeners below use it and before onDestroy, which destroys it
        // without a null check.
        interstitialAd = new com.facebook.ads.InterstitialAd(this, getString(R.string.fb_inter));
        Talvetra_btnBack = findViewById(R.id.img_back);
        Talvetra_btnBack.setOnClickListener(new BackButtonListener());
        adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        // Needs adView and adRequest assigned first, since it loads the banner with that request.
        setAdsLoad();
        final ImageView fast = findViewById(R.id.fast_speed);
        final ImageView medium = findViewById(R.id.medium_speed);
        final ImageView slow = findViewById(R.id.slow_speed);
        final ImageView alphabet = findViewById(R.id.sort_alphabet);
        final ImageView recent = findViewById(R.id.sort_recent);
        final ImageView most = findViewById(R.id.sort_mostUse);
        mySeekBar = findViewById(R.id.custom_seek);
        Talvetra_pref = getSharedPreferences("MyPref", MODE_PRIVATE);

        // The default of 300 makes a fresh install highlight medium. A stored value other than
        // 200, 300 or 600 matches no case and leaves all three buttons with their layout
        // backgrounds.
        switch(Talvetra_pref.getInt("animspeed", 300))
        {
            case 200 :  fast.setBackgroundResource(R.drawable.fast_hover);
                medium.setBackgroundResource(R.drawable.medium);
                slow.setBackgroundResource(R.drawable.slow);
                break;
            case 300 : fast.setBackgroundResource(R.drawable.fast);
                medium.setBackgroundResource(R.drawable.medium_hover);
                slow.setBackgroundResource(R.drawable.slow);
                break;
            case 600 :fast.setBackgroundResource(R.drawable.fast);
                medium.setBackgroundResource(R.drawable.medium);
                slow.setBackgroundResource(R.drawable.slow_hover);
                break;
        }


        Talvetra_pref= getSharedPreferences("MyPref", MODE_PRIVATE);
        // Default "alpha". The three strings tested here must match those the order listeners
        // write and sort tests; any other stored value leaves the layout backgrounds unchanged.
        String type= Talvetra_pref.getString("orderby", "alpha");
        if(type.equals("alpha")){
            alphabet.setBackgroundResource(R.drawable.alphabet_hover);
            most.setBackgroundResource(R.drawable.most);
            recent.setBackgroundResource(R.drawable.recent);
        }
        else if (type.equals("recuse")){
            alphabet.setBackgroundResource(R.drawable.alphabet);
            most.setBackgroundResource(R.drawable.most);
            recent.setBackgroundResource(R.drawable.recent_hover);
        }
        else if(type.equals("mostuse")){
            alphabet.setBackgroundResource(R.drawable.alphabet);
            most.setBackgroundResource(R.drawable.most_hover);
            recent.setBackgroundResource(R.drawable.recent);
        }

        // Opacity lives in the default preferences rather than "MyPref"; OpacitySeekBarListener
        // writes to this same store.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Each stored value from 0 to 10 sets the same progress. A value outside that range leaves
        // the seek bar at its layout position. The default is 0, which is full opacity.
        switch (pref.getInt("opacity", 0))
        {
            case 0:
                mySeekBar.setProgress(0);
                break;
            case 1:
                mySeekBar.setProgress(1);
                break;
            case 2:
                mySeekBar.setProgress(2);
                break;
            case 3:
                mySeekBar.setProgress(3);
                break;
            case 4:
                mySeekBar.setProgress(4);
                break;
            case 5:
                mySeekBar.setProgress(5);
                break;
            case 6:
                mySeekBar.setProgress(6);
                break;
            case 7:
                mySeekBar.setProgress(7);
                break;
            case 8:
                mySeekBar.setProgress(8);
                break;
            case 9:
                mySeekBar.setProgress(9);
                break;
            case 10:
                mySeekBar.setProgress(10);
                break;
        }



        // Fast speed, e.g. a tap stores 200, sets both service animations to 200 if the service is
        // running, then highlights fast and clears the other two.
        fast.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Const.isShow gates only the Facebook ads; the AdMob ads in setAdsLoad are gated
                // by the R.bool.isAdVisible resource.
                if (Const.isShow){
                    try {
                        // The listener is replaced on the same ad object at every tap. Only
                        // onAdLoaded acts: it shows the ad as soon as loading finishes, over this
                        // screen. The other callbacks do nothing.
                        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {

                            }
                        });
                        // Any exception from setting up or loading the ad is swallowed, so the
                        // speed change below still runs.
                        interstitialAd.loadAd();

                    } catch (Exception ignored){

                    }
                }

                // The service's animations are updated before the commit, whatever the commit
                // later returns.
                SharedPreferences.Editor editor = Talvetra_pref.edit();
                editor.putInt("animspeed", 200);
                // Only Talvetra_animate is checked, so Talvetra_animateback is assumed to be set
                // whenever it is.
                if(Talvetra_InstalledIconServices.Talvetra_animate != null)
                {
                    Talvetra_InstalledIconServices.Talvetra_animate.setDuration(200);
                    Talvetra_InstalledIconServices.Talvetra_animateback.setDuration(200);
                }
                // commit writes synchronously, so the value is on disk before the highlight
                // changes.
                editor.commit();

                fast.setBackgroundResource(R.drawable.fast_hover);
                medium.setBackgroundResource(R.drawable.medium);
                slow.setBackgroundResource(R.drawable.slow);

            }
        });

        // Medium speed stores 300 and, unlike fast and slow, loads no ad.
        medium.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                SharedPreferences.Editor editor = Talvetra_pref.edit();
                editor.putInt("animspeed", 300);
                if (Talvetra_InstalledIconServices.Talvetra_animate != null) {
                    Talvetra_InstalledIconServices.Talvetra_animate.setDuration(300);
                    Talvetra_InstalledIconServices.Talvetra_animateback.setDuration(300);
                }
                editor.commit();

                fast.setBackgroundResource(R.drawable.fast);
                medium.setBackgroundResource(R.drawable.medium_hover);
                slow.setBackgroundResource(R.drawable.slow);

            }
        });

        // Slow speed follows the same ad and save path as fast, with the value 600.
        slow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (Const.isShow){
                    try {
                        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {

                            }
                        });
                        interstitialAd.loadAd();

                    } catch (Exception ignored){

                    }
                }



                SharedPreferences.Editor editor = Talvetra_pref.edit();
                editor.putInt("animspeed", 600);
                if (Talvetra_InstalledIconServices.Talvetra_animate != null) {
                    Talvetra_InstalledIconServices.Talvetra_animate.setDuration(600);
                    Talvetra_InstalledIconServices.Talvetra_animateback.setDuration(600);
                }
                editor.commit();

                fast.setBackgroundResource(R.drawable.fast);
                medium.setBackgroundResource(R.drawable.medium);
                slow.setBackgroundResource(R.drawable.slow_hover);

            }
        });



        // Alphabetical order loads no ad. The steps are: save the preference, set the service's
        // static order field, re-sort the live list, then update the highlight.
        alphabet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor= Talvetra_pref.edit();
                editor.putString("orderby","alpha");
                editor.commit();
                Talvetra_InstalledIconServices.Talvetra_OrderBy="alpha";
                // Re-sorts at once, so a running overlay shows the new order without waiting for
                // the service to reread the preference.
                sort("alpha");
                alphabet.setBackgroundResource(R.drawable.alphabet_hover);
                most.setBackgroundResource(R.drawable.most);
                recent.setBackgroundResource(R.drawable.recent);

            }
        });

        // Most-used order loads the Facebook ad like fast and slow, then follows the same save,
        // set, sort and highlight steps as alphabetical.
        most.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (Const.isShow){
                    try {
                        interstitialAd.setAdListener(new com.facebook.ads.InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onError(com.facebook.ads.Ad ad, com.facebook.ads.AdError adError) {

                            }

                            @Override
                            public void onAdLoaded(com.facebook.ads.Ad ad) {
                                interstitialAd.show();
                            }

                            @Override
                            public void onAdClicked(com.facebook.ads.Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(com.facebook.ads.Ad ad) {

                            }
                        });
                        interstitialAd.loadAd();

                    } catch (Exception ignored){

                    }
                }

                SharedPreferences.Editor editor= Talvetra_pref.edit();
                editor.putString("orderby","mostuse");
                editor.commit();
                Talvetra_InstalledIconServices.Talvetra_OrderBy="mostuse";
                sort("mostuse");
                alphabet.setBackgroundResource(R.drawable.alphabet);
                most.setBackgroundResource(R.drawable.most_hover);
                recent.setBackgroundResource(R.drawable.recent);
            }
        });


        // Recent order loads no ad and otherwise mirrors the other order buttons, storing
        // "recuse".
        recent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences.Editor editor= Talvetra_pref.edit();
                editor.putString("orderby","recuse");
                editor.commit();
                Talvetra_InstalledIconServices.Talvetra_OrderBy="recuse";
                sort("recuse");
                alphabet.setBackgroundResource(R.drawable.alphabet);
                most.setBackgroundResource(R.drawable.most);
                recent.setBackgroundResource(R.drawable.recent_hover);

            }
        });


        // Attached after the progress is restored above, so that restore neither writes the
        // preference back nor changes the overlay.
        mySeekBar.setOnSeekBarChangeListener(new OpacitySeekBarListener());
    }

    /**
     * The back icon shows the AdMob interstitial if it has loaded, then finishes either way.
     */
    class BackButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            showInterstitial();
            finish();
        }
    }


    /**
     * Sorts the service's shared list in place and refreshes its adapter. Nothing happens when the
     * list is null, but Talvetra_listadap must be set whenever the list is. An unknown type only
     * refreshes the view.
     */
    public static void sort(String type) {

        // A null list means the overlay has no list yet, so nothing is sorted or refreshed.
        if(Talvetra_InstalledIconServices.Talvetra_favAppList != null)
        {
            if (type.equals("alpha")) {
                // String.compareTo is case-sensitive, so every label starting with an uppercase
                // letter comes before those starting with lowercase. Every label must be non-null.
                Collections.sort(Talvetra_InstalledIconServices.Talvetra_favAppList, new AppLabelComparator());
                Talvetra_InstalledIconServices.Talvetra_listadap.notifyDataSetChanged();
            } else if (type.equals("recuse")) {
                Collections.sort(Talvetra_InstalledIconServices.Talvetra_favAppList, new Comparator<Talvetra_ApplicationInformation>() {
                    public int compare(Talvetra_ApplicationInformation app1, Talvetra_ApplicationInformation app2) {
                        // Ascending by Talvetra_rec_used; the subtraction assumes values small
                        // enough that the difference cannot overflow int.
                        return app1.Talvetra_rec_used - app2.Talvetra_rec_used;
                    }
                });
                Talvetra_InstalledIconServices.Talvetra_listadap.notifyDataSetChanged();
            } else if (type.equals("mostuse")) {
                Collections.sort(Talvetra_InstalledIconServices.Talvetra_favAppList, new Comparator<Talvetra_ApplicationInformation>() {
                    // Descending by Talvetra_no_used, e.g. counts 5 and 9 give 9 - 5 = 4, so the
                    // app used 9 times comes first. Collections.sort is stable, so ties keep their
                    // previous order.
                    public int compare(Talvetra_ApplicationInformation app1, Talvetra_ApplicationInformation app2) {
                        return app2.Talvetra_no_used - app1.Talvetra_no_used;
                    }
                });
                Talvetra_InstalledIconServices.Talvetra_listadap.notifyDataSetChanged();
            } else {
                // An unrecognised type leaves the order as it is and only redraws the list.
                Talvetra_InstalledIconServices.Talvetra_listadap.notifyDataSetChanged();
            }

        }
    }

    /**
     * The system back key finishes without the interstitial that the back icon shows.
     */
    @Override
    public void onBackPressed() {
        finish();

    }

    private void setAdsLoad() {

        // A false resource skips all AdMob setup, leaving mInterstitialAd null and the banner in
        // its layout state.
        if (getResources().getBoolean(R.bool.isAdVisible)) {

            try {

                adView.loadAd(adRequest);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        // A failed banner load removes the ad's space from the layout; a later
                        // successful load makes it visible again.
                        adView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adView.setVisibility(View.VISIBLE);
                    }
                });

                // If this throws, or the flag is false, mInterstitialAd stays null;
                // showInterstitial checks the same flag and null before touching it.
                mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
                // Preloads with the same request object the banner used. Nothing here shows it;
                // only showInterstitial does.
                mInterstitialAd.loadAd(adRequest);

                mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        super.onAdFailedToLoad(errorCode);
                    }

                });
            } catch (Exception e) {
                // A failure part way leaves whatever was already set up; the later null and
                // isLoaded checks keep the interstitial from being shown in that state.
                e.printStackTrace();
            }
        }

    }

    /**
     * Does nothing when the flag is off, the ad was never created or it has not finished loading,
     * so the back icon still closes the screen.
     */
    public void showInterstitial() {
        if (getResources().getBoolean(R.bool.isAdVisible)) {
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }


    @Override

    public void onPause() {
        // Forwards the pause to the banner so it stops its work while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        // The Facebook interstitial is always created in onCreate, so it is released here without
        // a check.
        interstitialAd.destroy();
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the banner paused in onPause.
        if (adView != null) {
            adView.resume();
        }
    }


    /**
     * Static so the static sort method can create it without an activity instance.
     */
    static class AppLabelComparator implements Comparator<Talvetra_ApplicationInformation>

    {
        public int compare(Talvetra_ApplicationInformation left, Talvetra_ApplicationInformation right)
        {
            return left.Talvetra_AppLabel.compareTo(right.Talvetra_AppLabel);
        }
    }


    /**
     * Inner class so its field initialisers can call the activity's getApplicationContext. Those
     * initialisers run once, when onCreate constructs the listener.
     */
    class OpacitySeekBarListener implements SeekBar.OnSeekBarChangeListener {

        SharedPreferences opacity= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        /**
         * One editor is reused for every progress change, each followed by its own commit.
         */
        SharedPreferences.Editor editor= opacity.edit();
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is not checked, so any later programmatic progress change is also saved and
            // applied.
            editor.putInt("opacity", progress);
            editor.commit();
            // Only Talvetra_ButtonIcon is null-checked; Talvetra_container and its background are
            // assumed to exist alongside it.
            if (Talvetra_InstalledIconServices.Talvetra_ButtonIcon != null) {
                // Container alpha falls from 255 to 225, then by 25 per step, while icon alpha
                // falls by 0.1 per step. For example, progress 4 gives 150 and 0.6. Steps 9 and 10
                // give the same 25 and 0.1. Progress outside 0 to 10 is saved but changes nothing
                // on the overlay.
                switch (progress) {
                    case 0:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(255);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(1.0f);
                        break;
                    case 1:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(225);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.9f);
                        break;
                    case 2:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(200);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.8f);
                        break;
                    case 3:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(175);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.7f);
                        break;
                    case 4:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(150);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.6f);
                        break;
                    case 5:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(125);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.5f);
                        break;
                    case 6:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(100);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.4f);
                        break;
                    case 7:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(75);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.3f);
                        break;
                    case 8:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(50);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.2f);
                        break;
                    case 9:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(25);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.1f);
                        break;
                    case 10:
                        Talvetra_InstalledIconServices.Talvetra_container.getBackground().setAlpha(25);
                        Talvetra_InstalledIconServices.Talvetra_ButtonIcon.setAlpha(0.1f);
                        break;
                }
            }
        }
    }
}
