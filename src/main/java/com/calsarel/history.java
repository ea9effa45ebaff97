/*
 * Lists the entries held in the process-wide list _ls, each split into a text, a date and a key,
 * and on a tap downloads that key's record from the server and shows it in a message box. The
 * lifecycle methods wait for the first layout, build a per-screen BA, run the process and screen
 * globals, and then raise activity_create and activity_resume, which the runtime routes to the
 * underscore-prefixed static subs below. Those subs reach the views only through mostCurrent, so
 * they act on whichever instance is in front. Only one instance is kept: a new one finishes the
 * instance saved in previousOne, and a pause clears mostCurrent.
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

public class history extends Activity implements B4AActivity{
	/**
	 * Instance in front: set by onCreate and onResume, cleared by onPause, and checked by the
	 * posted runnables so they only touch the live screen.
	 */
	public static history mostCurrent;
	/**
	 * Static, so it is shared by all instances; each onCreate resets it and WaitForLayout sets it
	 * once a non-zero width is seen.
	 */
	static boolean afterFirstLayout;
	/**
	 * Sent as the firsttime argument of activity_create; true only for the first create in the
	 * process.
	 */
	static boolean isFirst = true;
	BALayout layout;
	/**
	 * Built by the first onCreate of the process and reused by every later instance; events and
	 * HTTP job callbacks for this module go through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak link to an instance paused without finishing, so the next onCreate can finish it.
     */
    public static WeakReference<Activity> previousOne;

public static Class<?> getObject() {
		return history.class;
	}
	/**
	 * Builds an empty layout and defers all view work to afterFirstLayout, which runs once the
	 * layout has a size.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first instance creates the process BA and loads this class's subs; later instances
		// finish a leftover paused instance instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.calsarel", "com.calsarel.history");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (history).");
				p.finish();
			}
		}
        // Until afterFirstLayout runs, the process BA reports the screen as paused and holds no
        // activity BA.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The WaitForLayout runnable is handed to startFromActivity; when that returns true it is
        // also posted here after 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Polls every 5 ms until the layout is measured, pins the layout params to the measured size,
	 * and then runs afterFirstLayout exactly once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Stops once layout is done, or when a pause has cleared mostCurrent in the meantime.
			if (afterFirstLayout || mostCurrent == null)
				return;
            // A width of 0 means the layout is not measured yet; for example, polls at 5 ms and 10
            // ms that both see 0 post again, and a poll at 15 ms that sees a width goes on.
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
	 * Order matters: the activity BA must exist before the globals create views, and the globals
	 * must exist before activity_create uses them.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.calsarel", "com.calsarel.history");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids start again from 0 for the views of this screen.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (history) Create, isFirst = " + isFirst + " **");
        // isFirst is cleared only after the event, so every later create, even by a new instance,
        // gets false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// The create handler may have paused this screen or let another instance take its place;
		// resume is skipped then.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (history) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
	}
    /**
     * Raises activity_pause with the finishing flag and then clears mostCurrent; a screen that is
     * not finishing is saved in previousOne.
     */
    @Override
	public void onPause() {
		super.onPause();
        // Nothing to report when the first layout never completed or another instance is in front.
        if (_activity == null || this != mostCurrent)
			return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (history) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
	/**
	 * Clears the shared weak link, whichever instance is destroyed.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    /**
     * During the first create activityBA is still null and afterFirstLayout raises resume itself;
     * otherwise resume is posted.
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
     * Holds the screen weakly so a queued message does not keep a closed screen alive, and raises
     * resume only if that screen is still mostCurrent when it runs.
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
            BA.LogInfo("** Activity (history) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * Looks up main through the package name and calls its initializeProcessGlobals by reflection;
     * any failure, such as a missing class or method, is rethrown unchecked.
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
 * Shared entry list read by activity_create; each item is turned into a string and parsed.
 */
public static anywheresoftware.b4a.objects.collections.List _ls = null;
/**
 * One job reused for every tap; its JobDone comes back to this module.
 */
public static com.calsarel.httpjob _record = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lv = null;
public anywheresoftware.b4a.objects.PanelWrapper _mainpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _menupanel = null;
public com.calsarel.hpslide _menu = null;
/**
 * Stacks a full-size main panel and a full-size menu panel above it; the title bar sits in the
 * menu panel and the list sits in the main panel.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"crop.jpg").getObject()));
mostCurrent._mainpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._menupanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._mainpanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._menupanel.getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._menu._initialize(mostCurrent.activityBA,mostCurrent._menupanel,Common.PerXToCurrent((float) (65),mostCurrent.activityBA),getObject(),"Menu",Common.True,Common.False);
mostCurrent._menu._set_title("\u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038 \u101c\u102f\u1015\u103a\u1006\u1031\u102c\u1004\u103a\u1001\u103b\u1000\u103a\u1019\u103b\u102c\u1038");
mostCurrent._lv.Initialize(mostCurrent.activityBA,"LV");
// The list starts 85 dip down, below the 75 dip title, and is 20 dip narrower and 95 dip shorter
// than the screen, which leaves 10 dip at the left, the right and the bottom.
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._lv.getObject()),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (85)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (20))),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (95))));
// The first-line label of each row uses main's shared typeface.
mostCurrent._lv.getTwoLinesAndBitmap().Label.setTypeface(main._tpp.getObject());
// each entry is "<text><date>...</date><key>...</key>"
for (int _i = 0; _i < _ls.getSize(); _i++) {
// Example: "abc<date>d1</date><key>k7</key>" gives text "abc", date "d1" and key "k7"; the +6 and
// +5 skip the opening tags. When a tag is absent, indexOf returns -1 and substring throws.
String _e = BA.ObjectToString(_ls.Get(_i));
String _text = _e.substring(0,_e.indexOf("<date>"));
String _date = _e.substring(_e.indexOf("<date>")+6,_e.indexOf("</date>"));
String _key = _e.substring(_e.indexOf("<key>")+5,_e.indexOf("</key>"));
// The key becomes the row's value and comes back as _value in _lv_itemclick.
mostCurrent._lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_text),BA.ObjectToCharSequence(_date),(android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"history.png").getObject()),(Object)(_key));
}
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
/**
 * Re-initializes the shared job with this module as the target and requests user_his/ plus the
 * tapped key from main's base link.
 */
public static String  _lv_itemclick(int _position,Object _value) throws Exception{
_record._initialize(processBA,"record",getObject());
_record._download(main._slink+"user_his/"+BA.ObjectToString(_value));
return "";
}
/**
 * On success, the UTF-8 body is shown in a message box with an empty title; on failure, a toast
 * shows the error under a heading line.
 */
public static String  _jobdone(com.calsarel.httpjob _j) throws Exception{
if (_j._success) {
Common.Msgbox(BA.ObjectToCharSequence(_j._getstring()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
}else {
Common.ToastMessageShow(BA.ObjectToCharSequence("Connection error"+Common.CRLF+_j._errormessage),Common.False);
};
return "";
}
/**
 * Runs once per process from main.initializeProcessGlobals and leaves _ls empty.
 */
public static String  _process_globals() throws Exception{
_ls = new anywheresoftware.b4a.objects.collections.List();
_record = new com.calsarel.httpjob();
return "";
}
}
