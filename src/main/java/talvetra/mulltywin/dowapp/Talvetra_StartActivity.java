/*
 * Serves as the entry screen with Start and More Apps buttons. When Const.isShow is true, onCreate
 * loads a Facebook banner and an AdMob banner and preloads an AdMob interstitial. Each tap then
 * shows the loaded interstitial or navigates at once. The admob field records what to do after the
 * ad closes, and the closing handler reloads the ad for the next tap.
 */
package talvetra.mulltywin.dowapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Talvetra_StartActivity extends AppCompatActivity implements View.OnClickListener
{
	ImageView Talvetra_btn_start,Talvetra_btn_moreapps;

	private InterstitialAd mInterstitialAd;
	Activity Talvetra_mContext;

	Talvetra_ConnectionDetector Talvetra_cd;

	private com.google.android.gms.ads.AdView admobads;

	int admob;

	private AdView adView;

	/**
	 * Loads into the shared interstitial. It only works after the ad unit id is set, which happens
	 * in onCreate's isShow branch.
	 */
	private void admobinter() {
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
				.build();

		mInterstitialAd.loadAd(adRequest);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		// Created even when ads are off so onClick can call isLoaded. An ad that never loads makes
		// every tap navigate directly.
		mInterstitialAd = new InterstitialAd(this);

		if (Const.isShow){

			RelativeLayout adViewContainer=findViewById(R.id.adViewContainer);
			adView = new AdView(this, getString(R.string.fb_banner), AdSize.BANNER_320_50);
			adViewContainer.addView(adView);
			adView.loadAd();

			admobads = findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			admobads.loadAd(adRequest);

			mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
			mInterstitialAd.setAdListener(new AdListener() {
				// 1 opens the store page and 2 opens the main screen; 0 does neither. Every path
				// ends by reloading a fresh interstitial.
				public void onAdClosed() {

					if(admob==1)
					{
						Intent i=new Intent(Intent.ACTION_VIEW, Uri.parse(Const.MoreApp));
						startActivity(i);
						admobinter();
					}

					if(admob==2)
					{
						Intent i=new Intent(getApplicationContext(),Talvetra_MainActivity.class);
						startActivity(i);
						admobinter();
					}
					admobinter();
				}

				public void onAdLoaded() {
				}

			});
			admobinter();

		}
		findData();
		Talvetra_mContext=this;
		Talvetra_cd = new Talvetra_ConnectionDetector(Talvetra_mContext);

	}

	private void findData()
	{
		Talvetra_btn_start=findViewById(R.id.btn_start);

		Talvetra_btn_moreapps=findViewById(R.id.btn_moreapps);


		Talvetra_btn_start.setOnClickListener(this);
		Talvetra_btn_moreapps.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId())
		{

			case R.id.btn_moreapps:
				// admob is set to 1 only when connected, else to 0, so closing the ad never
				// follows an earlier Start tap to the main screen.
				if(Talvetra_ConnectivityReceiver.isConnected())
				{
					admob=1;
				}
				else
				{
					admob=0;
				}

				// An unloaded ad opens the store page directly, even when offline.
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}else{
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Const.MoreApp)));
				}


				break;
			case R.id.btn_start:

				// Set unconditionally, so closing the ad after a Start tap always opens the main
				// screen.
				admob=2;
				if (mInterstitialAd.isLoaded()) {
					mInterstitialAd.show();
				}else{
					Intent _intent =new Intent(getApplicationContext(),Talvetra_MainActivity.class);
					startActivity(_intent);
				}



				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

}
