package talvetra.mulltywin.dowapp;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import talvetra.mulltywin.dowapp.MitUtils.AdsGridServiceUtils.Talvetra_AppController;

public class Talvetra_ConnectivityReceiver {

	/**
	 * True when the active network is connected or connecting; no active network gives false.
	 */
	public static boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) Talvetra_AppController.getInstance()
				.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
	}
}
