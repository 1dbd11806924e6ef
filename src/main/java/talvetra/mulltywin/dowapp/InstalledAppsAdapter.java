/*
 * Shows installed apps as list rows, each with the label and icon that the PackageManager reports
 * for it. Tapping a row adds that app's package to the static favourites list in
 * Talvetra_InstalledIconServices, unless an entry with the same package name is already there.
 * After a new entry is added, the list is re-sorted with Talvetra_SettingsActivity.sort using the
 * shared Talvetra_OrderBy setting. The position-based helpers and getView all index the same list
 * given to the constructor.
 */
package talvetra.mulltywin.dowapp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class InstalledAppsAdapter extends ArrayAdapter<ApplicationInfo> {

	Context context;
	List<ApplicationInfo> applist = null;
	int id;
	PackageManager pm;

	public InstalledAppsAdapter(Context context, int textViewResourceId,
			List<ApplicationInfo> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.applist = objects;
		this.id = textViewResourceId;
		// The manager is fetched once here, and every label, icon and launch-intent lookup goes
		// through it.
		pm = context.getPackageManager();
	}
	public CharSequence getlabel(int position)
	{
		return pm.getApplicationLabel(applist.get(position));
	}
	public String getPackage(int position)
	{
		return applist.get(position).packageName;
	}
	public Drawable getIcon(int position)
	{
		return pm.getApplicationIcon(applist.get(position));
	}
	public Intent getLaunchIntent(int position)
	{
		return pm.getLaunchIntentForPackage(applist.get(position).packageName);
	}
	
	

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    
		View Talvetra_view = convertView;

		// A recycled row is reused as is; only a null convertView inflates a new row, with id used
		// as the layout resource.
		if (Talvetra_view == null) {
			LayoutInflater Talvetra_inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			Talvetra_view = Talvetra_inflater.inflate(id, null);
		}

		// The listener is set again on every bind, so a recycled row clicks for its current
		// position rather than the old one.
		Talvetra_view.setOnClickListener(new View.OnClickListener()
		{
            
			@Override
			@SuppressLint("WrongConstant") public void onClick(View arg0) 
			{
				boolean Talvetra_isThere = false;
				String Talvetra_pkgNm = getPackage (position);				
				// Duplicates are found by an exact package-name match; the first match shows a
				// toast and stops the scan.
				for(Talvetra_ApplicationInformation Ap_info: Talvetra_InstalledIconServices.Talvetra_favAppList)
				{
					if(Ap_info.Talvetra_PackageName.equals(Talvetra_pkgNm))
					{
						Talvetra_isThere=true;
						Toast.makeText(context, "Already in Favourite List", Toast.LENGTH_LONG).show();
						break;
					}
				}
				if(!Talvetra_isThere)
				{
					Talvetra_InstalledIconServices.Talvetra_favAppList.add(new Talvetra_ApplicationInformation(Talvetra_pkgNm, getlabel(position).toString()));
					// Sorting right after the add keeps the favourites in the chosen order.
					Talvetra_SettingsActivity.sort(Talvetra_InstalledIconServices.Talvetra_OrderBy);
				}
			}
		});
		ApplicationInfo Appinfo = applist.get(position);

		// A null entry leaves the row's old label and icon in place.
		if (Appinfo != null) {

			ImageView appicon = Talvetra_view.findViewById(R.id.appicon);
			
			TextView appname = Talvetra_view.findViewById(R.id.appText);

			appname.setText(pm.getApplicationLabel(Appinfo));

			appicon.setImageDrawable(pm.getApplicationIcon(Appinfo));

		}
		return Talvetra_view;

	}
	}
