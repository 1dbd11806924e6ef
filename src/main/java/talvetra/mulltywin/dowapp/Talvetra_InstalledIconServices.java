/*
 * Runs a foreground service that shows three overlay windows on the left edge of the screen: a
 * narrow edge button, a tab, and a panel holding a favourites list and a grid of installed
 * launchable apps. onCreate reads the saved order, animation speed, theme and opacity, builds the
 * windows, loads the favourites from a serialized file, and wires the touch, click, drag and
 * animation listeners. A right swipe or a tap on the edge button opens the panel with a slide-in
 * animation, and a touch reaching the panel root plays the slide-back animation, whose end handler
 * brings back the button and tab and saves the list. Many views and flags are static, so static
 * code such as setTheme() can reach the running instance's views. The favourites ArrayList is
 * saved whole, by Java serialization, to appInfo.dat in the app's files directory.
 */
package talvetra.mulltywin.dowapp;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class Talvetra_InstalledIconServices extends Service {
	/**
	 * Adds the three overlay views in onCreate and removes them in onDestroy.
	 */
	private WindowManager Talvetra_wm;
	/**
	 * All three windows sit at the vertical centre of the left edge; the panel is full height and
	 * the edge button is 30 pixels wide.
	 */
	private WindowManager.LayoutParams Talvetra_panelParams, Talvetra_tabParams, Talvetra_edgeButtonParams;
	/**
	 * onDestroy sets each view to null after removing it, and checks for null first, so it never
	 * removes a view a second time.
	 */
	private View Talvetra_panelView, Talvetra_tabView, Talvetra_edgeButtonView;
	Animation Talvetra_zoom;
	/**
	 * Slide-in and slide-back animations; onCreate sets both durations from the "animspeed"
	 * preference.
	 */
	static Animation Talvetra_animate, Talvetra_animateback;
	RelativeLayout Talvetra_BGLayout;
	static LinearLayout Talvetra_container, Talvetra_ButtonIcon;
	static RelativeLayout Talvetra_btnLayout;
	static ImageView Talvetra_appBtn, Talvetra_settingsBtn;
	static ListView Talvetra_favAppContainer;
	/**
	 * Talvetra_isServiceRunning is true from onCreate until onDestroy; Talvetra_isContainerOpened
	 * is true from opening the panel until the slide-back animation ends.
	 */
	static boolean Talvetra_isServiceRunning = false, Talvetra_isContainerOpened, Talvetra_hideMode, Talvetra_hidetry;
	/**
	 * Set in onCreate, before loadData() and saveData() use it.
	 */
	public static String Talvetra_DATA_PATH;
	/**
	 * Favourites shown in the panel list; the open handlers remove entries from it directly and
	 * then refresh the adapter.
	 */
	static ArrayList<Talvetra_ApplicationInformation> Talvetra_favAppList;
	static Talvetra_SelectedAppsAdapter Talvetra_listadap;
	protected int Talvetra_id = 0;
	/**
	 * Talvetra_oldX is taken on ACTION_DOWN and Talvetra_diffX on ACTION_UP to detect a right
	 * swipe on the edge button.
	 */
	float Talvetra_oldX, Talvetra_oldY, Talvetra_diffX, Talvetra_diffY;
	/**
	 * True in normal launch mode, false while the app grid is open for editing the favourites.
	 */
	static boolean Talvetra_execMode;
	/**
	 * Read from the "orderby" preference, default "alpha", and passed to
	 * Talvetra_SettingsActivity.sort() at the end of onCreate.
	 */
	static String Talvetra_OrderBy;
	SharedPreferences Talvetra_pref;
	/**
	 * Ten theme rows of five drawables each: index 0 tab icon, 1 container background, 2 apps
	 * button, 3 settings button, 4 panel background while the grid is open.
	 */
	static int[][] Talvetra_theme;
	/**
	 * Row position of the last long-pressed favourite, used when the drag ends.
	 */
	int Talvetra_pos;
	/**
	 * True from the start to the end of the slide-back animation.
	 */
	boolean Talvetra_animatebackRunning;
	static int[] Talvetra_themeArray;
	static String Talvetra_themeType;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service only works when started.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Runs on every start command with the same id, so repeated starts reuse one ongoing
		// notification; START_STICKY asks the system to recreate the service if it is killed.
		startForeground(140192, getCompatNotification());
		return START_STICKY;
	}

	@SuppressLint("NewApi")
	private Notification getCompatNotification() {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		// Ongoing and not auto-cancelled, so the user cannot swipe the notification away while the
		// service runs.
		builder.setAutoCancel(false).setOngoing(true);
		builder.setPriority(Notification.PRIORITY_MIN);
		builder.setSmallIcon(R.drawable.trans).setContentTitle("");
		// Tapping the notification opens Talvetra_MainActivity.
		builder.setContentIntent(PendingIntent.getActivity(this, 1401, new Intent(getApplicationContext(), Talvetra_MainActivity.class), 0));
		return builder.build();
	}

	@SuppressLint("WrongConstant")
	@Override
	public void onCreate() {
		super.onCreate();

		Talvetra_theme = new int[][] {
				{ R.drawable.btn1, R.drawable.container1, R.drawable.apps, R.drawable.settings, R.drawable.bg1 },
				{ R.drawable.btn2, R.drawable.container2, R.drawable.apps, R.drawable.settings, R.drawable.bg2},
				{ R.drawable.btn3, R.drawable.container3, R.drawable.apps, R.drawable.settings, R.drawable.bg3},
				{ R.drawable.btn4, R.drawable.container4, R.drawable.apps, R.drawable.settings, R.drawable.bg4 },
				{ R.drawable.btn5, R.drawable.container5, R.drawable.apps, R.drawable.settings, R.drawable.bg5 },
				{ R.drawable.btn6, R.drawable.container6, R.drawable.apps, R.drawable.settings, R.drawable.bg6 },
				{ R.drawable.btn7, R.drawable.container7, R.drawable.apps, R.drawable.settings, R.drawable.bg7 },
				{ R.drawable.btn8, R.drawable.container8, R.drawable.apps, R.drawable.settings, R.drawable.bg8 },
				{ R.drawable.btn9, R.drawable.container9, R.drawable.apps, R.drawable.settings, R.drawable.bg9 },
				{ R.drawable.btn10, R.drawable.container10, R.drawable.apps, R.drawable.settings, R.drawable.bg10 } };
		
		Talvetra_hideMode = false;
		Talvetra_hidetry = false;
		// Theme, order and speed come from the private "MyPref" file, while the opacity further
		// down comes from the default shared preferences, a separate file.
		Talvetra_pref = getBaseContext().getSharedPreferences("MyPref", MODE_PRIVATE);
		Talvetra_OrderBy = Talvetra_pref.getString("orderby", "alpha");
		int speed = Talvetra_pref.getInt("animspeed", 300);
		Talvetra_themeType = Talvetra_pref.getString("theme", "theme1");
		
		// A theme name outside theme1..theme10 leaves Talvetra_themeArray as it was, which is null
		// on a first start, and setTheme() would then fail.
		if (Talvetra_themeType.equals("theme1"))
			Talvetra_themeArray = Talvetra_theme[0];
		else if (Talvetra_themeType.equals("theme2"))
			Talvetra_themeArray = Talvetra_theme[1];
		else if (Talvetra_themeType.equals("theme3"))
			Talvetra_themeArray = Talvetra_theme[2];
		else if (Talvetra_themeType.equals("theme4"))
			Talvetra_themeArray = Talvetra_theme[3];
		else if (Talvetra_themeType.equals("theme5"))
			Talvetra_themeArray = Talvetra_theme[4];
		else if (Talvetra_themeType.equals("theme6"))
			Talvetra_themeArray = Talvetra_theme[5];
		else if (Talvetra_themeType.equals("theme7"))
			Talvetra_themeArray = Talvetra_theme[6];
		else if (Talvetra_themeType.equals("theme8"))
			Talvetra_themeArray = Talvetra_theme[7];
		else if (Talvetra_themeType.equals("theme9"))
			Talvetra_themeArray = Talvetra_theme[8];
		else if (Talvetra_themeType.equals("theme10"))
			Talvetra_themeArray = Talvetra_theme[9];

		Talvetra_isContainerOpened = false;
		Talvetra_execMode = true;
		Talvetra_animatebackRunning = false;
		
		// onCreate builds the path before loadData() runs, because loadData() reads it.
		Talvetra_DATA_PATH = getFilesDir() + "/appInfo.dat";

		Talvetra_isServiceRunning = true;

		Talvetra_wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		// The panel is not focusable and not touch-modal, so touches outside it go to the windows
		// below; FLAG_WATCH_OUTSIDE_TOUCH still reports them to the panel, whose touch listener
		// closes it.
		Talvetra_panelParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		Talvetra_panelParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		Talvetra_tabParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		Talvetra_tabParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		// A fixed width of 30 pixels keeps the edge button a thin strip along the screen edge.
		Talvetra_edgeButtonParams = new WindowManager.LayoutParams(30, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.RGBA_8888);
		Talvetra_edgeButtonParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		Talvetra_panelView = inflater.inflate(R.layout.talvetra_installed_btn, null);
		Talvetra_tabView = inflater.inflate(R.layout.talvetra_btnlayout, null);
		Talvetra_edgeButtonView = inflater.inflate(R.layout.talvetra_btnlaunch, null);

		Talvetra_animate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translateanim);
		Talvetra_animateback = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translatebackanim);
		Talvetra_zoom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomanim);

		// Only the slide animations take the user speed; the zoom animation keeps the duration
		// from its resource.
		Talvetra_animate.setDuration(speed);
		Talvetra_animateback.setDuration(speed);

		final Button overBtn = Talvetra_edgeButtonView.findViewById(R.id.overBtn);
		overBtn.setVisibility(View.VISIBLE);
		Talvetra_btnLayout = Talvetra_tabView.findViewById(R.id.btnLayout);
		Talvetra_container = Talvetra_panelView.findViewById(R.id.container);
		Talvetra_BGLayout = Talvetra_panelView.findViewById(R.id.BGLayout);
		GridView appGrid = Talvetra_panelView.findViewById(R.id.appGrid);
		final LinearLayout gridContainer = Talvetra_panelView.findViewById(R.id.gridContainer);
		Talvetra_BGLayout.setOnDragListener(Talvetra_myOnDragListener);
		Talvetra_favAppContainer = Talvetra_panelView.findViewById(R.id.favAppContainer);
		Talvetra_appBtn = Talvetra_panelView.findViewById(R.id.appBtn);
		Talvetra_settingsBtn = Talvetra_panelView.findViewById(R.id.settingsBtn);
		ImageView confirmBtn = Talvetra_panelView.findViewById(R.id.confirmBtn);
		
		// Opacity level 0 to 10: level 0 gives container alpha 255 and icon alpha 1.0, and each
		// level n from 1 to 9 gives 250 - 25n and 1.0 - 0.1n, so level 3 gives 175 and 0.7. Level
		// 10 repeats level 9, and any other value leaves both as they are.
		int opacityOfTab = (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("opacity", 0)); 
		Talvetra_ButtonIcon=Talvetra_tabView.findViewById(R.id.btn_icon);
		
		switch (opacityOfTab) {
		case 0: 
			// The alpha is set before setTheme() so that the themed background takes on the same
			// opacity.
			Talvetra_container.getBackground().setAlpha(255);
			Talvetra_ButtonIcon.setAlpha(1.0f);
			break;
		case 1: 
			Talvetra_container.getBackground().setAlpha(225);
			Talvetra_ButtonIcon.setAlpha(0.9f);
			break;
		case 2: 
			Talvetra_container.getBackground().setAlpha(200);
			Talvetra_ButtonIcon.setAlpha(0.8f);
			break;
		case 3: 
			Talvetra_container.getBackground().setAlpha(175);
			Talvetra_ButtonIcon.setAlpha(0.7f);
			break;
		case 4: 
			Talvetra_container.getBackground().setAlpha(150);
			Talvetra_ButtonIcon.setAlpha(0.6f);
			break;
		case 5: 
			Talvetra_container.getBackground().setAlpha(125);
			Talvetra_ButtonIcon.setAlpha(0.5f);
			break;
		case 6: 
			Talvetra_container.getBackground().setAlpha(100);
			Talvetra_ButtonIcon.setAlpha(0.4f);
			break;
		case 7: 
			Talvetra_container.getBackground().setAlpha(75);
			Talvetra_ButtonIcon.setAlpha(0.3f);
			break;
		case 8: 
			Talvetra_container.getBackground().setAlpha(50);
			Talvetra_ButtonIcon.setAlpha(0.2f);
			break;
		case 9: 
			Talvetra_container.getBackground().setAlpha(25);
			Talvetra_ButtonIcon.setAlpha(0.1f);
			break;
		case 10: 
			Talvetra_container.getBackground().setAlpha(25);
			Talvetra_ButtonIcon.setAlpha(0.1f);
			break;
		}
		setTheme();
		
		PackageManager pm = getPackageManager();
		// Only packages with a launch intent go into the grid, so the grid lists apps the user can
		// start.
		List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
		List<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();

		for (PackageInfo p : installedPackages) {
			if ((pm.getLaunchIntentForPackage(p.packageName)) != null)	//if it has launch intent
				applist.add(p.applicationInfo);
		}
		InstalledAppsAdapter gridadap = new InstalledAppsAdapter(getApplicationContext(), R.layout.talvetra_grid_vieww, applist);

		// loadData() must run before the adapter is built, because it fills Talvetra_favAppList.
		// If reading throws, the list keeps its earlier value, or is empty on a first start.
		loadData();

		Talvetra_listadap = new Talvetra_SelectedAppsAdapter(getApplicationContext(), R.layout.talvetra_selected_apps, Talvetra_favAppList);

		appGrid.setAdapter(gridadap);
		Talvetra_favAppContainer.setAdapter(Talvetra_listadap);
		// ALWAYS_SCROLL moves the list to its last row whenever the adapter reports a change.
		Talvetra_favAppContainer.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		Talvetra_favAppContainer.setOnItemLongClickListener(Talvetra_myOnItemLongClickListener);

		// A right swipe of more than 60 pixels opens the panel; for example, down at x = 10 and up
		// at x = 90 gives Talvetra_diffX = 80 and opens it.
		overBtn.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					Talvetra_diffX = event.getRawX() - Talvetra_oldX;
					if (Talvetra_diffX > 60) {
						Talvetra_container.setVisibility(View.VISIBLE);
						// Favourites whose launch intent is now null are removed before the panel
						// shows. Stepping i back after each removal rechecks the item that moved
						// into that index: with [A, B, C] and B gone, B is removed at i = 1 and C,
						// now at index 1, is checked next.
						for (int i = 0; i < Talvetra_favAppList.size(); ++i) {
							if (Talvetra_listadap.getLaunchIntent(i) == null) {
								Talvetra_favAppList.remove(i);
								--i;
								Talvetra_listadap.notifyDataSetChanged();
							}
						}

						overBtn.setVisibility(View.GONE);
						Talvetra_btnLayout.setVisibility(View.GONE);
						Talvetra_container.startAnimation(Talvetra_animate);
						Talvetra_isContainerOpened = true;
						// Returning true consumes the ACTION_UP, so the click listener does not
						// open the panel a second time.
						return true;
					}
					break;
				case MotionEvent.ACTION_DOWN:
					Talvetra_oldX = event.getRawX();
					Talvetra_oldY = event.getRawY();
					break;

				}
				// Returning false leaves other gestures to the view's own click and long-click
				// handling.
				return false;
			}
		});

		// A tap opens the panel the same way as a swipe, without the distance check.
		overBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				overBtn.setVisibility(View.GONE);
				Talvetra_btnLayout.setVisibility(View.GONE);
				Talvetra_container.setVisibility(View.VISIBLE);

				for (int i = 0; i < Talvetra_favAppList.size(); ++i) {
					if (Talvetra_listadap.getLaunchIntent(i) == null) {
						Talvetra_favAppList.remove(i);
						--i;
						Talvetra_listadap.notifyDataSetChanged();
					}
				}

				Talvetra_container.startAnimation(Talvetra_animate);
				Talvetra_isContainerOpened = true;

			}
		});

		overBtn.setOnLongClickListener(new ButtonLongClickListener());

		// Opens the app grid with the zoom animation and the theme's background, and switches the
		// favourites list into edit mode.
		Talvetra_appBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gridContainer.setVisibility(View.VISIBLE);
				Talvetra_BGLayout.setBackgroundResource(Talvetra_themeArray[4]);
				gridContainer.startAnimation(Talvetra_zoom);
				// With Talvetra_execMode false the list is in edit mode; the adapter is refreshed
				// so its rows redraw for that mode.
				Talvetra_execMode = false;

				Talvetra_listadap.notifyDataSetChanged();

			}
		});

		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves edit mode and saves the list at once, without waiting for the panel to
				// close.
				gridContainer.setVisibility(View.GONE);
				Talvetra_execMode = true;
				saveData();
				Talvetra_BGLayout.setBackgroundColor(Color.TRANSPARENT);
				Talvetra_listadap.notifyDataSetChanged();
			}
		});

		Talvetra_settingsBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Leaves edit mode if it is on; the list is saved only when the slide-back
				// animation ends.
				if (!Talvetra_execMode) {
					gridContainer.setVisibility(View.GONE);
					Talvetra_execMode = true;
					Talvetra_BGLayout.setBackgroundColor(Color.TRANSPARENT);
					Talvetra_listadap.notifyDataSetChanged();
				}

				Talvetra_container.startAnimation(Talvetra_animateback);
				Intent i = new Intent(Talvetra_InstalledIconServices.this, Talvetra_MainActivity.class);
				// The service is not an activity, so starting an activity from it needs
				// FLAG_ACTIVITY_NEW_TASK.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
			}
		});

		Talvetra_panelView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Any touch that reaches the panel root while the container shows starts closing
				// it and leaves edit mode.
				if (Talvetra_container.getVisibility() == View.VISIBLE) {
					if (!Talvetra_animatebackRunning)
					    Talvetra_container.startAnimation(Talvetra_animateback);

					if (!Talvetra_execMode) {
						gridContainer.setVisibility(View.GONE);
						Talvetra_execMode = true;
						Talvetra_BGLayout.setBackgroundColor(Color.TRANSPARENT);
						Talvetra_listadap.notifyDataSetChanged();

					}
				}

				// Returning false lets the touch continue to other handlers.
				return false;
			}
		});

		// While the closing animation runs, Talvetra_animatebackRunning stops outside touches from
		// restarting it. When it ends the edge button comes back, the tab layout reappears only if
		// hide mode is off, and the list is saved.
		Talvetra_animateback.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Calls Talvetra_SelectedAppsAdapter.resetPOS() and refreshes the rows as closing
				// starts.
				Talvetra_animatebackRunning = true;
				Talvetra_SelectedAppsAdapter.resetPOS();
				Talvetra_listadap.notifyDataSetChanged();

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				
				Talvetra_animatebackRunning = false;
				Talvetra_isContainerOpened = false;
				overBtn.setVisibility(View.VISIBLE);
				if (!Talvetra_hideMode)
					Talvetra_btnLayout.setVisibility(View.VISIBLE);
				Talvetra_container.setVisibility(View.GONE);

				// Saving here means every close of the panel, by touch or by the settings button,
				// writes the list to disk.
				saveData();
			}
		});

		// The three overlays are added in this order: panel first, then edge button, then tab.
		Talvetra_wm.addView(Talvetra_panelView, Talvetra_panelParams);
		Talvetra_wm.addView(Talvetra_edgeButtonView, Talvetra_edgeButtonParams);
		Talvetra_wm.addView(Talvetra_tabView, Talvetra_tabParams);
		Talvetra_SettingsActivity.sort(Talvetra_OrderBy);

	}

	/**
	 * Reads the favourites list saved by saveData(). A missing file or a stored null both give an
	 * empty list, and so does an unreadable file when there is no list yet.
	 */
	void loadData() {

		try {
			// A missing file gives an empty list rather than an error.
			if (new File(Talvetra_DATA_PATH).exists()) {
				// Try-with-resources closes both streams even when readObject throws.
				try (FileInputStream fis = new FileInputStream(Talvetra_DATA_PATH);
						ObjectInputStream ois = new ObjectInputStream(fis)) {
					Talvetra_favAppList = (ArrayList<Talvetra_ApplicationInformation>) ois.readObject();
				}
				if (Talvetra_favAppList == null)
					Talvetra_favAppList = new ArrayList<Talvetra_ApplicationInformation>();

			} else
				Talvetra_favAppList = new ArrayList<Talvetra_ApplicationInformation>();

		} catch (Exception e) {
			// The toast warns the user, and any list that was already loaded stays in place.
			Toast.makeText(getApplicationContext(), "Failed to load data", Toast.LENGTH_LONG).show();
			if (Talvetra_favAppList == null)
				Talvetra_favAppList = new ArrayList<Talvetra_ApplicationInformation>();
		}
	}

	@SuppressLint("WrongConstant")
	private void saveData() {

		// The FileOutputStream replaces the file, and the whole list is written as one object on
		// every save.
		try (FileOutputStream fos = new FileOutputStream(Talvetra_DATA_PATH);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(Talvetra_favAppList);

		} catch (Exception e) {

			// Failures, including list items that cannot be serialized, are shown in a toast and
			// are not thrown on.
			Toast.makeText(getApplicationContext(), "Failed to save data", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each overlay is removed only if it is still set, then cleared.
		if (Talvetra_panelView != null) {

			Talvetra_wm.removeView(Talvetra_panelView);
			Talvetra_panelView = null;
		}
		if (Talvetra_tabView != null) {
			Talvetra_wm.removeView(Talvetra_tabView);
			Talvetra_tabView = null;
		}
		if (Talvetra_edgeButtonView != null) {
			Talvetra_wm.removeView(Talvetra_edgeButtonView);
			Talvetra_edgeButtonView = null;
		}

		// Saves once more so that edits made before the service stops are written to disk.
		saveData();
		Talvetra_isServiceRunning = false;

		// Stores "state" as "F" in "MyPref"; commit() writes it at once, before onDestroy returns.
		SharedPreferences.Editor editor = Talvetra_pref.edit();
		editor.putString("state", "F");
		editor.commit();
	}

	View.OnDragListener Talvetra_myOnDragListener = new BackgroundDragListener();
	AdapterView.OnItemLongClickListener Talvetra_myOnItemLongClickListener = new AppItemLongClickListener();

	/**
	 * Drag local state: the dragged row view, whose parent the drop handler checks, and the
	 * favourite it shows.
	 */
	class PassObject {
		View view;
		Talvetra_ApplicationInformation item;

		PassObject(View v, Talvetra_ApplicationInformation i) {
			view = v;
			item = i;
		}
	}

	/**
	 * A long press on the edge button shows or hides the tab.
	 */
	class ButtonLongClickListener implements View.OnLongClickListener {

		@SuppressLint("WrongConstant")
		@Override
		public boolean onLongClick(View v) {

		// A long press on the edge button toggles the visible tab layout. Talvetra_hideMode
		// records the choice so that closing the panel does not show the tab again.
		if (Talvetra_btnLayout.getVisibility() == View.VISIBLE) {
				Talvetra_hideMode = true;
				Talvetra_btnLayout.setVisibility(View.GONE);
			} else {
				Talvetra_hideMode = false;
				Talvetra_btnLayout.setVisibility(View.VISIBLE);
			}

			// Returning true consumes the long press, so no click follows it.
			return true;
		}

	}

	class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

			// The ClipData is empty; the drag carries its data in the PassObject local state.
			view.startDrag(ClipData.newPlainText("", ""), new View.DragShadowBuilder(view), new PassObject(view, (Talvetra_ApplicationInformation) parent.getItemAtPosition(position)), 0);
			// Talvetra_pos is read later, when the drag ends, to choose which app to launch; it
			// must be set on every drag start.
			Talvetra_pos = position;
			return true;
		}
	}

	class BackgroundDragListener implements View.OnDragListener {
		/**
		 * Set to 1 by a valid drop on the background and reset to 0 when the drag ends; its value
		 * only decides whether the end of the drag launches an app.
		 */
		int check;

		@Override
		public boolean onDrag(View v, DragEvent event) {

			switch (event.getAction()) {

			case DragEvent.ACTION_DRAG_STARTED:
				Log.i("Drag-Started", "Yes");

				break;

			case DragEvent.ACTION_DRAG_ENTERED:
				Log.i("Drag-Entered", "Yes");

				break;

			case DragEvent.ACTION_DRAG_EXITED:
				Log.i("Drag-Exited", "Yes");

				break;

			case DragEvent.ACTION_DROP:
				Log.i("Drag-Drop", "Yes");

				// The drop target is always Talvetra_BGLayout, the only view given this listener;
				// the source is the list row's parent, so only rows of Talvetra_favAppContainer
				// can be dragged here.
				RelativeLayout newParent = (RelativeLayout) v; // Destination
				// The source ListView is found as the parent of the dragged row view.
				ListView oldParent = (ListView) ((PassObject) event.getLocalState()).view.getParent(); // Source

				// If this test fails there is no break, so control falls through into the
				// DRAG_ENDED code below within the same drop event.
				if (oldParent.equals(Talvetra_favAppContainer) && newParent.equals(Talvetra_BGLayout)) {
					check = 1;
					break;
				}

			// A drag that ends anywhere other than that drop launches the app at Talvetra_pos, if
			// it can still be launched, so a long press released without moving starts the app.
			// check is reset here for the next drag.
			case DragEvent.ACTION_DRAG_ENDED:
				Log.i("Drag-Ended", "Yes");
				if (check != 1 && Talvetra_listadap.getLaunchIntent(Talvetra_pos) != null)
					startActivity(Talvetra_listadap.getLaunchIntent(Talvetra_pos));
				check = 0;
				break;

			}
			// Returning true, including for ACTION_DRAG_STARTED, lets this view keep receiving the
			// later events of the drag.
			return true;
		}
	}

	/**
	 * Applies Talvetra_themeArray to the static views. It needs both the array and the views set
	 * up, which happens in onCreate(). The new container background keeps the opacity of the old.
	 */
	public static void setTheme() {
		Talvetra_ButtonIcon.setBackgroundResource(Talvetra_themeArray[0]);
		int alpha = Talvetra_container.getBackground().getAlpha();
		Talvetra_container.setBackgroundResource(Talvetra_themeArray[1]);
		Talvetra_container.getBackground().setAlpha(alpha);
		Talvetra_appBtn.setBackgroundResource(Talvetra_themeArray[2]);
		Talvetra_settingsBtn.setBackgroundResource(Talvetra_themeArray[3]);
		
	}
}
