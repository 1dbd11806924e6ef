/*
 * Fills the rows of the favourite-apps list with each app's label and icon, and handles row taps
 * in two modes chosen by Talvetra_InstalledIconServices.Talvetra_execMode. In run mode a tap
 * launches the app, updates the use counters in Talvetra_favAppList, re-sorts the list through
 * Talvetra_SettingsActivity.sort and starts Talvetra_animateback on the container. In the other
 * mode the tap removes that entry and refreshes Talvetra_listadap. The static SELECT_POS and POS2
 * mark up to two rows, getView paints their overlays, and resetPOS clears them. mode and moveEle
 * move one entry before or after another by swapping neighbours.
 */
package talvetra.mulltywin.dowapp;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Talvetra_SelectedAppsAdapter extends ArrayAdapter<Talvetra_ApplicationInformation> {
    Context context;
    List<Talvetra_ApplicationInformation> applist;
    int id;
    PackageManager pm;
    private WindowManager wm;
    private WindowManager.LayoutParams params;
    private View showDialogList;
    AlertDialog itemDialog;
    Button placeAbove;
    Button placeBelow;
    Button swap;
    Button cancel;
    /**
     * Placement types for mode: ABOVE puts the moved entry just before the target, and BELOW puts
     * it just after.
     */
    final static int ABOVE = 1;
    final static int BELOW = -1;
    /**
     * Row positions marked for rearranging. The negative starting values match no row, so no
     * overlay shows until they are set; SELECT_POS gets the solid highlight and POS2 the
     * translucent one.
     */
    static int SELECT_POS = -100;
    static int POS2 = -200;

    @SuppressLint("WrongConstant")
    public Talvetra_SelectedAppsAdapter(Context context, int layoutfile, List<Talvetra_ApplicationInformation> applist) {
        super(context, layoutfile, applist);
        this.context = context;
        this.applist = applist;
        this.id = layoutfile;
        this.pm = context.getPackageManager();
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        params = new WindowManager.LayoutParams(300, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, PixelFormat.RGBA_8888);
        params.gravity = Gravity.CENTER;
    }

    public CharSequence getlabel(int pos) {
        return applist.get(pos).Talvetra_AppLabel;
    }

    /**
     * Looks the package up on every call, so the icon follows whatever app is currently installed.
     */
    public Drawable getIcon(int pos) {
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(applist.get(pos).Talvetra_PackageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // The package is gone: its row gets the system's default icon.
            return pm.getDefaultActivityIcon();
        }
        return pm.getApplicationIcon(info);
    }

    /**
     * Returns null when the package has no launchable activity or is not installed; the click
     * handler checks for that before starting it.
     */
    public Intent getLaunchIntent(int pos) {

        return pm.getLaunchIntentForPackage(applist.get(pos).Talvetra_PackageName);
    }

    @SuppressLint("WrongConstant")
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so layout params of the row's XML root are not applied.
            v = li.inflate(id, null);
        }
        // Size comes from the recycled row; a newly inflated view is still 0x0, so its overlay
        // keeps the layout's own size.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(v.getWidth() - 5, v.getHeight());
        final View arrange = v.findViewById(R.id.arrangeOverlay);
        if (v.getWidth() > 0)
            arrange.setLayoutParams(p);
        // A new listener is set on every bind, so a recycled row always acts on its current
        // position.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Talvetra_InstalledIconServices.Talvetra_execMode) {
                    if (Talvetra_InstalledIconServices.Talvetra_isContainerOpened) {

                        // When there is no launch intent, the tap is still counted and the list
                        // sorted below; only the launch is skipped.
                        if (applist != null && applist.size() > 0 && getLaunchIntent(position) != null) {
                            context.startActivity(getLaunchIntent(position));

                        }
                        final Talvetra_ApplicationInformation objClick = Talvetra_InstalledIconServices.Talvetra_favAppList.get(position);
                        objClick.Talvetra_no_used++;

                        for (int i = 0; i < Talvetra_InstalledIconServices.Talvetra_favAppList.size(); i++) {
                            Talvetra_ApplicationInformation objNotclick = Talvetra_InstalledIconServices.Talvetra_favAppList.get(i);
                            // Every entry ages by one, the tapped one included, and then the
                            // tapped one is reset to 0. So rec_used counts taps since that app was
                            // last used. Example: values 0, 2 and 5 with a tap on index 1 become
                            // 1, 0 and 6.
                            objNotclick.Talvetra_rec_used++;
                        }
                        Talvetra_InstalledIconServices.Talvetra_favAppList.get(position).Talvetra_rec_used = 0;
                        // Reorders the shared list once the counters have changed.
                        Talvetra_SettingsActivity.sort(Talvetra_InstalledIconServices.Talvetra_OrderBy);

                        Talvetra_InstalledIconServices.Talvetra_container.startAnimation(Talvetra_InstalledIconServices.Talvetra_animateback);
                    }
                } else {
                    // Edit mode: the tap removes this entry, and the list is redrawn so the later
                    // rows move up.
                    Talvetra_InstalledIconServices.Talvetra_favAppList.remove(position);

                    Talvetra_InstalledIconServices.Talvetra_listadap.notifyDataSetChanged();
                }
            }
        });
        TextView favTxt = v.findViewById(R.id.favAppText);
        ImageView favAppicon = v.findViewById(R.id.favAppicon);
        // The children are made non-focusable so the row itself receives the click.
        favAppicon.setFocusable(false);
        favTxt.setFocusable(false);
        ImageView crossicon = v.findViewById(R.id.appcross);
        // The cross shows only in edit mode, where a tap removes the app.
        if (Talvetra_InstalledIconServices.Talvetra_execMode) {
            crossicon.setVisibility(View.GONE);
        } else {
            crossicon.setVisibility(View.VISIBLE);
        }

        // A row shows the overlay only if it is one of the two marked positions: solid orange for
        // SELECT_POS, and the same hue with partial alpha for POS2.
        if (SELECT_POS != position && position != POS2) {
            arrange.setVisibility(View.GONE);

        } else {
            if (position == SELECT_POS) {
                arrange.setBackgroundColor(0xFFFA9F01);
            } else {
                arrange.setBackgroundColor(0xBBFD9F01);
            }

            arrange.setVisibility(View.VISIBLE);
        }

        // With an empty or null list, the row keeps whatever label and icon it already had.
        if (applist != null && applist.size() > 0) {
            favTxt.setText(getlabel(position));
            favAppicon.setImageDrawable(getIcon(position));
        }

        return v;

    }

    /**
     * Sets both marks back to values no row can have, which hides every overlay on the next
     * redraw.
     */
    static void resetPOS() {
        SELECT_POS = -100;
        POS2 = -200;
    }

    /**
     * Turns a target position and a placement into the final index for moveEle. Example on
     * a,b,c,d,e,f: BELOW with 2 and 5 moves c to index 5, giving a,b,d,e,f,c. ABOVE with 2 and 5
     * moves it to index 4, giving a,b,d,e,c,f. Equal indices or any other type leave the list
     * unchanged.
     */
    public static void mode(ArrayList<Talvetra_ApplicationInformation> al, int oldIndex, int newIndex, int type) {
        switch (type) {
            case BELOW:
                if (oldIndex < newIndex) {
                    moveEle(al, oldIndex, newIndex);
                } else if (oldIndex > newIndex) {
                    moveEle(al, oldIndex, newIndex + 1);
                }
                break;

            case ABOVE:
                if (oldIndex < newIndex) {
                    moveEle(al, oldIndex, newIndex - 1);
                } else if (oldIndex > newIndex) {
                    moveEle(al, oldIndex, newIndex);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Moves one entry from oldIndex to newIndex by swapping neighbours one step at a time, so the
     * entries in between shift by one and keep their order. Example: moving index 5 to 2 in
     * a,b,c,d,e,f gives a,b,f,c,d,e. Indices outside the list make Collections.swap throw.
     */
    public static void moveEle(ArrayList<Talvetra_ApplicationInformation> al, int oldIndex, int newIndex) {

        if (oldIndex < newIndex) {
            for (int s = oldIndex; s < newIndex; s++)
                Collections.swap(al, s, s + 1);
        } else if (oldIndex > newIndex) {

            for (int s = oldIndex; s > newIndex; s--)
                Collections.swap(al, s, s - 1);

        }
    }
}
