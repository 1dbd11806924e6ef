/*
 * Shows ten theme tiles, highlights the one saved under the "theme" key of the private "MyPref"
 * preferences, and on a tap saves the new choice. After saving it repaints the tiles, may push the
 * matching entry of Talvetra_InstalledIconServices.Talvetra_theme into that class's static state,
 * offers an interstitial ad and closes. onCreate does all the wiring: it starts ad loading through
 * setAdsLoad, reads the saved string once to pick the highlighted tile, then attaches one listener
 * per tile. The preference editor and the interstitial are held in fields so that the listeners
 * and showInterstitial can reach them after onCreate returns. The resource flag R.bool.isAdVisible
 * controls both the loading and the showing of ads, so when it is false no ad is requested or
 * shown.
 */
package talvetra.mulltywin.dowapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * A plain Activity, so lifecycle and back handling follow the framework defaults except where
 * onBackPressed is overridden at the end.
 */
public class Talvetra_ThemeActivity extends Activity {
	ImageView Talvetra_btnBack;
	/**
	 * Opened once in onCreate and read only there. The choice made on this screen survives the
	 * activity through this file, because each tile listener writes the "theme" key here before
	 * finishing.
	 */
	SharedPreferences Talvetra_pref;
	/**
	 * One editor is created in onCreate and reused by every tile listener. Each click puts one
	 * string and commits at once, so no pending edit is left over for a later click.
	 */
	SharedPreferences.Editor Talvetra_edit;
	/**
	 * Tile N is bound to view id themeN and has two drawables, themeN and themeN_select. The
	 * highlight branch, the saved string "themeN" and the index N-1 into Talvetra_theme all depend
	 * on the same N, so renumbering one of them means renumbering all.
	 */
	ImageView Talvetra_theme1, Talvetra_theme2, Talvetra_theme3, Talvetra_theme4,
            Talvetra_theme5, Talvetra_theme6, Talvetra_theme7, Talvetra_theme8,
            Talvetra_theme9, Talvetra_theme10;
	AdView adView;
	/**
	 * Built once here and shared by the banner load and the interstitial load in setAdsLoad.
	 */
	AdRequest adRequest;
	/**
	 * Null until setAdsLoad creates it. It stays null when the ad flag is false, or when ad setup
	 * throws before reaching its construction.
	 */
	private InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below. Otherwise every lookup returns
		// null and the first setter or listener call throws.
		setContentView(R.layout.talvetra_theme_layout);

		// The banner view comes from the layout, so talvetra_theme_layout must contain a view with
		// id adView of the AdView type.
		adView = findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
		// Called before the tiles are wired, so ads start loading while the screen is built.
		// Exceptions during ad setup are caught inside setAdsLoad, so a failing ad library does
		// not stop the rest of onCreate.
		setAdsLoad();
		
		//Back Button
		Talvetra_btnBack = findViewById(R.id.img_back);
		Talvetra_btnBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The interstitial is requested before finish(). If none is loaded yet, the screen
				// simply closes.
				showInterstitial();
				finish();			
			}
		});
		
		Talvetra_pref = getSharedPreferences("MyPref", MODE_PRIVATE);
        // With no saved value the default "theme1" applies, so on a first visit tile 1 is the
        // highlighted one.
        String chkTheme = Talvetra_pref.getString("theme", "theme1");
        Talvetra_edit = Talvetra_pref.edit();
        
		// All ten lookups must succeed before the highlight branch and the listeners run, because
		// both dereference every tile with no null check.
		Talvetra_theme1 = findViewById(R.id.theme1);
		Talvetra_theme2 = findViewById(R.id.theme2);
		Talvetra_theme3 = findViewById(R.id.theme3);
		Talvetra_theme4 = findViewById(R.id.theme4);
		Talvetra_theme5 = findViewById(R.id.theme5);
		Talvetra_theme6 = findViewById(R.id.theme6);
		Talvetra_theme7 = findViewById(R.id.theme7);
		Talvetra_theme8 = findViewById(R.id.theme8);
		Talvetra_theme9 = findViewById(R.id.theme9);
		Talvetra_theme10 = findViewById(R.id.theme10);

		// Exactly one tile gets its "_select" drawable and the other nine get their plain
		// drawable. For example, a stored "theme4" highlights only Talvetra_theme4. If the stored
		// string matches none of the ten, no background is set here and the layout's own
		// backgrounds stay.
		if (chkTheme.equals("theme1")) {
			// Reached both for the default value and for a stored "theme1".
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1_select);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme2")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2_select);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme3")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3_select);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme4")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4_select);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme5")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5_select);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme6")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6_select);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme7")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7_select);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme8")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8_select);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme9")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9_select);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10);

		} else if (chkTheme.equals("theme10")) {
			Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
			Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
			Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
			Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
			Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
			Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
			Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
			Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
			Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
			Talvetra_theme10.setBackgroundResource(R.drawable.theme10_select);

		}

		// Each of the ten listeners runs the same steps with its own N. It saves "themeN",
		// repaints the tiles with only tile N selected, updates the icon service when its button
		// is present, then offers the ad and closes. For example, tile 7 saves "theme7", sets
		// theme7_select on tile 7 and uses Talvetra_theme[6].
		Talvetra_theme1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme1");
				// commit() writes synchronously before finish() runs, so the new value is stored
				// by the time this screen closes. Its boolean result is ignored, so a failed write
				// goes unnoticed here.
				Talvetra_edit.commit();
				// The repaint keeps the highlight consistent for any frame drawn before the
				// activity disappears, since finish() only ends it afterwards.
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1_select);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				// The icon service's static state is changed only while Talvetra_appBtn is
				// non-null. When it is null, only the saved preference changes, and the choice is
				// read back from "theme" later.
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					// The index is the tile number minus one. Tile 1 maps to Talvetra_theme[0] and
					// tile 10 to Talvetra_theme[9], so the order of that array must match the
					// order of the tiles and of the "themeN" strings.
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[0];
					// Talvetra_themeArray is assigned first because setTheme() takes no argument
					// and works from that field. Reversing these two lines would apply the
					// previous theme.
					Talvetra_InstalledIconServices.setTheme();				
				}

				// The ad is offered and the activity finished in the same click. When no
				// interstitial is ready, only finish() has an effect.
				showInterstitial();
				finish();
			}
		});

		// Same steps as tile 1 with N = 2: saves "theme2", selects theme2_select and uses index 1.
		Talvetra_theme2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme2");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2_select);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[1];
					Talvetra_InstalledIconServices.setTheme();		
				}
				
				showInterstitial();
				finish();
			}
		});

		// Same steps with N = 3: saves "theme3" and uses index 2.
		Talvetra_theme3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme3");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3_select);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[2];
					Talvetra_InstalledIconServices.setTheme();		
				}

				showInterstitial();
				finish();
			}
		});

		// Same steps with N = 4: saves "theme4" and uses index 3.
		Talvetra_theme4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme4");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4_select);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[3];
					Talvetra_InstalledIconServices.setTheme();		
				}
				
				showInterstitial();
				finish();
			}
		});

		// Same steps with N = 5: saves "theme5" and uses index 4.
		Talvetra_theme5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme5");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5_select);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[4];
					Talvetra_InstalledIconServices.setTheme();		
				}

				showInterstitial();
				finish();
			}
		});

		// Same steps with N = 6: saves "theme6" and uses index 5.
		Talvetra_theme6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme6");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6_select);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[5];
					Talvetra_InstalledIconServices.setTheme();		
				}

				showInterstitial();
				finish();
			}
		});

		// Same steps with N = 7: saves "theme7" and uses index 6.
		Talvetra_theme7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme7");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7_select);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[6];
					Talvetra_InstalledIconServices.setTheme();		
				}

				showInterstitial();
				finish();
			}
		});

		// Same steps with N = 8: saves "theme8" and uses index 7.
		Talvetra_theme8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme8");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8_select);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[7];
					Talvetra_InstalledIconServices.setTheme();		
				}

				showInterstitial();
				finish();
			}
		});

		// Same steps with N = 9: saves "theme9" and uses index 8.
		Talvetra_theme9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme9");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9_select);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[8];
					Talvetra_InstalledIconServices.setTheme();		
				}

				showInterstitial();
				finish();
			}
		});

		// Same steps with N = 10: saves "theme10" and uses index 9, the last slot, so
		// Talvetra_theme needs at least ten entries.
		Talvetra_theme10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Talvetra_edit.putString("theme", "theme10");
				Talvetra_edit.commit();
				Talvetra_theme1.setBackgroundResource(R.drawable.theme1);
				Talvetra_theme2.setBackgroundResource(R.drawable.theme2);
				Talvetra_theme3.setBackgroundResource(R.drawable.theme3);
				Talvetra_theme4.setBackgroundResource(R.drawable.theme4);
				Talvetra_theme5.setBackgroundResource(R.drawable.theme5);
				Talvetra_theme6.setBackgroundResource(R.drawable.theme6);
				Talvetra_theme7.setBackgroundResource(R.drawable.theme7);
				Talvetra_theme8.setBackgroundResource(R.drawable.theme8);
				Talvetra_theme9.setBackgroundResource(R.drawable.theme9);
				Talvetra_theme10.setBackgroundResource(R.drawable.theme10_select);
				
				if(Talvetra_InstalledIconServices.Talvetra_appBtn != null){
					Talvetra_InstalledIconServices.Talvetra_themeArray = Talvetra_InstalledIconServices.Talvetra_theme[9];
					Talvetra_InstalledIconServices.setTheme();		
				}
				
				showInterstitial();
				finish();
			}
		});

	}
	
	/**
	 * Loads the banner and the interstitial only when R.bool.isAdVisible is true. When the flag is
	 * false neither is requested and mInterstitialAd remains null. Both loads share adRequest. Any
	 * exception inside the try block is printed and swallowed, and the steps after the throwing
	 * one are skipped.
	 */
	private void setAdsLoad() {
		if(getResources().getBoolean(R.bool.isAdVisible)){	    	
	    	try{	    		
	    		//AdMob Adview
				adView.loadAd(adRequest);				
				//listener to check if ad is loaded or not
				adView.setAdListener(new AdListener() {
			    	
			    	@Override
			    	@SuppressLint("WrongConstant")
			    	public void onAdFailedToLoad(int errorCode) {
			    		super.onAdFailedToLoad(errorCode);
			    		// A failed banner load sets it to GONE, so it takes no space in the
			    		// layout.
			    		adView.setVisibility(View.GONE);
			    	}
			    	
			    	@Override
			    	@SuppressLint("WrongConstant")
			    	public void onAdLoaded() {
			    		super.onAdLoaded();
			    		// The banner becomes visible only once an ad has actually loaded.
			    		adView.setVisibility(View.VISIBLE);
			    	}
			    });
				
				//AdMob Interstitial
				mInterstitialAd = new InterstitialAd(this);
				// The unit id must be set before loadAd on the next line. It comes from the string
				// resource admob_interstitial.
				mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));				
				mInterstitialAd.loadAd(adRequest);
				
				// Neither callback starts a further load. Each instance of this activity therefore
				// requests the interstitial once, in onCreate.
				mInterstitialAd.setAdListener(new AdListener() {
					
					@Override
					public void onAdLoaded() {}
					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);
					}
					
				});
				
	    	}catch (Exception e) {
				// Only the stack trace is printed, and the screen keeps working without the ads
				// that were not set up.
				e.printStackTrace();
			}
		}		
	}
	
	// Show Interstitial Ads
	public void showInterstitial() {
		// The flag must be tested before isLoaded(): the interstitial object is only created in
		// setAdsLoad when the same flag is true, so the short-circuit keeps this call from
		// touching it when ads are turned off; it is still null when the ad library failed before
		// making it. If the ad has not finished loading, nothing is shown and the caller goes on
		// as usual.
		if(getResources().getBoolean(R.bool.isAdVisible) && mInterstitialAd != null && mInterstitialAd.isLoaded()){
			// Shown over this activity, which every caller in this class finishes right after this
			// returns.
			mInterstitialAd.show();		
		}
	}

	/**
	 * Closes the screen directly. Unlike the back image, the system back action does not call
	 * showInterstitial and saves no theme.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}
}
