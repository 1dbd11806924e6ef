/*
 * When a broadcast arrives, starts Talvetra_InstalledIconServices only if the default preferences
 * hold "AutoStart" equal to "restart"; a missing value counts as "dontStart".
 */
package talvetra.mulltywin.dowapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

public class Talvetra_MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences sharedpreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String restart = sharedpreferences.getString("AutoStart", "dontStart");
        // Any value other than exactly "restart" only logs and leaves the service alone.
        if (restart.equals("restart")) {
            Intent i = new Intent(context, Talvetra_InstalledIconServices.class);
            context.startService(i);
        } else {
            Log.i("Status", "Don't Start");
        }

    }

}
