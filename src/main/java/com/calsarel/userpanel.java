/*
 * Runs the account screen for a logged-in user. Android lifecycle callbacks are forwarded through
 * processBA to the underscore-named subs, and view building waits until WaitForLayout sees a
 * measured layout. Each resume starts a chain of HTTP jobs: an update check, then the account CSV,
 * which fills _accdata and the list. Tapping a list entry can lead to a payout that runs check,
 * save, history and append steps, all completing in _jobdone. Static fields such as _uname, _cd,
 * _outmoney, _code and _moneymode carry values between these steps, and
 * _progressshow/_progresshide bracket each network step.
 */
package com.calsarel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.CSBuilder;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class userpanel extends Activity implements B4AActivity{
	/**
	 * The instance that currently owns the screen. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set. Every static underscore sub reaches its views through it,
	 * so those subs only work while an instance is current.
	 */
	public static userpanel mostCurrent;
	/**
	 * Set by WaitForLayout once afterFirstLayout has run for the latest onCreate, and reset at the
	 * start of every onCreate, so the deferred setup runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create event of this process has been raised. It is
	 * passed to that event as its first-time flag and then cleared.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA built by the first onCreate and reused by later instances. Hooks, sub
	 * lookups and event dispatch for this screen all go through it.
	 */
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. A later onCreate finishes it,
     * so two copies of this screen never stay alive together.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but leaves mostCurrent set and the activity
     * unpaused.
     */
    public static boolean dontPause;
    /**
     * Cached results of subExists for the key subs. They stay null until the first key event and
     * are looked up only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

/**
 * Returns the class itself. It is used as the event target of the HTTP jobs and as the activity to
 * restart in _jobdone.
 */
public static Class<?> getObject() {
		return userpanel.class;
	}
	/**
	 * Hooks get the first chance at a key. If activity_keypress exists and the key is back on API
	 * 18 or later, the event is posted to the handler and reported as consumed at once, so the sub
	 * runs after this callback returns. Other keys call the sub synchronously and fall through to
	 * super unless it consumes them.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
		    if (keyCode == KeyEvent.KEYCODE_BACK &&
                    android.os.Build.VERSION.SDK_INT >= 18) {
            	HandleKeyDelayed hk = new HandleKeyDelayed();
            	hk.kc = keyCode;
            	BA.handler.post(hk);
            	return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress and turns its answer into the handled result. A true or null answer
	 * consumes the key. A false answer on the back key finishes the activity. A false answer on
	 * any other key returns false, so onKeyDown passes it to super. For example,
	 * _activity_keypress answers true for back while the loading bar is visible, so back is
	 * ignored during a request.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true)
                return true;
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
		}
	}
    /**
     * Same pattern as onKeyDown, but without the delayed back-key path: activity_keyup runs
     * directly, and a true or null result consumes the key.
     */
    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

	/**
	 * The first creation builds processBA, loads the sub table and records the display density. A
	 * later creation finishes the paused previous instance instead. The activity stays marked as
	 * paused and gets an empty BALayout. The real setup waits for WaitForLayout, which is posted
	 * after 5 ms here only when the starter helper returns true.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.calsarel", "com.calsarel.userpanel");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (userpanel).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
               
        // Drops the shared activity BA so nothing reaches the previous instance's views until
        // afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a nonzero width. It then copies the measured height
	 * and width into the layout params and runs afterFirstLayout once. It stops early if the setup
	 * has already run or no instance is current.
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
	 * Does the deferred setup in a fixed order: the activity BA, the wrapper, process globals
	 * before activity globals, activity_create, and then the first resume. It is skipped if
	 * another instance became current while the layout was pending.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.calsarel", "com.calsarel.userpanel");
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the shared view id counter before any views are created for this instance.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.calsarel.userpanel", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals from the main class must exist before this screen's globals and
        // activity_create use them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (userpanel) Create, isFirst = " + isFirst + " **");
        // Raised while isFirst still holds the old value, so the sub sees true only on the first
        // creation in the process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// activity_create may have started another activity or finished this one. If this is no
		// longer the current instance, the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (userpanel) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Calls invalidateOptionsMenu through reflection, so menu items added during
        // activity_create are built on API 11 and later.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Collects menu items lazily. onCreateOptionsMenu turns them into real menu entries.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button when activity_actionbarhomeclick exists. A hook may take
	 * over the whole menu. With no collected items it returns false, so no menu is shown. Each
	 * item gets its title, an optional icon, and show-as-action flag 1 (SHOW_AS_ACTION_IF_ROOM)
	 * when addToBar is set. Its click raises the lower-cased event name plus _click.
	 */
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}   
	 /**
	  * The home button id is routed to activity_actionbarhomeclick. Any other item goes to super,
	  * because collected items already have their own click listeners.
	  */
	 @Override
	 public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
    /**
     * Always returns true after the hook, so the menu is shown whatever the hook did.
     */
    @Override
    public boolean onPrepareOptionsMenu(android.view.Menu menu) {
        super.onPrepareOptionsMenu(menu);
        processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
        return true;
        
    }
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }
    /**
     * The focus event is raised only when the matching sub exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
    	   processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the item's event from the UI thread, with the item title as the sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
	/**
	 * Replaces the stored intent, so later getIntent calls return the newest one.
	 */
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Does nothing until afterFirstLayout has created _activity, or when another instance is
     * current. It dismisses any open message box and raises activity_pause with isFinishing as
     * UserClosed. Unless dontPause is set, it marks the process paused and clears mostCurrent. If
     * the activity is not finishing, it is remembered in previousOne.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
        anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (userpanel) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (userpanel) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Clears previousOne so a destroyed instance is never finished again by a later onCreate.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * Makes this the current instance again. activityBA is null on a fresh creation, so the first
     * resume comes from afterFirstLayout and not from here.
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
        processBA.runHook("onresume", this, null);
	}
    /**
     * Posted by onResume so activity_resume runs after the framework callback. It holds a weak
     * reference and does nothing if that activity stopped being current before the message ran,
     * for example after a quick pause.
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
            BA.LogInfo("** Activity (userpanel) Resume **");
		    if (mostCurrent != null)
                processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * The result and its data go to processBA. The hook receives only the two codes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	
	/**
	 * Raises the globals event, which is handled by _globals and creates fresh view wrappers for
	 * this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

    /**
     * Raises one activity_permissionresult event per permission. A grant result of 0 is
     * PackageManager.PERMISSION_GRANTED, so it is sent as true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int i = 0; i < permissions.length; i++) {
            Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
        }
    }

    /**
     * Runs initializeProcessGlobals of the main class through reflection. Any failure is rethrown
     * unchecked, which stops afterFirstLayout.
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
 * Balance string read from _accdata column 1, row 2. _payoutcheck parses it as a number.
 */
public static String _cd = "";
/**
 * User name appended to the account, payout, history and save requests.
 */
public static String _uname = "";
/**
 * 10 ms timer that slides the loading label. It runs only between _progressshow and _progresshide.
 */
public static anywheresoftware.b4a.objects.Timer _loader = null;
public anywheresoftware.b4a.objects.EditTextWrapper _notibar = null;
/**
 * Table built from the downloaded account CSV, stored as column then row. Column 1 holds row 0
 * (shown as phone), row 1 (shown as password), row 2 (balance) and row 4 (status). Rows 5 and up
 * are history entries, with text, date and key in columns 1 to 3.
 */
public com.calsarel.table _accdata = null;
public anywheresoftware.b4a.objects.ListViewWrapper _lv = null;
public anywheresoftware.b4a.objects.PanelWrapper _mainpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _menupanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _loadingbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _loading = null;
/**
 * Full-screen overlay that sits above the other panels. Its transparent button swallows touches
 * while it is visible.
 */
public anywheresoftware.b4a.objects.PanelWrapper _disable = null;
public com.calsarel.hpslide _menu = null;
public anywheresoftware.b4a.objects.IME _im = null;
/**
 * The HTTP jobs from here to _updatechecker are told apart by identity in _jobdone's switch:
 * update checker 0, account 1, accountUpdater 2, oldpayoutCheck 3, newpayoutsave 4, historyUpdate
 * 5, accountUpdater2 6.
 */
public static com.calsarel.httpjob _account = null;
public static anywheresoftware.b4a.objects.Timer _notitimer = null;
public static com.calsarel.httpjob _accountupdater = null;
public static com.calsarel.httpjob _oldpayoutcheck = null;
public static com.calsarel.httpjob _newpayoutsave = null;
public static com.calsarel.httpjob _historyupdate = null;
/**
 * Payout amount from the dialog, truncated to a whole number. It is written to the payout record
 * and to the history text.
 */
public static long _outmoney = 0L;
/**
 * DateTime.Now ticks taken when the payout record is saved. It names the history record and is
 * later parsed back into a date.
 */
public static String _code = "";
public static com.calsarel.httpjob _accountupdater2 = null;
public static com.calsarel.httpjob _updatechecker = null;
/**
 * Full notice text copied from main. The scrolling bar restarts from it whenever it runs empty.
 */
public static String _notitext = "";
/**
 * Set when the list entry with value 6 is tapped, so the next account load opens the payout
 * dialog. _payoutcheck or a failed account load clears it.
 */
public static boolean _moneymode = false;
public com.calsarel.main _main = null;
public com.calsarel.history _history = null;
public com.calsarel.playingtables _playingtables = null;
public com.calsarel.starter _starter = null;
public com.calsarel.threede _threede = null;
public com.calsarel.twode _twode = null;
public com.calsarel.httputils2service _httputils2service = null;
/**
 * Builds the screen in code. Views added later are drawn on top, so _disable, added last to the
 * activity, covers mainpanel and menupanel. The loading bar, 5 dip high at 75 dip, overlaps the
 * top of the notice bar. The list starts at 115 dip. The three jobs started inside _jobdone are
 * initialized here, while the others are initialized right before their own requests.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _tmp = null;
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"crop.jpg").getObject()));
mostCurrent._mainpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._menupanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._mainpanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._menupanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// The slide menu works on menupanel and is given 65% of the screen width.
mostCurrent._menu._initialize(mostCurrent.activityBA,mostCurrent._menupanel,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (65),mostCurrent.activityBA),getObject(),"Menu",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
mostCurrent._menu._set_title("\u1021\u1000\u1031\u102c\u1004\u1037\u103a \u1021\u1000\u103c\u1031\u102c\u1004\u103a\u1038\u1021\u101b\u102c");
_notitimer.Initialize(processBA,"notitimer",(long) (100));
mostCurrent._notibar.Initialize(mostCurrent.activityBA,"");
mostCurrent._notibar.setTextSize((float) (14));
mostCurrent._notibar.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
// Disabled, so the notice bar only displays scrolling text and cannot be edited.
mostCurrent._notibar.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._notibar.setColor((int) (0xff61107f));
mostCurrent._notibar.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._notibar.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._notibar.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._disable.Initialize(mostCurrent.activityBA,"");
mostCurrent._activity.AddView((android.view.View)(mostCurrent._disable.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// transparent button that swallows touches while a request is running
_tmp = new anywheresoftware.b4a.objects.ButtonWrapper();
_tmp.Initialize(mostCurrent.activityBA,"");
_tmp.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._disable.AddView((android.view.View)(_tmp.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._disable.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._loadingbar.Initialize(mostCurrent.activityBA,"");
mostCurrent._loading.Initialize(mostCurrent.activityBA,"");
// Ticks every 10 ms once enabled. It stays off until _progressshow.
_loader.Initialize(processBA,"loader",(long) (10));
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._loadingbar.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._loadingbar.AddView((android.view.View)(mostCurrent._loading.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
mostCurrent._loading.setColor((int) (0xff1b78ca));
// Hides the bar and parks the label off-screen before any request shows it.
_progresshide();
mostCurrent._accdata._initialize(mostCurrent.activityBA,getObject(),"accdata");
// Added with zero width and height, so the table holds data without taking screen space.
mostCurrent._accdata._addtoview((anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._activity.getObject()))),(int) (0),(int) (0),(int) (0),(int) (0));
mostCurrent._lv.Initialize(mostCurrent.activityBA,"LV");
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._lv.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (115)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20))),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// Trims the list from the full screen height by its own top, 10 dip and 5% of the height. For
// example, with 100%y = 1000 px and density 2: 1000 − 230 − 20 − 50 = 700 px.
mostCurrent._lv.setHeight((int) (mostCurrent._lv.getHeight()-mostCurrent._lv.getTop()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))-anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (5),mostCurrent.activityBA)));
// The second line of each item is always empty, so the first label is stretched to the full item
// height and centered vertically.
mostCurrent._lv.getTwoLinesAndBitmap().Label.setTop((int) (0));
mostCurrent._lv.getTwoLinesAndBitmap().Label.setHeight(mostCurrent._lv.getTwoLinesAndBitmap().getItemHeight());
mostCurrent._lv.getTwoLinesAndBitmap().Label.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
_notitext = main._notitext;
mostCurrent._notibar.setText(BA.ObjectToCharSequence(_notitext));
_notitimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im.Initialize("im");
_newpayoutsave._initialize(processBA,"newpayoutsave",getObject());
_historyupdate._initialize(processBA,"historyUpdate",getObject());
_accountupdater2._initialize(processBA,"accountUpdater2",getObject());
_moneymode = anywheresoftware.b4a.keywords.Common.False;
return "";
}
/**
 * A true answer makes HandleKeyDelayed consume the key. A false answer on back lets it finish the
 * activity.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
// the back key is consumed while the loading bar is shown
switch (BA.switchObjectToInt(_keycode,anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0:
if (mostCurrent._loadingbar.getVisible()) { 
return true;}
break;
default:
break;
}
return false;
}
/**
 * Nothing to save on pause, because the account is reloaded from the server on every resume.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Each resume, and each payout tap, restarts the whole chain: the progress overlay is shown, then
 * the update check runs, and its completion in _jobdone fetches the account.
 */
public static String  _activity_resume() throws Exception{
_progressshow();
_updatechecker._initialize(processBA,"UpdateChecker",getObject());
_updatechecker._download(main._slink+"update.php");
return "";
}
/**
 * Runs through the globals event for every new instance, so views belonging to a destroyed
 * instance are never reused. _moneymode is also reset here.
 */
public static String  _globals() throws Exception{
mostCurrent._im = new anywheresoftware.b4a.objects.IME();
mostCurrent._menu = new com.calsarel.hpslide();
mostCurrent._notibar = new anywheresoftware.b4a.objects.EditTextWrapper();
_notitext = "";
mostCurrent._accdata = new com.calsarel.table();
mostCurrent._lv = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._mainpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._menupanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._loadingbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._loading = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._disable = new anywheresoftware.b4a.objects.PanelWrapper();
_moneymode = false;
return "";
}
/**
 * Dispatches on which job finished. switchObjectToInt returns the index of the matching job, and
 * an unknown job falls to default. Every failure branch hides the progress overlay or exits the
 * app, so the touch-blocking overlay is not left up.
 */
public static String  _jobdone(com.calsarel.httpjob _j) throws Exception{
switch (BA.switchObjectToInt(_j,_updatechecker,_account,_accountupdater,_oldpayoutcheck,_newpayoutsave,_historyupdate,_accountupdater2)) {
case 0: {
// A successful response without a comma is treated like a failed request, and the app exits.
if (_j._success && _j._getstring().contains(",")) {
// the response is "<version code>,<version name>"
String _resp = _j._getstring();
String _version = _resp.substring(0,_resp.indexOf(","));
String _display = _resp.substring(_resp.indexOf(",")+1);
// Only a strictly greater code triggers the update. For example, "12,1.2" against installed code
// 11 finishes this screen and opens the download page, while against code 12 it goes on to fetch
// the account.
if (Double.parseDouble(_version)>Common.Application.getVersionCode()) {
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("version: "+_display+" \u1021\u101e\u1005\u103a\u1011\u103d\u1000\u103a\u1014\u1031\u1015\u102b\u101e\u1016\u103c\u1004\u1037\u103a download \u101a\u1030\u101e\u103d\u1004\u103a\u1038\u1015\u1031\u1038\u1015\u102b")).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),false);
Phone.PhoneIntents _in = new Phone.PhoneIntents();
mostCurrent._activity.Finish();
Common.StartActivity(processBA,_in.OpenBrowser(main._slink+"download.php"));
break;
}
// The update check passed, so the account CSV for _uname is requested next. Its completion is case
// 1.
_account._initialize(processBA,"account",getObject());
_account._download(main._slink+"users/"+_uname);
break;
}
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection error"+anywheresoftware.b4a.keywords.Common.CRLF+"Please login again"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ExitApplication();
break;
}
case 1: {
_progresshide();
if (_j._success) {
// The response is saved to tmp.csv in the internal folder and loaded back into the table.
// _userdataview later edits and saves this same file.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp.csv",_j._getstring());
mostCurrent._accdata._loadtablefromcsv(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp.csv",anywheresoftware.b4a.keywords.Common.True);
// The balance string is kept for _payoutcheck, which parses it.
_cd = mostCurrent._accdata._getvalue((int) (1),(int) (2));
mostCurrent._lv.Clear();
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Color(Common.Colors.Gray).Size(15).Append(BA.ObjectToCharSequence("Account status")).PopAll();
mostCurrent._lv.AddSingleLine(BA.ObjectToCharSequence(_cs.getObject()));
CSBuilder _cs2 = new CSBuilder();
_cs2.Initialize().Color(Common.Colors.DarkGray).Size(14).Append(BA.ObjectToCharSequence("Username: ")).Color(-58193).Append(BA.ObjectToCharSequence(_uname)).PopAll();
// The last argument of each list entry is the value that _lv_itemclick matches: 5 opens user data,
// 6 starts a payout, 1 opens history, 2 opens playing tables.
mostCurrent._lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_cs2.getObject()),BA.ObjectToCharSequence(""),(Bitmap)(Common.LoadBitmap(File.getDirAssets(),"profile.png").getObject()),(int) (5));
CSBuilder _cs3 = new CSBuilder();
_cs3.Initialize().Color(Common.Colors.DarkGray).Size(14).Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u101c\u1000\u103a\u1000\u103b\u1014\u103a\u1004\u103d\u1031: \u1014\u103e\u1004\u1037\u103a \u1004\u103d\u1031\u1011\u102f\u1010\u103a\u101b\u1014\u103a ")).Color(-58193).Size(25).Append(BA.ObjectToCharSequence(_cd)).PopAll();
mostCurrent._lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_cs3.getObject()),BA.ObjectToCharSequence(""),(Bitmap)(Common.LoadBitmap(File.getDirAssets(),"money.png").getObject()),(int) (6));
CSBuilder _cs4 = new CSBuilder();
_cs4.Initialize().Color(Common.Colors.DarkGray).Size(14).Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1014\u1031\u102c\u1000\u103a\u1006\u102f\u1036\u1038 \u101c\u102f\u1015\u103a\u1006\u1031\u102c\u1004\u103a\u1001\u103b\u1000\u103a\u1019\u103b\u102c\u1038 ")).PopAll();
mostCurrent._lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_cs4.getObject()),BA.ObjectToCharSequence(""),(Bitmap)(Common.LoadBitmap(File.getDirAssets(),"history.png").getObject()),(int) (1));
CSBuilder _cs5 = new CSBuilder();
_cs5.Initialize().Color(Common.Colors.Gray).Size(15).Append(BA.ObjectToCharSequence("Options")).PopAll();
mostCurrent._lv.AddSingleLine(BA.ObjectToCharSequence(_cs5.getObject()));
CSBuilder _cs6 = new CSBuilder();
_cs6.Initialize().Color(Common.Colors.DarkGray).Size(14).Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1000\u1005\u102c\u1038\u101d\u102d\u102f\u1004\u103a\u1038\u1019\u103b\u102c\u1038\u1021\u1010\u103d\u1004\u103a\u1038 \u101d\u1004\u103a\u101b\u1014\u103a")).PopAll();
mostCurrent._lv.AddTwoLinesAndBitmap2(BA.ObjectToCharSequence(_cs6.getObject()),BA.ObjectToCharSequence(""),(Bitmap)(Common.LoadBitmap(File.getDirAssets(),"player.png").getObject()),(int) (2));
// Any status text other than exactly active ends the application.
if ((mostCurrent._accdata._getvalue((int) (1),(int) (4))).equals("active") == false) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Account is not active"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ExitApplication();
}
// A payout tap set _moneymode before reloading, so the dialog opens only after the list and _cd
// hold the fresh balance.
if (_moneymode) { 
_payoutcheck();
}
break;
}
_moneymode = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection error"+anywheresoftware.b4a.keywords.Common.CRLF+"Please login again"),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.ExitApplication();
break;
}
case 2: {
// On success the app exits, so the next login reads the updated account data.
if (_j._success) {
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1015\u103c\u1004\u103a\u1006\u1004\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e\napp \u101e\u102d\u102f\u1037 \u1015\u103c\u1014\u103a\u101c\u100a\u103a Login \u101d\u1004\u103a\u1015\u102b")).PopAll();
Common.Msgbox(BA.ObjectToCharSequence(_cs.getObject()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
Common.ExitApplication();
break;
}
_progresshide();
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b")).PopAll();
Common.Msgbox(BA.ObjectToCharSequence(_cs.getObject()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
break;
}
case 3: {
// a found record means an earlier payout is still pending
if (_j._success) {
_progresshide();
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1015\u102e\u1038\u1001\u1032\u1037\u101e\u1031\u102c \u1004\u103d\u1031\u1011\u102f\u1010\u103a\u1019\u103e\u102f \u1010\u1001\u102f \u1019\u1015\u102e\u1038\u101e\u1031\u1038\u1015\u102b  \u1011\u1015\u103a\u1011\u102f\u1010\u103a\u101c\u102d\u102f\u1037 \u1019\u101b\u1014\u102d\u102f\u1004\u103a\u1015\u102b")).PopAll();
Common.Msgbox(BA.ObjectToCharSequence(_cs.getObject()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
break;
}
// A failure whose message contains neither "Not Found" nor "Oops," is treated as a connection
// problem. Either marker means no pending payout exists, so the new one is saved.
String _err = _j._errormessage;
if (!_err.contains("Not Found") && !_err.contains("Oops,")) {
_progresshide();
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b")).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),false);
break;
}
// The payout record body is just the amount. _code is stamped before posting so the history steps
// can reuse it. The progress overlay stays up through the following jobs.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp",BA.NumberToString(_outmoney));
_code = BA.NumberToString(DateTime.getNow());
_newpayoutsave._postfile(main._slink+"save.php?name=payout/"+_uname,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp");
break;
}
case 4: {
if (_j._success) {
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1019\u103e\u1010\u103a\u1010\u1019\u103a\u1038 \u101e\u102d\u1019\u103a\u1038\u1015\u1031\u1038\u1014\u1031\u101e\u100a\u103a")).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),false);
String _his = BA.NumberToString(_outmoney)+" \u1000\u103b\u1015\u103a \u1011\u102f\u1010\u103a\u101a\u1030\u101b\u1014\u103a  \u101c\u102f\u1015\u103a\u1006\u1031\u102c\u1004\u103a\u1001\u1032\u1037\u1015\u102b\u101e\u100a\u103a";
// This overwrites the tmp file that held the amount, which was already posted, with the history
// text for the next post. Its completion is case 5.
File.WriteString(File.getDirInternal(),"tmp",_his);
_historyupdate._postfile(main._slink+"save.php?name=user_his/"+_code,File.getDirInternal(),"tmp");
break;
}
_progresshide();
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1019\u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1015\u102b\u104b \u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b")).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),false);
break;
}
case 5: {
if (_j._success) {
// _code holds the ticks of the payout request
String _day = BA.NumberToString(DateTime.GetDayOfMonth((long) Double.parseDouble(_code)));
// The date is built from unpadded numbers. For example, day 5, month 3, hour 9 and minute 7 give
// "5-3-<year> 9:7". It is then sent with the name, the fixed data text and _code as the key.
String _month = BA.NumberToString(DateTime.GetMonth((long) Double.parseDouble(_code)));
String _year = BA.NumberToString(DateTime.GetYear((long) Double.parseDouble(_code)));
String _hour = BA.NumberToString(DateTime.GetHour((long) Double.parseDouble(_code)));
String _date = _day+"-"+_month+"-"+_year+" "+_hour+":"+BA.NumberToString(DateTime.GetMinute((long) Double.parseDouble(_code)));
_accountupdater2._download(main._slink+"users/appendhistory.php?name="+_uname+"&data=\u1004\u103d\u1031\u1011\u102f\u1010\u103a\u1001\u103c\u1004\u103a\u1038&date="+_date+"&key="+_code);
break;
}
_progresshide();
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1019\u103e\u1010\u103a\u1010\u1019\u103a\u1038 \u1019\u101e\u102d\u1019\u103a\u1038\u1014\u102d\u102f\u1004\u103a\u1015\u102b\u104b \u101e\u102d\u102f\u1037\u101e\u1031\u102c\u103a\u101c\u100a\u103a\u1038 \u1004\u103d\u1031\u1011\u102f\u1010\u103a\u101b\u1014\u103a \u1019\u103e\u102c\u101a\u1030\u1001\u1032\u1037\u1016\u103c\u1004\u103a\u1038 \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1015\u102b\u101e\u100a\u103a")).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),true);
break;
}
case 6: {
if (_j._success) {
_progresshide();
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1004\u103d\u1031\u1011\u102f\u1010\u103a\u101b\u1014\u103a \u1019\u103e\u102c\u101a\u1030\u1019\u103e\u102f \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1015\u102b\u101e\u100a\u103a")).PopAll();
Common.Msgbox(BA.ObjectToCharSequence(_cs.getObject()),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
// Finishing and restarting this activity runs a fresh resume, which reloads the account with the
// new balance.
mostCurrent._activity.Finish();
Common.StartActivity(processBA,getObject());
break;
}
_progresshide();
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1019\u103e\u1010\u103a\u1010\u1019\u103a\u1038 \u1019\u101e\u102d\u1019\u103a\u1038\u1014\u102d\u102f\u1004\u103a\u1015\u102b\u104b \u101e\u102d\u102f\u1037\u101e\u1031\u102c\u103a\u101c\u100a\u103a\u1038 \u1004\u103d\u1031\u1011\u102f\u1010\u103a\u101b\u1014\u103a \u1019\u103e\u102c\u101a\u1030\u1001\u1032\u1037\u1016\u103c\u1004\u103a\u1038 \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1015\u102b\u101e\u100a\u103a")).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),true);
break;
}
default:
break;
}
return "";
}
/**
 * Moves the label 5 dip per tick. Once its left edge passes the screen width, it jumps back to
 * −60% of the width and re-enters from the left. For example, at 1080 px wide and density 3 it
 * steps 15 px and wraps to −648 px.
 */
public static String  _loader_tick() throws Exception{
mostCurrent._loading.setLeft((int) (mostCurrent._loading.getLeft()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
if (mostCurrent._loading.getLeft()>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
mostCurrent._loading.setLeft((int) (-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA)));};
return "";
}
/**
 * Matches the value stored with each list entry. Value 1 opens history, value 2 opens playing
 * tables, value 5 opens the user data dialog, and value 6 sets money mode and reruns the resume
 * chain.
 */
public static String  _lv_itemclick(int _index,Object _value) throws Exception{
anywheresoftware.b4a.objects.collections.List _ls = null;
String _n = "";
int _i = 0;
if (_value.equals((Object)(1))) { 
// At least one history entry is needed, because rows 0 to 4 hold account fields.
if (mostCurrent._accdata._getsize()>5) { 
_ls = new anywheresoftware.b4a.objects.collections.List();
_ls.Initialize();
// history rows are listed from the last row backwards
_n = BA.NumberToString(mostCurrent._accdata._getsize());
{
// Walks history rows from size − 1 down to 5. For example, size 8 gives i = 5, 6, 7 and rows 7, 6,
// 5. Each entry packs the text, date and key into one tagged string.
final int step5 = 1;
final int limit5 = (int) (mostCurrent._accdata._getsize()-1);
_i = (int) (5) ;
for (;_i <= limit5 ;_i = _i + step5 ) {
_n = BA.NumberToString(Double.parseDouble(_n)-1);
_ls.Add((Object)(mostCurrent._accdata._getvalue((int) (1),(int) (Double.parseDouble(_n)))+"<date>"+mostCurrent._accdata._getvalue((int) (2),(int) (Double.parseDouble(_n)))+"</date><key>"+mostCurrent._accdata._getvalue((int) (3),(int) (Double.parseDouble(_n)))+"</key>"));
 }
};
// The list is handed over through history's static field before its activity starts.
history._ls = _ls;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(history.getObject()));
 }else {
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1019\u100a\u103a\u101e\u100a\u1037\u103a \u101c\u102f\u1015\u103a\u1006\u1031\u102c\u1004\u103a\u1001\u103b\u1000\u103a \u1019\u103e\u1010\u103a\u1010\u1019\u103a\u1038\u101f\u1031\u102c\u1004\u103a\u1038\u1019\u103e \u1019\u101b\u103e\u102d\u1014\u1031\u101e\u1031\u1038\u1015\u102b")).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),false);
 };
 };
if (_value.equals((Object)(2))) { 
// The user name is handed over through a static field before the playing tables activity starts.
playingtables._uname = _uname;
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(playingtables.getObject()));
 };
if (_value.equals((Object)(5))) { 
_userdataview();
 };
if (_value.equals((Object)(6))) { 
_moneymode = anywheresoftware.b4a.keywords.Common.True;
_activity_resume();
 };
return "";
}
public static String  _notitimer_tick() throws Exception{
String _ns = "";
// scrolls the notice one character per tick
_ns = mostCurrent._notibar.getText();
// Every 100 ms the bar loses its first character. When it is empty it is refilled in the same
// tick. For example, "abc" shows "bc", then "c", then "abc" again.
if (_ns.length()>0) {
_ns = _ns.substring((int) (1));}
mostCurrent._notibar.setText(BA.ObjectToCharSequence(_ns));
// The typeface is reapplied on every tick.
mostCurrent._notibar.setTypeface((android.graphics.Typeface)(main._tpp.getObject()));
if (mostCurrent._notibar.getText().length()<=0) { 
mostCurrent._notibar.setText(BA.ObjectToCharSequence(_notitext));};
return "";
}
/**
 * Money mode is cleared first, so one tap opens the dialog at most once. Balances of 1000 or less
 * do nothing. The response is read right after Show returns. A non-empty amount up to the balance
 * starts the pending-payout check, whose completion is case 3.
 */
public static String  _payoutcheck() throws Exception{
InputDialog.CustomDialog _dialog = null;
PanelWrapper _id = null;
LabelWrapper _la = null;
EditTextWrapper _amount = null;
_moneymode = anywheresoftware.b4a.keywords.Common.False;
if (Double.parseDouble(_cd)>1000) { 
_dialog = new InputDialog.CustomDialog();
_id = new PanelWrapper();
_id.Initialize(mostCurrent.activityBA,"");
_dialog.AddView(_id.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
_la = new LabelWrapper();
_amount = new EditTextWrapper();
_la.Initialize(mostCurrent.activityBA,"");
_la.setTextSize((float) (14));
_la.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_la.setText(BA.ObjectToCharSequence("\u1004\u103d\u1031\u1015\u1019\u102c\u100f: "));
_la.setTypeface(main._tpp.getObject());
_amount.Initialize(mostCurrent.activityBA,"");
_amount.setTextSize((float) (14));
_amount.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Restricts the amount field to the digits 0 to 9 through the IME filter.
mostCurrent._im.SetCustomFilter(_amount.getObject(),3,"0123456789");
_amount.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
_amount.setHint("AMOUNT");
// Label and field each get half of the panel width minus 15% of the screen, side by side. For
// example, at 1000 px that is (1000 − 150) / 2 = 425 px each, with the field starting at 425.
_id.AddView(_la.getObject(),0,0,(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
_id.AddView(_amount.getObject(),(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),0,(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
_id.setHeight(Common.PerYToCurrent(9.0F,mostCurrent.activityBA));
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1004\u103d\u1031\u1011\u102f\u1010\u103a\u101b\u1014\u103a")).PopAll();
_dialog.Show(BA.ObjectToString(_cs),"OK","","Cancel",mostCurrent.activityBA,(Bitmap)(Common.Null));
int _re = _dialog.getResponse();
if (_re==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE && _amount.getText().length()>0) { 
if (Double.parseDouble(_amount.getText())>Double.parseDouble(_cd)) { 
CSBuilder _cs2 = new CSBuilder();
_cs2.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u101c\u1000\u103a\u1000\u103b\u1014\u103a\u1004\u103d\u1031\u1011\u1000\u103a \u1000\u103b\u1031\u102c\u103a\u101c\u103d\u1014\u103a\u1019\u103e\u102f")).PopAll();
Common.ToastMessageShow(BA.ObjectToCharSequence(_cs2.getObject()),false);
}else {
// The amount is truncated to a whole number.
_outmoney = (long)(Double.parseDouble(_amount.getText()));
_oldpayoutcheck._initialize(processBA,"oldpayoutCheck",getObject());
_oldpayoutcheck._download(main._slink+"payout/"+_uname);
_progressshow();
}
}
}
return "";
}
/**
 * Runs once per process. The shared strings are reset, and the timers and jobs are created here,
 * so later initialize calls reuse the same objects that _jobdone compares by identity.
 */
public static String  _process_globals() throws Exception{
_cd = "";
_uname = "";
_loader = new anywheresoftware.b4a.objects.Timer();
_account = new com.calsarel.httpjob();
_notitimer = new anywheresoftware.b4a.objects.Timer();
_accountupdater = new com.calsarel.httpjob();
_oldpayoutcheck = new com.calsarel.httpjob();
_newpayoutsave = new com.calsarel.httpjob();
_historyupdate = new com.calsarel.httpjob();
_outmoney = 0L;
_code = "";
_accountupdater2 = new com.calsarel.httpjob();
_updatechecker = new com.calsarel.httpjob();
return "";
}
/**
 * Undoes _progressshow: the label is parked off-screen, the bar is hidden, the slide timer stops
 * and touches reach the screen again.
 */
public static String  _progresshide() throws Exception{
mostCurrent._loading.setLeft((int) (-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA)));
mostCurrent._loadingbar.setVisible(anywheresoftware.b4a.keywords.Common.False);
_loader.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._disable.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The label restarts at −60% of the width on every show, and the overlay blocks touches until
 * _progresshide runs.
 */
public static String  _progressshow() throws Exception{
mostCurrent._loading.setLeft((int) (-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA)));
mostCurrent._loadingbar.setVisible(anywheresoftware.b4a.keywords.Common.True);
_loader.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._disable.setVisible(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Shows fields labelled phone and password, prefilled from table rows 0 and 1. The second row is
 * placed under the first using its top plus its height, and the panel ends 2% of the screen height
 * below it. After two confirmations it writes the edits into the table, saves tmp.csv and posts it
 * for _uname. The completion is case 2.
 */
public static String  _userdataview() throws Exception{
InputDialog.CustomDialog _dialog = null;
PanelWrapper _id = null;
anywheresoftware.b4a.objects.LabelWrapper _la1 = null;
anywheresoftware.b4a.objects.EditTextWrapper _tx1 = null;
anywheresoftware.b4a.objects.LabelWrapper _la2 = null;
anywheresoftware.b4a.objects.EditTextWrapper _tx2 = null;
int _r = 0;
_dialog = new InputDialog.CustomDialog();
_id = new PanelWrapper();
_id.Initialize(mostCurrent.activityBA,"");
_dialog.AddView(_id.getObject(),0,0,Common.PerXToCurrent(100.0F,mostCurrent.activityBA),Common.PerYToCurrent(10.0F,mostCurrent.activityBA));
_la1 = new anywheresoftware.b4a.objects.LabelWrapper();
_tx1 = new anywheresoftware.b4a.objects.EditTextWrapper();
_la2 = new anywheresoftware.b4a.objects.LabelWrapper();
_tx2 = new anywheresoftware.b4a.objects.EditTextWrapper();
_la1.Initialize(mostCurrent.activityBA,"");
_la1.setTextSize((float) (14));
_la1.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_la1.setText(BA.ObjectToCharSequence("phone: "));
_tx1.Initialize(mostCurrent.activityBA,"");
_tx1.setTextSize((float) (14));
_tx1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Only the phone field gets the digits-only filter. The password field accepts any text.
mostCurrent._im.SetCustomFilter(_tx1.getObject(),3,"0123456789");
_tx1.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
_tx1.setText(BA.ObjectToCharSequence(mostCurrent._accdata._getvalue((int) (1),(int) (0))));
_la2.Initialize(mostCurrent.activityBA,"");
_la2.setTextSize((float) (14));
_la2.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_la2.setText(BA.ObjectToCharSequence("password: "));
_tx2.Initialize(mostCurrent.activityBA,"");
_tx2.setTextSize((float) (14));
_tx2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_tx2.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
_tx2.setText(BA.ObjectToCharSequence(mostCurrent._accdata._getvalue((int) (1),(int) (1))));
_id.AddView(_la1.getObject(),0,0,(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
_id.AddView(_tx1.getObject(),(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),0,(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
_id.AddView(_la2.getObject(),0,_tx1.getTop()+_tx1.getHeight(),(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
_id.AddView(_tx2.getObject(),(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),_tx1.getTop()+_tx1.getHeight(),(int) ((_id.getWidth()-Common.PerXToCurrent(15.0F,mostCurrent.activityBA))/2.0),Common.PerYToCurrent(8.0F,mostCurrent.activityBA));
_id.setHeight((int) (_tx2.getTop()+_tx2.getHeight()+anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (2),mostCurrent.activityBA)));
CSBuilder _cs = new CSBuilder();
_cs.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence(_uname+" \u104f \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a")).PopAll();
_dialog.Show(BA.ObjectToString(_cs),"OK","","Cancel",mostCurrent.activityBA,(Bitmap)(Common.Null));
_r = _dialog.getResponse();
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
CSBuilder _cs2 = new CSBuilder();
_cs2.Initialize().Typeface(main._tpp.getObject()).Append(BA.ObjectToCharSequence("\u1015\u103c\u1004\u103a\u1019\u103e\u102c \u101e\u1031\u1001\u103b\u102c\u1015\u102b\u101e\u101c\u102c\u1038 ?")).PopAll();
_r = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(_cs2.getObject()),BA.ObjectToCharSequence(""),"OK","","Cancel",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_r==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._accdata._setvalue((int) (1),(int) (0),_tx1.getText());
mostCurrent._accdata._setvalue((int) (1),(int) (1),_tx2.getText());
// This overwrites the copy downloaded in case 1, so the posted file is the edited table.
mostCurrent._accdata._savetabletocsv(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp.csv");
_accountupdater._initialize(processBA,"accountUpdater",getObject());
_accountupdater._postfile(main._slink+"save.php?name=users/"+_uname,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp.csv");
_progressshow();
}
}
return "";
}
}
