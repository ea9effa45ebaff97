/*
 * Shows a one-row list under a title bar; tapping the row whose value is "3D" passes _uname on to
 * threede and starts it. The lifecycle code waits for the first layout, builds the screen's BA,
 * runs the process globals through main and the screen globals, and then raises activity_create
 * and activity_resume, which the runtime routes to the static subs below. The subs use mostCurrent
 * for the views, and a new instance finishes the one kept in previousOne.
 */
package com.calsarel;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

public class playingtables extends Activity implements B4AActivity{
	/**
	 * Front instance, cleared on pause; the posted runnables act only while it matches.
	 */
	public static playingtables mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * firsttime value for activity_create; true only once per process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and shared by later instances.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weakly holds a screen that paused without finishing, for the next onCreate to finish.
     */
    public static WeakReference<Activity> previousOne;

public static Class<?> getObject() {
		return playingtables.class;
	}
	/**
	 * View work waits for afterFirstLayout; this only sets an empty layout.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first instance builds the process BA; later ones finish a leftover paused screen.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.calsarel", "com.calsarel.playingtables");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (playingtables).");
				p.finish();
			}
		}
        // Seen as paused, with no activity BA, until afterFirstLayout.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // A true result from startFromActivity also posts the layout wait after 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Retries every 5 ms until the layout has a width, pins its size, and then runs
	 * afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout || mostCurrent == null)
				return;
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5);
                return;
            }
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * The activity BA comes first, then the globals that create the views, then activity_create,
	 * which uses them.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.calsarel", "com.calsarel.playingtables");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (playingtables) Create, isFirst = " + isFirst + " **");
        // Later creates see isFirst as false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance took over during create, resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (playingtables) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
	}
    /**
     * Raises activity_pause, clears mostCurrent, and keeps an unfinished screen in previousOne.
     */
    @Override
	public void onPause() {
		super.onPause();
        // Does nothing if the first layout never finished or another instance is in front.
        if (_activity == null || this != mostCurrent)
			return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (playingtables) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
	/**
	 * Clears the shared weak link for any destroyed instance.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    /**
     * The first create raises resume from afterFirstLayout; later resumes are posted and checked
     * again when they run.
     */
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    /**
     * A weak link, so a queued resume does not keep a closed screen; it fires only if that screen
     * is still in front.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (playingtables) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Calls main's initializeProcessGlobals by reflection, found by package name; failures are
     * rethrown unchecked.
     */
    public static void initializeProcessGlobals() {
        try {
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Name set by another module before this screen starts; copied to threede on a tap.
 */
public static String _uname = "";
public anywheresoftware.b4a.objects.ListViewWrapper _lv = null;
public anywheresoftware.b4a.objects.PanelWrapper _mainpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _menupanel = null;
public com.calsarel.hpslide _menu = null;
/**
 * Same frame as the other list screens: a full main panel, a menu panel above it with the title,
 * and the list 10 dip in from the sides, starting 85 dip down and ending 10 dip above the bottom.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"crop.jpg").getObject()));
mostCurrent._mainpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._menupanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._mainpanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._menupanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._menu._initialize(mostCurrent.activityBA,mostCurrent._menupanel,Common.PerXToCurrent((float) (65),mostCurrent.activityBA),getObject(),"Menu",Common.True,Common.False);
mostCurrent._menu._set_title("\u1000\u1005\u102c\u1038\u101d\u102d\u102f\u1004\u103a\u1038\u1019\u103b\u102c\u1038");
mostCurrent._lv.Initialize(mostCurrent.activityBA,"LV");
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._lv.getObject()),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (85)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (20))),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (95))));
mostCurrent._lv.getSingleLineLayout().Label.setTypeface(main._tpp.getObject());
// The row's value is "3D", which _lv_itemclick matches; the label shown is separate from it.
mostCurrent._lv.AddSingleLine2(BA.ObjectToCharSequence("3D \u1011\u102d\u102f\u1038\u101b\u1014\u103a"),(Object)("3D"));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _globals() throws Exception{
mostCurrent._lv = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._mainpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._menupanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._menu = new com.calsarel.hpslide();
return "";
}
public static String  _lv_itemclick(int _position,Object _value) throws Exception{
// Taps on any other value do nothing.
if (_value.equals((Object)("3D"))) { 
threede._uname = _uname;
Common.StartActivity(processBA,(Object)(threede.getObject()));
 };
return "";
}
/**
 * Resets _uname once per process through main.
 */
public static String  _process_globals() throws Exception{
_uname = "";
return "";
}
}
