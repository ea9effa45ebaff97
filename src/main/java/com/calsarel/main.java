/*
 * Collects a username and password, downloads that user's account data as CSV, and compares the
 * stored password with the typed one; on a match it fetches a notice and then opens userpanel. Its
 * initializeProcessGlobals, which the other screens call by reflection, runs the process globals
 * of every module once. The lifecycle code waits for the first layout, builds the screen's BA,
 * runs the globals, and raises activity_create and activity_resume, which reach the static subs
 * below through mostCurrent. A new instance finishes the one saved in previousOne, so only one is
 * kept.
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

public class main extends Activity implements B4AActivity{
	/**
	 * Front instance: set in onCreate and onResume, cleared in onPause, and checked by the queued
	 * runnables before they act.
	 */
	public static main mostCurrent;
	static boolean afterFirstLayout;
	/**
	 * Passed as firsttime to activity_create; false after the first create in the process.
	 */
	static boolean isFirst = true;
    /**
     * Makes the process globals of all modules run once per process, whichever screen starts
     * first.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Built by the first onCreate and reused afterwards; event routing and job callbacks for this
	 * module go through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak link to a screen that paused without finishing, so the next onCreate can finish it.
     */
    public static WeakReference<Activity> previousOne;

public static Class<?> getObject() {
		return main.class;
	}
	/**
	 * Puts up an empty layout and leaves view building to afterFirstLayout.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first instance builds the process BA and loads this class's subs; later ones
		// finish a saved paused instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.calsarel", "com.calsarel.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // The screen counts as paused and has no activity BA until afterFirstLayout.
        processBA.setActivityPaused(true);
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When startFromActivity returns true, the layout wait is also posted here after 5 ms.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Reposts itself every 5 ms while the width is 0, then pins the layout params to the measured
	 * size and calls afterFirstLayout once.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			// Exits if layout already ran or a pause cleared mostCurrent.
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
	 * Sets up the activity BA before the globals create views, and the globals before
	 * activity_create, which needs them.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.calsarel", "com.calsarel.main");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart at 0 for this screen.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        initializeProcessGlobals();
        initializeGlobals();
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // isFirst drops to false only after this event, so later creates get false.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If the create handler let another instance take over, resume is not raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
	public void addMenuItem(B4AMenuItem item) {
	}
    /**
     * Reports activity_pause with the finishing flag, clears mostCurrent, and keeps an unfinished
     * screen in previousOne.
     */
    @Override
	public void onPause() {
		super.onPause();
        // Skipped if the first layout never completed or another instance is in front.
        if (_activity == null || this != mostCurrent)
			return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
	/**
	 * Any destroyed instance clears the shared weak link.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
	}
    /**
     * While the first create is pending, afterFirstLayout raises resume itself; later resumes are
     * posted.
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
     * Keeps only a weak link to its screen and raises resume only if that screen is still in front
     * when it runs.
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
            BA.LogInfo("** Activity (main) Resume **");
            processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public static void initializeProcessGlobals() {
        // The flag is set before the calls, so a failing call is rethrown once and never retried.
        if (main.processGlobalsRun == false) {
            main.processGlobalsRun = true;
            try {
                // Each module's _process_globals resets its static fields; main's comes first.
                main._process_globals();
                userpanel._process_globals();
                threede._process_globals();
                history._process_globals();
                playingtables._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Base link that every request is built from.
 */
public static String _slink = "";
/**
 * Typeface shared by the list and title labels of the other screens.
 */
public static anywheresoftware.b4a.keywords.constants.TypefaceWrapper _tpp = null;
/**
 * Text of the last notice that downloaded; left as it was when a notice request fails.
 */
public static String _notitext = "";
/**
 * Two long-lived jobs; _jobdone tells them apart by identity.
 */
public static com.calsarel.httpjob _login = null;
public static com.calsarel.httpjob _notice = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtname = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtpassword = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnlogin = null;
public com.calsarel.table _accdata = null;
/**
 * Stacks the name field, the password field and the button 20 dip in from each side, at tops of
 * 100, 160 and 230 dip and 50 dip high; on a 360 dip wide screen each is 320 dip wide.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(Common.LoadBitmap(Common.File.getDirAssets(),"crop.jpg").getObject()));
mostCurrent._txtname.Initialize(mostCurrent.activityBA,"");
mostCurrent._txtname.setSingleLine(Common.True);
mostCurrent._txtname.setHint("Username");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtname.getObject()),Common.DipToCurrent((int) (20)),Common.DipToCurrent((int) (100)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (40))),Common.DipToCurrent((int) (50)));
mostCurrent._txtpassword.Initialize(mostCurrent.activityBA,"");
mostCurrent._txtpassword.setSingleLine(Common.True);
mostCurrent._txtpassword.setPasswordMode(Common.True);
mostCurrent._txtpassword.setHint("Password");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._txtpassword.getObject()),Common.DipToCurrent((int) (20)),Common.DipToCurrent((int) (160)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (40))),Common.DipToCurrent((int) (50)));
mostCurrent._btnlogin.Initialize(mostCurrent.activityBA,"btnlogin");
mostCurrent._btnlogin.setText(BA.ObjectToCharSequence("Login"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnlogin.getObject()),Common.DipToCurrent((int) (20)),Common.DipToCurrent((int) (230)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (40))),Common.DipToCurrent((int) (50)));
// Created here so that _jobdone can load the account CSV into it.
mostCurrent._accdata._initialize(mostCurrent.activityBA,getObject(),"accdata");
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Empty fields only show a toast; otherwise the shared _login job requests users/ plus the typed
 * name, and the reply arrives in _jobdone.
 */
public static String  _btnlogin_click() throws Exception{
if ((mostCurrent._txtname.getText()).equals("") || (mostCurrent._txtpassword.getText()).equals("")) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Enter the username and the password"),Common.False);
return "";
}
_login._initialize(processBA,"login",getObject());
_login._download(_slink+"users/"+mostCurrent._txtname.getText());
return "";
}
public static String  _globals() throws Exception{
mostCurrent._txtname = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtpassword = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btnlogin = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._accdata = new com.calsarel.table();
return "";
}
public static String  _jobdone(com.calsarel.httpjob _j) throws Exception{
// switchObjectToInt gives 0 for _login, 1 for _notice, and any other job falls to default.
switch (BA.switchObjectToInt(_j,_login,_notice)) {
case 0: {
if (_j._success) {
// The reply goes through tmp.csv in the internal directory because the table loads only from a
// file; its first line is taken as headers.
Common.File.WriteString(Common.File.getDirInternal(),"tmp.csv",_j._getstring());
mostCurrent._accdata._loadtablefromcsv(Common.File.getDirInternal(),"tmp.csv",Common.True);
// row 1 of the account is the password
if ((mostCurrent._accdata._getvalue((int) (1),(int) (1))).equals(mostCurrent._txtpassword.getText())) {
// A match starts the second request, so userpanel opens only when the notice job completes.
_notice._initialize(processBA,"notice",getObject());
_notice._download(_slink+"notice");
break;
}
Common.ToastMessageShow(BA.ObjectToCharSequence("Wrong password"),Common.False);
break;
}
// Reached only when the login request itself failed.
Common.ToastMessageShow(BA.ObjectToCharSequence("Login failed"+Common.CRLF+_j._errormessage),Common.False);
break;
}
case 1: {
// A failed notice still opens userpanel, with _notitext unchanged.
if (_j._success) {
_notitext = _j._getstring();}
// The name is read from the field at this point and handed over through userpanel's static field
// before the start.
userpanel._uname = mostCurrent._txtname.getText();
Common.StartActivity(processBA,(Object)(userpanel.getObject()));
break;
}
default:
break;
}
return "";
}
/**
 * Reached once per process through initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
// the server's base link
_slink = "http://127.0.0.1:8080/";
_tpp = new anywheresoftware.b4a.keywords.constants.TypefaceWrapper();
// The shared typeface starts as the platform default.
_tpp.setObject(android.graphics.Typeface.DEFAULT);
_notitext = "";
_login = new com.calsarel.httpjob();
_notice = new com.calsarel.httpjob();
return "";
}
}
