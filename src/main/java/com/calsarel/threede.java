/*
 * Runs one Android screen on the B4A runtime. On it the user named by _uname types three-digit
 * entries with amounts, checks them against a credit figure fetched from a server, and uploads
 * them as one batch. The Activity callbacks at the top pass into processBA, which calls the
 * underscore-named handlers (_activity_create, _activity_resume, clicks, timer ticks, _jobdone) by
 * their lowercase names. Per-screen views live on mostCurrent, while timers, HTTP jobs and the
 * upload figures are static and outlive any one instance. Each network step finishes in _jobdone,
 * which starts the next one, so account fetch, open check, old-entry fetch, credit edit, data
 * upload, receipt upload and history append always run in that order. A moving progress bar and a
 * touch-swallowing overlay block input while a request is running.
 */
package com.calsarel;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Plays two roles: an Android Activity, and the B4AActivity the runtime adds menu items to. Every
 * static handler below reaches the screen through mostCurrent, so they only work while an instance
 * is current.
 */
public class threede extends Activity implements B4AActivity{
	/**
	 * The instance that events act on. onCreate and onResume set it, and onPause clears it unless
	 * dontPause is set. The static handlers dereference it without a null check.
	 */
	public static threede mostCurrent;
	/**
	 * Stops WaitForLayout from running afterFirstLayout more than once after each onCreate.
	 * onCreate resets it to false and WaitForLayout sets it once the layout has a width.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create has been raised in this process. It is passed to that
	 * handler as its first-time flag.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide dispatcher, created on the first onCreate and reused by later instances.
	 * Handlers are looked up on it by lowercase name, so renaming a method such as _jobdone cuts
	 * it off from its events.
	 */
	public static BA processBA;
    /**
     * Per-instance runtime context, only created in afterFirstLayout. onResume checks it for null
     * to tell whether the first layout has happened yet.
     */
    BA activityBA;
    ActivityWrapper _activity;
    /**
     * Collects items given to addMenuItem; onCreateOptionsMenu turns them into real menu entries.
     * Null means no items were ever added.
     */
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing. The next onCreate finishes it
     * so that two copies of the screen never stay alive at once.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    /**
     * Cached answer to whether an activity_keypress handler exists. Null means it has not been
     * looked up yet, which keeps the lookup to the first key press.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
/**
 * Credit as text, taken from row 1, column 2 of the account CSV. _btnadd_click and _uploadstart
 * pass it to Double.parseDouble, so it must already hold a number when they run, which is after
 * the account job has succeeded.
 */
public static String _cd = "";
public static String _uname = "";
public static anywheresoftware.b4a.objects.Timer _loader = null;
public static com.calsarel.httpjob _account = null;
public static anywheresoftware.b4a.objects.Timer _notitimer = null;
public static com.calsarel.httpjob _opener = null;
public static anywheresoftware.b4a.objects.Timer _recheck = null;
public static anywheresoftware.b4a.objects.collections.List _ctnumbers = null;
public static com.calsarel.httpjob _oldcheck = null;
public static com.calsarel.httpjob _cdeditor = null;
public static com.calsarel.httpjob _datauploader = null;
public static com.calsarel.httpjob _vcuploader = null;
public static com.calsarel.httpjob _edithistory = null;
/**
 * Upload total parsed from lbltotal in _uploadstart.
 */
public static long _allamt = 0L;
/**
 * _mula, _anouk and _latkyan hold, in order, the credit before the upload, the upload total, and
 * their difference. All three are set in _uploadstart and go into the history text sent in
 * _jobdone case 5.
 */
public static String _mula = "";
public static String _latkyan = "";
public static String _anouk = "";
public com.calsarel.table _accdata = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn1 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn3 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn4 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn5 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn6 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn7 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn8 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn9 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn0 = null;
public anywheresoftware.b4a.objects.LabelWrapper _amount = null;
public anywheresoftware.b4a.objects.PanelWrapper _mainpanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _menupanel = null;
public anywheresoftware.b4a.objects.PanelWrapper _loadingbar = null;
public anywheresoftware.b4a.objects.LabelWrapper _loading = null;
public anywheresoftware.b4a.objects.PanelWrapper _disable = null;
public com.calsarel.hpslide _menu = null;
public anywheresoftware.b4a.objects.EditTextWrapper _notibar = null;
public static String _notitext = "";
public anywheresoftware.b4a.objects.LabelWrapper _lbltotal = null;
/**
 * Current entries as "number,,amount" strings, with the newest at index 0. Every total and list on
 * the screen is rebuilt from it.
 */
public anywheresoftware.b4a.objects.collections.List _planlist = null;
public anywheresoftware.b4a.objects.EditTextWrapper _closenumlbl = null;
public static String _closenumtext = "";
public anywheresoftware.b4a.objects.IME _im = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltextbox = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsend = null;
/**
 * Batch to send: the current entries plus whatever the server already held, written to the
 * internal "tmp" file just before posting.
 */
public anywheresoftware.b4a.objects.collections.List _uploadlist = null;
/**
 * Millisecond timestamp, as text, taken when Send is pressed. It keys the receipt upload and the
 * history entry, and its date parts are derived from it.
 */
public static String _vno = "";
public anywheresoftware.b4a.objects.ListViewWrapper _lv2 = null;
/**
 * 100 ms timer that rebuilds lv2 and lbltotal from planlist. Other code only edits planlist and
 * lets this tick redraw the screen.
 */
public anywheresoftware.b4a.objects.Timer _sayincheck = null;
public com.calsarel.main _main = null;
public com.calsarel.history _history = null;
public com.calsarel.playingtables _playingtables = null;
public com.calsarel.starter _starter = null;
public com.calsarel.twode _twode = null;
public com.calsarel.userpanel _userpanel = null;
public com.calsarel.httputils2service _httputils2service = null;

/**
 * Creates processBA on the first run, or finishes a stale paused instance. It then installs an
 * empty BALayout and waits for it to be measured before any handler runs, because the handlers
 * size views as percentages of the screen.
 */
@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mostCurrent = this;
    // A null processBA means this is the first instance in the process. Its subs are indexed once
    // here, and the display density is recorded for dip conversions.
    if (processBA == null) {
        processBA = new BA(getApplicationContext(), null, null, "com.calsarel", "com.calsarel.threede");
        processBA.loadHtSubs(getClass());
        BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
    } else if (previousOne != null) {
        Activity previous = previousOne.get();
        if (previous != null && previous != this) {
            BA.LogInfo("Killing previous instance (threede).");
            previous.finish();
        }
    }
    // Marked paused until afterFirstLayout or ResumeMessage raises activity_resume. Events in
    // between are treated as arriving at a paused activity.
    processBA.setActivityPaused(true);
    processBA.runHook("oncreate", this, null);
    // Drops the link to the last instance's activityBA. afterFirstLayout links the new one once it
    // exists.
    processBA.sharedProcessBA.activityBA = null;
    this.layout = new BALayout(this);
    setContentView(this.layout);
    afterFirstLayout = false;
    WaitForLayout waitForLayout = new WaitForLayout();
    // The layout poll is only scheduled here, 5 ms out, when startFromActivity returns true.
    if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
        BA.handler.postDelayed(waitForLayout, 5L);
    }
}

/**
 * Runs once the layout has real dimensions. It builds activityBA, raises globals and then
 * activity_create, and finally raises activity_resume itself, because onResume skips that step
 * while activityBA is still null.
 */
private void afterFirstLayout() {
    // Another instance may have become current while this one waited for layout. In that case none
    // of the setup below is done.
    if (this != mostCurrent)
        return;
    activityBA = new BA(this, layout, processBA, "com.calsarel", "com.calsarel.threede");
    processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
    // Restarts view id numbering so views created by this instance get ids from the start again.
    ViewWrapper.lastId = 0;
    _activity = new ActivityWrapper(activityBA, "activity");
    Msgbox.isDismissing = false;
    if (BA.isShellModeRuntimeCheck(processBA)) {
        if (isFirst)
            processBA.raiseEvent2(null, true, "SHELL", false);
        processBA.raiseEvent2(null, true, "CREATE", true, "com.calsarel.threede", processBA, activityBA, _activity, Common.Density, mostCurrent);
        _activity.reinitializeForShell(activityBA, "activity");
    }
    // Order is needed here: process globals first, then per-instance globals (new view wrappers),
    // then activity_create, which initializes and lays out those wrappers.
    initializeProcessGlobals();
    initializeGlobals();
    BA.LogInfo("** Activity (threede) Create, isFirst = " + isFirst + " **");
    processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
    // Cleared after the first create, so later instances pass false to activity_create.
    isFirst = false;
    // Checked again because the activity_create handler may have finished this instance or started
    // another one.
    if (this != mostCurrent)
        return;
    processBA.setActivityPaused(false);
    BA.LogInfo("** Activity (threede) Resume **");
    processBA.raiseEvent(null, "activity_resume");
    // invalidateOptionsMenu is called through reflection and only on API 11 or higher. This makes
    // the menu be rebuilt from the items added during create.
    if (Build.VERSION.SDK_INT >= 11) {
        try {
            Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/**
 * Keeps the items in the order they were added; onCreateOptionsMenu adds them to the menu in that
 * same order.
 */
@Override
public void addMenuItem(B4AMenuItem item) {
    if (menuItems == null)
        menuItems = new ArrayList<B4AMenuItem>();
    menuItems.add(item);
}

@Override
public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    try {
        // The action bar home button is only enabled when a home-click handler exists. It is
        // reached through reflection so that older platforms without ActionBar do not fail to
        // load.
        if (processBA.subExists("activity_actionbarhomeclick")) {
            Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
        }
    } catch (Exception e) {
        e.printStackTrace();
    }
    // A hook that returns true takes over menu creation completely, and menuItems is ignored.
    if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
        return true;
    if (menuItems == null)
        return false;
    for (B4AMenuItem bmi : menuItems) {
        MenuItem mi = menu.add(bmi.title);
        if (bmi.drawable != null)
            mi.setIcon(bmi.drawable);
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                if (bmi.addToBar) {
                    // 1 is MenuItem.SHOW_AS_ACTION_IF_ROOM, so the item goes on the action bar
                    // when there is space.
                    MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Event names are lowercased with BA.cul to match how processBA looks up handlers.
        mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
    }
    return true;
}

@Override
public boolean onOptionsItemSelected(MenuItem item) {
    // The home button raises activity_actionbarhomeclick and always counts as handled.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    return super.onOptionsItemSelected(item);
}

@Override
public boolean onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
}

@Override
protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}

@Override
protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}

@Override
public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (processBA.subExists("activity_windowfocuschanged"))
        processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
}

public static Class<?> getObject() {
    return threede.class;
}

/**
 * Gives the hook the first chance at a key, then the activity_keypress handler. Back on API 18+ is
 * always consumed at once and handled on a later message. HandleKeyDelayed finishes the activity
 * if the handler does not handle the key.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
        return true;
    if (onKeySubExist == null)
        onKeySubExist = processBA.subExists("activity_keypress");
    if (onKeySubExist) {
        // Back is posted instead of handled inline on API 18+. onKeyDown returns true straight
        // away and the handler result is applied later.
        if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
            HandleKeyDelayed delayed = new HandleKeyDelayed();
            delayed.kc = keyCode;
            BA.handler.post(delayed);
            return true;
        } else {
            // Other keys call the handler synchronously. If it does not handle the key, the
            // default Activity behaviour runs.
            boolean handled = new HandleKeyDelayed().runDirectly(keyCode);
            if (handled)
                return true;
        }
    }
    return super.onKeyDown(keyCode, event);
}

@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
    if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
        return true;
    // Same lazy lookup as onKeySubExist, for the key-up handler.
    if (onKeyUpSubExist == null)
        onKeyUpSubExist = processBA.subExists("activity_keyup");
    if (onKeyUpSubExist) {
        Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
        // A null result, as when the event could not be raised, counts as handled and swallows the
        // key.
        if (handled == null || handled == true)
            return true;
    }
    return super.onKeyUp(keyCode, event);
}

@Override
public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Replaces the stored intent so later getIntent calls see the newest one.
    this.setIntent(intent);
    processBA.runHook("onnewintent", this, new Object[] {intent});
}

/**
 * Raises activity_pause for the current instance. Unless dontPause is set, it marks processBA
 * paused and clears mostCurrent. An instance that is pausing but not finishing is kept as
 * previousOne, so the next onCreate can finish it.
 */
@Override
public void onPause() {
    super.onPause();
    // Returns early if afterFirstLayout never ran (_activity is null) or if another instance is
    // already current. Such an instance has no handler state to pause.
    if (_activity == null || this != mostCurrent)
        return;
    Msgbox.dismiss(true);
    if (!dontPause)
        BA.LogInfo("** Activity (threede) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
    else
        BA.LogInfo("** Activity (threede) Pause event (activity is not paused). **");
    if (mostCurrent != null)
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
    // With dontPause set, the pause event still fires, but the activity stays marked active and
    // remains mostCurrent.
    if (!dontPause) {
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }
    if (!activityBA.activity.isFinishing())
        previousOne = new WeakReference<Activity>(this);
    Msgbox.isDismissing = false;
    processBA.runHook("onpause", this, null);
}

@Override
public void onDestroy() {
    super.onDestroy();
    previousOne = null;
    processBA.runHook("ondestroy", this, null);
}

/**
 * Sets mostCurrent again on every resume. activity_resume is only posted when activityBA exists;
 * on the first resume afterFirstLayout raises it instead, so it is not raised twice.
 */
@Override
public void onResume() {
    super.onResume();
    mostCurrent = this;
    Msgbox.isDismissing = false;
    if (activityBA != null) {
        BA.handler.post(new ResumeMessage(mostCurrent));
    }
    processBA.runHook("onresume", this, null);
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The result goes to processBA, which passes it on to whatever started the request. The hook
    // only receives the codes, not the data intent.
    processBA.onActivityResult(requestCode, resultCode, data);
    processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
}

/**
 * Raises the globals sub, which creates fresh view wrappers for this instance.
 */
private static void initializeGlobals() {
    processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
}

@Override
public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    for (int i = 0; i < permissions.length; i++) {
        // Raises one event per permission. A grant result of 0 is
        // PackageManager.PERMISSION_GRANTED, so each event pairs the permission name with a
        // granted flag.
        Object[] o = new Object[] {permissions[i], grantResults[i] == 0};
        processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, o);
    }
}

/**
 * Delegates to main's initializeProcessGlobals, found by reflection from the package name. Any
 * failure there becomes an unchecked RuntimeException and stops this screen's create.
 */
public static void initializeProcessGlobals() {
    try {
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

/**
 * Builds the whole screen in code. A full-screen main panel holds the controls, a slide-out menu
 * panel lies over it, and a hidden overlay lies over both. Controls are stacked downward from 75
 * dip, and each later view's top is read from the bottom of the one above. Views must therefore be
 * added in the order shown, or the positions read back would be wrong.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.SetBackgroundImageNew((android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"crop.jpg").getObject()));
mostCurrent._mainpanel.Initialize(mostCurrent.activityBA,"");
mostCurrent._menupanel.Initialize(mostCurrent.activityBA,"");
// Main and menu panels both cover 100% of width and height. The menu panel is added second, so it
// sits above the main panel.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._mainpanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._menupanel.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// The slide menu uses menupanel as its host and is 65% of the screen wide. Its events are raised
// on this module under the prefix "Menu".
mostCurrent._menu._initialize(mostCurrent.activityBA,mostCurrent._menupanel,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (65),mostCurrent.activityBA),threede.getObject(),"Menu",anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
mostCurrent._menu._set_title("3D \u1011\u102d\u102f\u1038\u101b\u1014\u103a");
mostCurrent._disable.Initialize(mostCurrent.activityBA,"");
// The overlay is added after both panels, so when visible it covers everything, including the
// menu.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._disable.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// transparent button that swallows touches while the loading bar is shown
anywheresoftware.b4a.objects.ButtonWrapper _btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(mostCurrent.activityBA,"");
_btn.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
mostCurrent._disable.AddView((android.view.View)(_btn.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
mostCurrent._disable.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._loadingbar.Initialize(mostCurrent.activityBA,"");
mostCurrent._loading.Initialize(mostCurrent.activityBA,"");
// The progress animation ticks every 10 ms. It is only enabled by _progressshow.
_loader.Initialize(processBA,"loader",(long) (10));
// The loading bar is a 5 dip strip at 75 dip from the top, and its moving label is 60% of the
// screen wide and 3 dip tall. The notification bar is added later at the same top, so
// _progressshow brings the strip back to the front.
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._loadingbar.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)));
mostCurrent._loadingbar.AddView((android.view.View)(mostCurrent._loading.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
mostCurrent._loading.setColor((int) (0xff1b78ca));
_progresshide();
// The table is only used to parse the account CSV. It is added at zero size, so it never shows on
// screen.
mostCurrent._accdata._initialize(mostCurrent.activityBA,threede.getObject(),"accdata");
mostCurrent._accdata._addtoview((anywheresoftware.b4a.objects.ConcreteViewWrapper)anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(mostCurrent._activity.getObject())),(int) (0),(int) (0),(int) (0),(int) (0));
// 100 ms ticks drive the scrolling text in notibar and closenumlbl.
_notitimer.Initialize(processBA,"notitimer",(long) (100));
mostCurrent._notibar.Initialize(mostCurrent.activityBA,"");
mostCurrent._notibar.setTextSize((float) (14));
mostCurrent._notibar.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
// Disabled so the scrolling text cannot be edited or focused; it only displays text.
mostCurrent._notibar.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._notibar.setColor((int) (0xff61107f));
mostCurrent._notibar.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._notibar.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._notibar.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._amount.Initialize(mostCurrent.activityBA,"");
// The amount label fills the left half of the row at 115 dip, minus 5 dip margins; lbltotal fills
// the right half.
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._amount.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (115)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
mostCurrent._amount.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._amount.setTextSize((float) (14));
// The scrolling text comes from main._notitext, copied once per create. _notitimer_tick refills
// the bar from this copy.
_notitext = main._notitext;
mostCurrent._notibar.setText(BA.ObjectToCharSequence(_notitext));
_notitimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// lbltotal uses the event name "btnsayin", so tapping it calls _btnsayin_click. It stays disabled
// until the open check reports "true".
mostCurrent._lbltotal.Initialize(mostCurrent.activityBA,"btnsayin");
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._lbltotal.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (115)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (50),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
mostCurrent._lbltotal.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lbltotal.setTextSize((float) (14));
mostCurrent._lbltotal.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._lbltotal.setText(BA.ObjectToCharSequence("0 \u1000\u103b\u1015\u103a"));
mostCurrent._lbltotal.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lv2.Initialize(mostCurrent.activityBA,"LV2");
mostCurrent._lv2.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._lv2.getSingleLineLayout().Label.setTextSize((float) (14));
mostCurrent._lv2.setColor((int) (0xffffe6e4));
mostCurrent._lv2.getSingleLineLayout().setItemHeight(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
// lv2 starts 5 dip below the amount row and is 175 dip tall; closenumlbl then sits directly under
// it.
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._lv2.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (mostCurrent._amount.getTop()+mostCurrent._amount.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (175)));
// The opener job reports to this module here. _activity_pause points it at the starter module
// instead.
_opener._initialize(processBA,"opener",threede.getObject());
// Open-check polling runs every 60 seconds. It is enabled only after an open-check response
// arrives.
_recheck.Initialize(processBA,"recheck",(long) (60000));
mostCurrent._closenumlbl.Initialize(mostCurrent.activityBA,"");
mostCurrent._closenumlbl.setTextSize((float) (14));
mostCurrent._closenumlbl.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._closenumlbl.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._closenumlbl.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._closenumlbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._closenumlbl.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._closenumlbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (mostCurrent._lv2.getTop()+mostCurrent._lv2.getHeight()),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (35)));
_closenumtext = "";
// These internal files are deleted at every create. "power" is the file _btnadd_click adds up when
// it exists.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"netket")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"netket");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"power")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"power");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"apuu")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"apuu");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"patt")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"patt");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"start")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"start");};
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"end")) { 
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"end");};
// Event names btn1 to btn0 send each digit button to its matching _btnN_click.
mostCurrent._btn1.Initialize(mostCurrent.activityBA,"btn1");
mostCurrent._btn2.Initialize(mostCurrent.activityBA,"btn2");
mostCurrent._btn3.Initialize(mostCurrent.activityBA,"btn3");
mostCurrent._btn4.Initialize(mostCurrent.activityBA,"btn4");
mostCurrent._btn5.Initialize(mostCurrent.activityBA,"btn5");
mostCurrent._btn6.Initialize(mostCurrent.activityBA,"btn6");
mostCurrent._btn7.Initialize(mostCurrent.activityBA,"btn7");
mostCurrent._btn8.Initialize(mostCurrent.activityBA,"btn8");
mostCurrent._btn9.Initialize(mostCurrent.activityBA,"btn9");
mostCurrent._btn0.Initialize(mostCurrent.activityBA,"btn0");
mostCurrent._btn1.setTextSize((float) (14));
mostCurrent._btn2.setTextSize((float) (14));
mostCurrent._btn3.setTextSize((float) (14));
mostCurrent._btn4.setTextSize((float) (14));
mostCurrent._btn5.setTextSize((float) (14));
mostCurrent._btn6.setTextSize((float) (14));
mostCurrent._btn7.setTextSize((float) (14));
mostCurrent._btn8.setTextSize((float) (14));
mostCurrent._btn9.setTextSize((float) (14));
mostCurrent._btn1.setText(BA.ObjectToCharSequence("1"));
mostCurrent._btn2.setText(BA.ObjectToCharSequence(2));
mostCurrent._btn3.setText(BA.ObjectToCharSequence(3));
mostCurrent._btn4.setText(BA.ObjectToCharSequence(4));
mostCurrent._btn5.setText(BA.ObjectToCharSequence(5));
mostCurrent._btn6.setText(BA.ObjectToCharSequence(6));
mostCurrent._btn7.setText(BA.ObjectToCharSequence(7));
mostCurrent._btn8.setText(BA.ObjectToCharSequence(8));
mostCurrent._btn9.setText(BA.ObjectToCharSequence(9));
mostCurrent._btn0.setText(BA.ObjectToCharSequence(0));
// All digit buttons start disabled. Only a "true" open-check response in _jobdone case 1 enables
// them.
mostCurrent._btn0.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn3.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn4.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn5.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn6.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn7.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn8.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._btn9.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._lbltextbox.Initialize(mostCurrent.activityBA,"");
mostCurrent._lbltextbox.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._lbltextbox.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._lbltextbox.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER);
mostCurrent._lbltextbox.setTextSize((float) (14));
mostCurrent._lbltextbox.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
// Column width is a third of the main panel, minus 5 dip. On a 1080 px panel at density 3 this is
// 360 minus 15, giving 345 px. The entry label, delete and add buttons, and the digit grid all
// share this width.
int _w = (int) ((mostCurrent._mainpanel.getWidth())/(double)3)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5));
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._lbltextbox.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (mostCurrent._closenumlbl.getTop()+mostCurrent._closenumlbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_w,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
anywheresoftware.b4a.objects.ButtonWrapper _btndelete = new anywheresoftware.b4a.objects.ButtonWrapper();
_btndelete.Initialize(mostCurrent.activityBA,"btndelete");
_btndelete.setTextSize((float) (14));
_btndelete.setText(BA.ObjectToCharSequence("\u1016\u103b\u1000\u103a\u101b\u1014\u103a"));
mostCurrent._mainpanel.AddView((android.view.View)(_btndelete.getObject()),(int) (mostCurrent._lbltextbox.getLeft()+mostCurrent._lbltextbox.getWidth()),(int) (mostCurrent._closenumlbl.getTop()+mostCurrent._closenumlbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_w,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
anywheresoftware.b4a.objects.ButtonWrapper _btnadd = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnadd.Initialize(mostCurrent.activityBA,"btnadd");
_btnadd.setTextSize((float) (14));
_btnadd.setText(BA.ObjectToCharSequence("\u101a\u1030\u1019\u100a\u103a"));
mostCurrent._mainpanel.AddView((android.view.View)(_btnadd.getObject()),(int) (_btndelete.getLeft()+_btndelete.getWidth()),(int) (mostCurrent._closenumlbl.getTop()+mostCurrent._closenumlbl.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),_w,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (45)));
// Row height splits the space below the entry label into four rows for 1-2-3, 4-5-6, 7-8-9 and
// 0/Send. With a 1920 px panel and the entry label ending at 900 px, each row is 255 px.
int _h1 = (int) ((mostCurrent._mainpanel.getHeight()-(mostCurrent._lbltextbox.getTop()+mostCurrent._lbltextbox.getHeight()))/(double)4);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn1.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (mostCurrent._lbltextbox.getTop()+mostCurrent._lbltextbox.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn2.getObject()),(int) (mostCurrent._btn1.getLeft()+mostCurrent._btn1.getWidth()),(int) (mostCurrent._lbltextbox.getTop()+mostCurrent._lbltextbox.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn3.getObject()),(int) (mostCurrent._btn2.getLeft()+mostCurrent._btn2.getWidth()),(int) (mostCurrent._lbltextbox.getTop()+mostCurrent._lbltextbox.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn4.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (mostCurrent._btn1.getTop()+mostCurrent._btn1.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn5.getObject()),(int) (mostCurrent._btn4.getLeft()+mostCurrent._btn4.getWidth()),(int) (mostCurrent._btn1.getTop()+mostCurrent._btn1.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn6.getObject()),(int) (mostCurrent._btn5.getLeft()+mostCurrent._btn5.getWidth()),(int) (mostCurrent._btn1.getTop()+mostCurrent._btn1.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn7.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (mostCurrent._btn4.getTop()+mostCurrent._btn4.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn8.getObject()),(int) (mostCurrent._btn7.getLeft()+mostCurrent._btn7.getWidth()),(int) (mostCurrent._btn4.getTop()+mostCurrent._btn4.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn9.getObject()),(int) (mostCurrent._btn8.getLeft()+mostCurrent._btn8.getWidth()),(int) (mostCurrent._btn4.getTop()+mostCurrent._btn4.getHeight()),_w,_h1);
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btn0.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (mostCurrent._btn7.getTop()+mostCurrent._btn7.getHeight()),_w,_h1);
mostCurrent._btnsend.Initialize(mostCurrent.activityBA,"btnsend");
mostCurrent._btnsend.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._btnsend.setColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
mostCurrent._btnsend.setTextSize((float) (14));
mostCurrent._btnsend.setText(BA.ObjectToCharSequence("\u1010\u1004\u103a\u1019\u100a\u103a"));
// Send sits right of btn0 on the last row and spans the other two columns.
mostCurrent._mainpanel.AddView((android.view.View)(mostCurrent._btnsend.getObject()),(int) (mostCurrent._btn0.getLeft()+mostCurrent._btn0.getWidth()),(int) (mostCurrent._btn7.getTop()+mostCurrent._btn7.getHeight()),(int) (_w+_w),_h1);
return "";
}
/**
 * Decides whether Back is consumed. It returns true only when Back is pressed while the loading
 * bar shows. Otherwise it returns false, and HandleKeyDelayed then finishes the activity for Back
 * or lets other keys through.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
boolean _result = anywheresoftware.b4a.keywords.Common.True;
// switchObjectToInt gives 0 when the key matches KEYCODE_BACK and -1 otherwise, so all other keys
// go to default.
switch (BA.switchObjectToInt(_keycode, anywheresoftware.b4a.keywords.Common.KeyCodes.KEYCODE_BACK)) {
case 0:
// back is swallowed only while loading; otherwise falls through to the default
if (mostCurrent._loadingbar.getVisible()) { 
 break;
 }
default:
_result = anywheresoftware.b4a.keywords.Common.False;
 break;
}
return _result;
}
/**
 * Points the opener job at the starter module and stops polling. _btnsend_click calls it too, so
 * the 60-second open check cannot start during an upload.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
_opener._initialize(processBA,"opener",starter.getObject());
_recheck.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * Every resume starts over. It recreates the list timer and IME, points the jobs back at this
 * module, and downloads the account. _jobdone then chains account to open check. planlist is kept
 * across resumes and only created if it does not exist yet.
 */
public static String  _activity_resume() throws Exception{
mostCurrent._sayincheck.Initialize(processBA,"sayincheck",(long) (100));
mostCurrent._sayincheck.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._im.Initialize("im");
_opener._initialize(processBA,"opener",threede.getObject());
_account._initialize(processBA,"account",threede.getObject());
_account._download(main._slink +"users/"+_uname);
// lbltotal (the review button) is disabled until the open check succeeds again.
mostCurrent._lbltotal.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (mostCurrent._planlist.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._planlist.Initialize();
 };
_progressshow();
return "";
}
/**
 * Each digit button appends its digit until the entry holds three characters; further presses do
 * nothing. With "12", pressing 5 gives "125", and a fourth press leaves "125".
 */
public static String  _btn0_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(0)));
 };
return "";
}
public static String  _btn1_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(1)));
 };
return "";
}
public static String  _btn2_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(2)));
 };
return "";
}
public static String  _btn3_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(3)));
 };
return "";
}
public static String  _btn4_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(4)));
 };
return "";
}
public static String  _btn5_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(5)));
 };
return "";
}
public static String  _btn6_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(6)));
 };
return "";
}
public static String  _btn7_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(7)));
 };
return "";
}
public static String  _btn8_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(8)));
 };
return "";
}
public static String  _btn9_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()!=3) { 
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+BA.NumberToString(9)));
 };
return "";
}
/**
 * Adds the typed three-digit number with an amount from a modal dialog. Amounts must be at least
 * 100, the number must not be in _ctnumbers, and the saved "power" amounts plus all planned
 * amounts must not go over _cd. Only when every check passes do the total and the entry label
 * update.
 */
public static String  _btnadd_click() throws Exception{
if (mostCurrent._lbltextbox.getText().length()==3) { 
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog _dialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog();
anywheresoftware.b4a.objects.PanelWrapper _p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_dialog.AddView((android.view.View)(_p.getObject()),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
anywheresoftware.b4a.objects.LabelWrapper _b1 = new anywheresoftware.b4a.objects.LabelWrapper();
anywheresoftware.b4a.objects.EditTextWrapper _be = new anywheresoftware.b4a.objects.EditTextWrapper();
_b1.Initialize(mostCurrent.activityBA,"");
_b1.setTextSize((float) (14));
_b1.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.RIGHT));
_b1.setText(BA.ObjectToCharSequence("\u1011\u102d\u102f\u1038\u1019\u100a\u1037\u103a \u1015\u1019\u102c\u100f \u1000\u103b\u1015\u103a:"));
_be.Initialize(mostCurrent.activityBA,"");
_be.setTextSize((float) (14));
_be.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
// Limits the dialog's amount field to the characters 0 through 9, which lets the
// Double.parseDouble below read any non-empty input.
mostCurrent._im.SetCustomFilter((android.widget.EditText)(_be.getObject()),3,"0123456789");
_be.setSingleLine(anywheresoftware.b4a.keywords.Common.True);
// Label and field each take half of the panel width less 15% of the screen, side by side at 8% of
// screen height.
_p.AddView((android.view.View)(_b1.getObject()),(int) (0),(int) (0),(int) ((_p.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA))/(double)2),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_p.AddView((android.view.View)(_be.getObject()),(int) ((_p.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA))/(double)2),(int) (0),(int) ((_p.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (15),mostCurrent.activityBA))/(double)2),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (8),mostCurrent.activityBA));
_p.setHeight((int) (_be.getTop()+_be.getHeight()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3))));
// The dialog is modal, so the response check below runs after the user closes it.
_dialog.Show("\u1011\u102d\u102f\u1038\u1019\u100a\u1037\u103a \u1015\u1019\u102c\u100f\u1019\u103b\u102c\u1038 \u101e\u103d\u1004\u103a\u1038\u101b\u1014\u103a","\u101a\u1030\u1019\u100a\u103a","","\u1019\u101a\u1030\u1010\u1031\u102c\u1037\u1015\u102b",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
if (_dialog.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
// An empty amount is rejected before parsing; so is any amount below 100. For example, 99 is
// refused and 100 is accepted.
if ((_be.getText()).equals("") || Double.parseDouble(_be.getText())<100) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("\u1011\u102d\u102f\u1038\u1019\u100a\u1037\u103a  \u1015\u1019\u102c\u100f  \u1016\u103c\u100a\u1037\u103a\u101e\u103d\u1004\u103a\u1038\u1015\u1031\u1038\u1015\u102b\n \u101e\u102d\u102f\u1037\u1019\u101f\u102f\u1010\u103a\n \u1041\u1040\u1040 \u1000\u103b\u1015\u103a \u1021\u1014\u1032\u1006\u102f\u1036\u1038  \u1011\u102d\u102f\u1038\u101b\u1015\u102b\u1019\u100a\u103a"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
// _m1 starts with the sum of the amounts after ",," on each line of the "power" file, if that file
// exists. The planned amounts are added to it below.
long _m1 = 0L;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"power")) { 
anywheresoftware.b4a.objects.collections.List _mydata = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"power");
int _o;
{
final int step42 = 1;
final int limit42 = (int) (_mydata.getSize()-1);
for (_o = (int) (0); (step42 > 0 && _o <= limit42) || (step42 < 0 && _o >= limit42); _o = ((int)(0 + _o + step42))) {
String _parts = BA.ObjectToString(_mydata.Get(_o));
_m1 = (long) (_m1+Double.parseDouble(_parts.substring(_parts.indexOf(",,")+2)));
 }
};
 };
String _number = mostCurrent._lbltextbox.getText();
// The list's string form is searched as text. With _ctnumbers holding 123 and 456, typing "456" is
// refused.
if (BA.ObjectToString(_ctnumbers).contains(_number)) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence(mostCurrent._lbltextbox.getText()+" \u101e\u100a\u103a \u1012\u102d\u102f\u1004\u103a\u1001\u103b\u102f\u1015\u103a\u1002\u100f\u1014\u103a\u1038 \u1016\u103c\u1005\u103a\u101e\u100a\u103a\u104b \u1011\u102d\u102f\u1038\u104d \u1019\u101b\u1015\u102b"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
// The new entry goes in at index 0 before the credit check, so the totals include it.
mostCurrent._planlist.InsertAt((int) (0),(Object)(_number+",,"+_be.getText()));
long _total = 0L;
int _o;
{
final int step72 = 1;
final int limit72 = (int) (mostCurrent._planlist.getSize()-1);
for (_o = (int) (0); (step72 > 0 && _o <= limit72) || (step72 < 0 && _o >= limit72); _o = ((int)(0 + _o + step72))) {
String _part = BA.ObjectToString(mostCurrent._planlist.Get(_o));
String _amt = _part.substring(_part.indexOf(",,")+2);
_total = (long) (_total+Double.parseDouble(_amt));
// _m1 ends up as saved amounts plus every planned amount, while _total counts the plan only.
_m1 = (long) (_m1+Double.parseDouble(_amt));
 }
};
// saved "power" amounts plus the current plan must not exceed the credit
if (_m1>Double.parseDouble(_cd)) { 
// Takes back the entry just added at index 0. For example, _cd "5000", saved 1000 and planned 3000
// plus a new 1500 give _m1 = 5500, which is over 5000.
mostCurrent._planlist.RemoveAt((int) (0));
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("\u101c\u1000\u103a\u1000\u103b\u1014\u103a\u1004\u103d\u1031 \u1015\u1019\u102c\u100f\u1011\u1000\u103a \u1000\u103b\u1031\u102c\u103a\u101c\u103d\u1014\u103a \u1014\u1031\u1015\u102b\u1010\u101a\u103a"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
mostCurrent._lbltotal.setText(BA.ObjectToCharSequence(BA.NumberToString(_total)+" \u1000\u103b\u1015\u103a"));
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(""));
 };
 };
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("\u1011\u102d\u102f\u1038\u1019\u100a\u1037\u103a \u1002\u100f\u1014\u103a \u101b\u103d\u1031\u1038\u1015\u102b"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
return "";
}
public static String  _btndelete_click() throws Exception{
// Clears the partly typed number so digits can be entered again.
mostCurrent._lbltextbox.setText(BA.ObjectToCharSequence(""));
return "";
}
/**
 * Shows the current entries in a modal dialog. Confirming a second prompt clears the whole plan.
 * If the plan is empty, a message is shown instead.
 */
public static String  _btnsayin_click() throws Exception{
if (mostCurrent._planlist.getSize()>0) { 
anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog2 _dialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomDialog2();
anywheresoftware.b4a.objects.PanelWrapper _p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_dialog.AddView((android.view.View)(_p.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// The screen's lv2 is set aside and the field pointed at a new list for the dialog, then restored
// after Show returns. _lv2_itemclick is tied to the event name "LV2", so both lists send clicks
// there.
anywheresoftware.b4a.objects.ListViewWrapper _screenlist = mostCurrent._lv2;
mostCurrent._lv2 = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._lv2.Initialize(mostCurrent.activityBA,"LV2");
mostCurrent._lv2.getSingleLineLayout().Label.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._lv2.getSingleLineLayout().Label.setTextSize((float) (14));
int _i;
{
final int step9 = 1;
final int limit9 = (int) (mostCurrent._planlist.getSize()-1);
for (_i = (int) (0); (step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9); _i = ((int)(0 + _i + step9))) {
String _parts = BA.ObjectToString(mostCurrent._planlist.Get(_i));
String _amt = _parts.substring(_parts.indexOf(",,")+2);
// Each entry is split at ",," into the number and the amount and shown as "number = amount" plus
// the unit text.
_parts = _parts.substring((int) (0),_parts.indexOf(",,"));
mostCurrent._lv2.AddSingleLine(BA.ObjectToCharSequence(_parts+" = "+_amt+" \u1000\u103b\u1015\u103a"));
 }
};
_p.AddView((android.view.View)(mostCurrent._lv2.getObject()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (10),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (10),mostCurrent.activityBA),(int) (_p.getWidth()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA)),(int) (_p.getHeight()-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (20),mostCurrent.activityBA)));
_dialog.Show("\u101b\u1031\u1038\u1011\u102c\u1038\u101e\u1031\u102c \u1005\u102c\u101b\u1004\u103a\u1038","\u101b\u103e\u1004\u103a\u1038\u101c\u1004\u103a\u1038\u101b\u1014\u103a","","\u101b\u1015\u103c\u102e",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null));
// the screen's plan list is refreshed again once the dialog is closed
mostCurrent._lv2 = _screenlist;
// Clearing needs two positive answers: the dialog button, then the Msgbox2 prompt.
if (_dialog.getResponse()==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
int _msg1 = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence("\u101e\u1031\u1001\u103b\u102c\u1015\u103c\u102e\u101c\u102c\u1038 ?"),BA.ObjectToCharSequence(""),"\u101e\u1031\u1001\u103b\u102c\u1015\u103c\u102e","","\u1019\u101b\u103e\u1004\u103a\u1038\u1010\u1031\u102c\u1037\u1015\u102b",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_msg1==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._lbltotal.setText(BA.ObjectToCharSequence("0 \u1000\u103b\u1015\u103a"));
// planlist is created anew, so the next _sayincheck_tick shows an empty list and a zero total.
mostCurrent._planlist.Initialize();
mostCurrent._planlist.Clear();
 };
 };
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("\u1005\u102d\u1010\u103a\u1000\u103c\u102d\u102f\u1000\u103a \u101b\u1031\u1038\u1011\u102c\u1038\u101e\u1031\u102c \u1005\u102c\u101b\u1004\u103a\u1038 \u1019\u101b\u103e\u102d\u1015\u102b"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
return "";
}
/**
 * Starts an upload. It writes a text receipt to the internal "vc" file, copies planlist into
 * uploadlist, stops polling, and fetches the user's existing server entries. _jobdone case 2
 * merges those into uploadlist before the credit edit and data post begin.
 */
public static String  _btnsend_click() throws Exception{
// The check compares the label to the exact zero-total text that _sayincheck_tick writes, so an
// empty plan cannot be sent.
if ((mostCurrent._lbltotal.getText()).equals("0 \u1000\u103b\u1015\u103a")) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("\u1019\u100a\u103a\u101e\u100a\u1037\u103a \u1002\u100f\u1014\u103a\u1038\u1019\u103e \u1010\u1004\u103a\u101b\u1014\u103a  \u1019\u101b\u103e\u102d\u1015\u102b"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
mostCurrent._uploadlist.Initialize();
mostCurrent._uploadlist.Clear();
// The current time in milliseconds is used as this batch's key. The receipt header and the history
// entry both use it.
_vno = BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.getNow());
String _comm = "\u1021\u1019\u103e\u1010\u103a "+_vno;
_comm = _comm+"\n ------------------";
if (mostCurrent._planlist.getSize()>0) { 
int _k;
{
final int step10 = 1;
final int limit10 = (int) (mostCurrent._planlist.getSize()-1);
for (_k = (int) (0); (step10 > 0 && _k <= limit10) || (step10 < 0 && _k >= limit10); _k = ((int)(0 + _k + step10))) {
String _t = BA.ObjectToString(mostCurrent._planlist.Get(_k));
_t = _t.substring((int) (0),_t.indexOf(",,"));
// Adds one receipt line per entry: the number, three spaces, the amount and the unit.
_comm = _comm+"\n"+_t+"   "+BA.ObjectToString(mostCurrent._planlist.Get(_k)).substring(BA.ObjectToString(mostCurrent._planlist.Get(_k)).indexOf(",,")+2)+" \u1000\u103b\u1015\u103a";
mostCurrent._uploadlist.Add(mostCurrent._planlist.Get(_k));
 }
};
_comm = _comm+"\n----------------------";
 };
_comm = _comm+"\n"+mostCurrent._lbltotal.getText();
// The receipt ends with the total label and the number of entries copied into uploadlist at this
// point, before the server's older entries are added.
_comm = _comm+"\n"+BA.NumberToString(mostCurrent._uploadlist.getSize())+" \u1000\u103d\u1000\u103a";
anywheresoftware.b4a.keywords.Common.LogImpl("314680091",_comm,0);
// The receipt is saved to "vc", which _jobdone case 4 posts under the _vno key.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vc",_comm);
_activity_pause(anywheresoftware.b4a.keywords.Common.False);
_oldcheck._initialize(processBA,"oldCheck",threede.getObject());
_oldcheck._download(main._slink +"threede/"+_uname);
_progressshow();
 };
return "";
}
/**
 * Gives this instance new, uninitialized view wrappers and lists. It runs before _activity_create,
 * which initializes them, so any use before create would find them uninitialized.
 */
public static String  _globals() throws Exception{
mostCurrent._accdata = new com.calsarel.table();
mostCurrent._btn1 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn2 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn3 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn4 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn5 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn6 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn7 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn8 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn9 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btn0 = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._amount = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._mainpanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._menupanel = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._loadingbar = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._loading = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._disable = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._menu = new com.calsarel.hpslide();
mostCurrent._notibar = new anywheresoftware.b4a.objects.EditTextWrapper();
_notitext = "";
mostCurrent._lbltotal = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._planlist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._closenumlbl = new anywheresoftware.b4a.objects.EditTextWrapper();
_closenumtext = "";
mostCurrent._im = new anywheresoftware.b4a.objects.IME();
mostCurrent._lbltextbox = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnsend = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._uploadlist = new anywheresoftware.b4a.objects.collections.List();
_vno = "";
mostCurrent._lv2 = new anywheresoftware.b4a.objects.ListViewWrapper();
mostCurrent._sayincheck = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Receives every finished httpjob. It picks the branch by the job's identity, so the case numbers
 * follow the argument order account, opener, oldcheck, cdeditor, datauploader, vcuploader,
 * edithistory. Adding a job means adding it at the matching position.
 */
public static String  _jobdone(com.calsarel.httpjob _job) throws Exception{
switch (BA.switchObjectToInt(_job,_account,_opener,_oldcheck,_cdeditor,_datauploader,_vcuploader,_edithistory)) {
case 0: {
if (_job._success) { 
// The response is written to "tmp.csv" and read back as a table with headers. Row 1 then supplies
// the credit (column 2) and the status (column 4).
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp.csv",_job._getstring());
mostCurrent._accdata._loadtablefromcsv(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp.csv",anywheresoftware.b4a.keywords.Common.True);
_cd = mostCurrent._accdata._getvalue(1,(int) (2));
anywheresoftware.b4a.objects.CSBuilder _cs = new anywheresoftware.b4a.objects.CSBuilder();
_cs.Initialize().Color(anywheresoftware.b4a.keywords.Common.Colors.Black).Append(BA.ObjectToCharSequence("\u101e\u1004\u103a\u104f \u101c\u1000\u103a\u1000\u103b\u1014\u103a\u1004\u103d\u1031:  ")).Color(anywheresoftware.b4a.keywords.Common.Colors.Red).Append(BA.ObjectToCharSequence(_cd)).PopAll();
mostCurrent._amount.setText(BA.ObjectToCharSequence(_cs.getObject()));
// The open check starts only after the account has loaded, so _cd is already set when digits are
// enabled.
_opener._download(main._slink +"threede");
// Any status other than "active" closes the screen, even though the open check has already been
// sent.
if ((mostCurrent._accdata._getvalue(1,(int) (4))).equals("active") == false) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Account is not active"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
 };
 }else {
_progresshide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection error"+anywheresoftware.b4a.keywords.Common.CRLF+"try again"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
 };
 break; }
case 1: {
if (_job._success) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp",_job._getstring());
anywheresoftware.b4a.objects.collections.List _mydata = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp");
String _ch = BA.ObjectToString(_mydata.Get((int) (0)));
// Every open-check response re-arms the one-shot 60-second recheck, whatever its answer.
_recheck.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_progresshide();
if ((_ch).equals("true")) { 
mostCurrent._lbltotal.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn0.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn3.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn4.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn5.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn6.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn7.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn8.setEnabled(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._btn9.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_closenumtext = "       \u1012\u102d\u102f\u1004\u103a\u1001\u103b\u102f\u1015\u103a \u1002\u100f\u1014\u103a\u1038\u1019\u103b\u102c\u1038: "+BA.ObjectToString(_mydata.Get((int) (1)))+"                        \u1012\u102d\u102f\u1004\u103a\u1001\u103b\u102f\u1015\u103a \u1002\u100f\u1014\u103a\u1038\u1019\u103b\u102c\u1038: "+BA.ObjectToString(_mydata.Get((int) (1)))+"                        \u1012\u102d\u102f\u1004\u103a\u1001\u103b\u102f\u1015\u103a \u1002\u100f\u1014\u103a\u1038\u1019\u103b\u102c\u1038: "+BA.ObjectToString(_mydata.Get((int) (1)))+"                        \u1012\u102d\u102f\u1004\u103a\u1001\u103b\u102f\u1015\u103a \u1002\u100f\u1014\u103a\u1038\u1019\u103b\u102c\u1038: "+BA.ObjectToString(_mydata.Get((int) (1)))+"                        \u1012\u102d\u102f\u1004\u103a\u1001\u103b\u102f\u1015\u103a \u1002\u100f\u1014\u103a\u1038\u1019\u103b\u102c\u1038: "+BA.ObjectToString(_mydata.Get((int) (1)));
mostCurrent._closenumlbl.setText(BA.ObjectToCharSequence(_closenumtext));
String _cts = BA.ObjectToString(_mydata.Get((int) (1)));
// Spaces are removed and commas turned into newlines, then the text goes through "tmp" again to
// split it. "123, 456" becomes "123,456", then "123\n456", then the list 123 and 456.
if (_cts.contains(" ")==anywheresoftware.b4a.keywords.Common.True) { 
_cts = _cts.replace(" ","");};
_cts = _cts.replace(",","\n");
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp",_cts);
_ctnumbers.Initialize();
_ctnumbers.Clear();
_ctnumbers = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp");
}else {
anywheresoftware.b4a.objects.CSBuilder _cs = new anywheresoftware.b4a.objects.CSBuilder();
_cs.Initialize().Color((int) (0xffffe700)).Size((int) (14)).Append(BA.ObjectToCharSequence("3D \u1015\u102d\u1010\u103a\u1001\u103b\u102d\u1014\u103a\u101b\u1031\u102c\u1000\u103a\u1014\u1031\u1015\u102b\u101e\u1016\u103c\u1004\u1037\u103a \u1011\u102d\u102f\u1038\u1019\u101b\u1010\u1031\u102c\u1037\u1015\u102b")).PopAll();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_cs.getObject()),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
// When the flag is not "true", the screen closes and the playingtables activity opens.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(playingtables.getObject()));
 };
 }else {
_progresshide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Connection error"+anywheresoftware.b4a.keywords.Common.CRLF+"try again"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
 };
 break; }
case 2: {
if (_job._success) { 
// The server's existing entries, one per line, are appended after the new ones in uploadlist. The
// later post therefore sends both.
String _mydata = _job._getstring();
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp",_mydata);
anywheresoftware.b4a.objects.collections.List _nums = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp");
int _n;
{
final int step20 = 1;
final int limit20 = (int) (_nums.getSize()-1);
for (_n = (int) (0); (step20 > 0 && _n <= limit20) || (step20 < 0 && _n >= limit20); _n = ((int)(0 + _n + step20))) {
mostCurrent._uploadlist.Add(_nums.Get(_n));
 }
};
_uploadstart();
 }else {
String _m = _job._errormessage;
// no earlier upload on the server is not an error
if (_m.contains("Not Found") || _m.contains("Oops,")) { 
_uploadstart();
 }else {
_progresshide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b"),anywheresoftware.b4a.keywords.Common.False);
// A failure restarts the screen flow from the account fetch, with planlist kept.
_activity_resume();
 };
 };
 break; }
case 3: {
// Data is posted only after the credit edit succeeded. uploadlist is written to "tmp" first,
// because _postfile sends a file.
if (_job._success) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u1005\u102c\u101b\u1004\u103a\u1038 \u1010\u1004\u103a\u1014\u1031\u101e\u100a\u103a .... "),anywheresoftware.b4a.keywords.Common.False);
_datauploader._initialize(processBA,"datauploader",threede.getObject());
anywheresoftware.b4a.keywords.Common.File.WriteList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp",mostCurrent._uploadlist);
_datauploader._postfile(main._slink +"save.php?name=threede/"+_uname,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp");
 }else {
_progresshide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b"),anywheresoftware.b4a.keywords.Common.False);
_activity_resume();
 };
 break; }
case 4: {
if (_job._success) { 
// After the data post succeeds, the "vc" receipt is posted under the _vno key.
_vcuploader._initialize(processBA,"vcuploader",threede.getObject());
_vcuploader._postfile(main._slink +"save.php?name=user_his/"+_vno,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"vc");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u1018\u1031\u102c\u1004\u103a\u1001\u103b\u102c \u1019\u103e\u1010\u103a\u1010\u1019\u103a\u1038 \u1010\u1004\u103a\u1014\u1031\u101e\u100a\u103a ...."),anywheresoftware.b4a.keywords.Common.False);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b  \u1015\u103c\u1014\u103a\u1010\u1004\u103a\u1014\u1031\u101e\u100a\u103a ... "),anywheresoftware.b4a.keywords.Common.False);
// A failed data post is re-sent from the same "tmp" file with the same job. Each failure starts
// another attempt.
_datauploader._postfile(main._slink +"save.php?name=threede/"+_uname,anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tmp");
 };
 break; }
case 5: {
if (_job._success) { 
_edithistory._initialize(processBA,"editHistory",threede.getObject());
// Builds day-month-year hour:minute from _vno with no zero padding, so minute 5 shows as "5" and
// not "05".
String _s = BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.GetDayOfMonth((long) (Double.parseDouble(_vno))))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.GetMonth((long) (Double.parseDouble(_vno))))+"-"+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.GetYear((long) (Double.parseDouble(_vno))))+" "+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.GetHour((long) (Double.parseDouble(_vno))))+":"+BA.NumberToString(anywheresoftware.b4a.keywords.DateTime.GetMinute((long) (Double.parseDouble(_vno))));
// The history line holds _mula, _anouk and _latkyan, keyed by _vno, and is sent as a GET query.
_edithistory._download(main._slink +"users/appendhistory.php?name="+_uname+"&data=3D \u1011\u102d\u102f\u1038\u1001\u1032\u1037\u101e\u100a\u103a  (\u1019\u1030\u101c:"+_mula+"  \u101e\u102f\u1036\u1038\u1004\u103d\u1031:"+_anouk+"  \u101c\u1000\u103a\u1000\u103b\u1014\u103a:"+_latkyan+")&date="+_s+"&key="+_vno);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u1019\u103e\u1010\u103a\u1010\u1019\u103a\u1038 \u101e\u103d\u1004\u103a\u1038\u1015\u1031\u1038\u1014\u1031\u101e\u100a\u103a .."),anywheresoftware.b4a.keywords.Common.False);
 }else {
_progresshide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b: \u1018\u1031\u102c\u1004\u103a\u1001\u103b\u102c \u1019\u1010\u1004\u103a\u1014\u102d\u102f\u1004\u103a\u101e\u1031\u102c\u103a\u101c\u100a\u103a\u1038  \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a\u1010\u1031\u1021\u102c\u1038 \u1010\u1004\u103a\u1015\u1031\u1038\u1015\u103c\u102e\u1038 \u1016\u103c\u1005\u103a\u1015\u102b\u101e\u101e\u100a\u103a"),anywheresoftware.b4a.keywords.Common.True);
// Reads column 3 of account row 1 and keeps the text before its first "-". The same screen is then
// restarted.
String _exp = mostCurrent._accdata._getvalue(1,(int) (3));
_exp = _exp.substring((int) (0),_exp.indexOf("-"));
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(threede.getObject()));
 };
 break; }
case 6: {
// Success or failure, the history step ends the flow by restarting this screen. That reloads the
// account and shows the new credit.
if (_job._success) { 
_progresshide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u1021\u1000\u102f\u1014\u103a \u1010\u1004\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e"),anywheresoftware.b4a.keywords.Common.False);
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(threede.getObject()));
 }else {
_progresshide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("\u101c\u102d\u102f\u1004\u103a\u1038\u1019\u1000\u1031\u102c\u1004\u103a\u1038\u1015\u102b:  \u1019\u103e\u1010\u103a\u1010\u1019\u103a\u1038  \u1019\u1010\u1004\u103a\u1014\u102d\u102f\u1004\u103a\u101e\u1031\u102c\u103a\u101c\u100a\u103a\u1038  \u1021\u1001\u103b\u1000\u103a\u1021\u101c\u1000\u103a\u1010\u1031\u1021\u102c\u1038 \u1010\u1004\u103a\u1015\u1031\u1038\u1015\u103c\u102e\u1038 \u1016\u103c\u1005\u103a\u1015\u102b\u101e\u101e\u100a\u103a"),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(threede.getObject()));
 };
 break; }
}
;
return "";
}
/**
 * Moves the bar 5 dip each 10 ms tick. Once it passes the right edge it jumps back to -60% of the
 * width. At density 2 on a 720 px screen it moves 10 px per tick and wraps to -432 px after
 * passing 720.
 */
public static String  _loader_tick() throws Exception{
mostCurrent._loading.setLeft((int) (mostCurrent._loading.getLeft()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))));
if (mostCurrent._loading.getLeft()>anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)) { 
mostCurrent._loading.setLeft((int) (-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA)));
 };
return "";
}
/**
 * lv2 is rebuilt from planlist in the same order each tick, so the clicked position is also the
 * planlist index removed. The next tick redraws the list.
 */
public static String  _lv2_itemclick(int _position,Object _value) throws Exception{
mostCurrent._planlist.RemoveAt(_position);
return "";
}
/**
 * Scrolls each bar by dropping its first character every tick and refilling it from the source
 * text when it is empty. closenumlbl only scrolls after an open-check response has filled
 * _closenumtext.
 */
public static String  _notitimer_tick() throws Exception{
mostCurrent._notibar.setText(BA.ObjectToCharSequence(mostCurrent._notibar.getText().substring((int) (1))));
if (mostCurrent._notibar.getText().length()<=0) { 
mostCurrent._notibar.setText(BA.ObjectToCharSequence(_notitext));};
if (_closenumtext.length()>0) { 
mostCurrent._closenumlbl.setText(BA.ObjectToCharSequence(mostCurrent._closenumlbl.getText().substring((int) (1))));
if (mostCurrent._closenumlbl.getText().length()<=0) { 
mostCurrent._closenumlbl.setText(BA.ObjectToCharSequence(_closenumtext));};
 };
return "";
}
/**
 * Runs once per process and creates the shared timers, jobs and lists. Their event targets are set
 * later by _initialize or Initialize calls in create and resume.
 */
public static String  _process_globals() throws Exception{
_cd = "";
_uname = "";
_loader = new anywheresoftware.b4a.objects.Timer();
_account = new com.calsarel.httpjob();
_notitimer = new anywheresoftware.b4a.objects.Timer();
_opener = new com.calsarel.httpjob();
_recheck = new anywheresoftware.b4a.objects.Timer();
_ctnumbers = new anywheresoftware.b4a.objects.collections.List();
_oldcheck = new com.calsarel.httpjob();
_cdeditor = new com.calsarel.httpjob();
_datauploader = new com.calsarel.httpjob();
_vcuploader = new com.calsarel.httpjob();
_edithistory = new com.calsarel.httpjob();
_allamt = 0L;
_mula = "";
_latkyan = "";
_anouk = "";
return "";
}
/**
 * Stops the animation and hides both the bar and the input-blocking overlay. The bar is moved back
 * off-screen left so the next show starts from the same place.
 */
public static String  _progresshide() throws Exception{
mostCurrent._loading.setLeft((int) (-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA)));
mostCurrent._loadingbar.setVisible(anywheresoftware.b4a.keywords.Common.False);
_loader.setEnabled(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._disable.setVisible(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _progressshow() throws Exception{
mostCurrent._loading.setLeft((int) (-anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (60),mostCurrent.activityBA)));
mostCurrent._loadingbar.setVisible(anywheresoftware.b4a.keywords.Common.True);
_loader.setEnabled(anywheresoftware.b4a.keywords.Common.True);
// The visible overlay takes every touch, so no button can be pressed while a request is running.
mostCurrent._disable.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Brought to the front because notibar was added later at the same top and would otherwise cover
// the strip.
mostCurrent._loadingbar.BringToFront();
mostCurrent._loading.BringToFront();
return "";
}
/**
 * A one-shot tick: it disables itself and sends the open check again. The opener response
 * re-enables it, so checks happen about every 60 seconds while responses keep arriving.
 */
public static String  _recheck_tick() throws Exception{
_recheck.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_progressshow();
_opener._download(main._slink +"threede");
return "";
}
/**
 * Redraws lv2 and lbltotal from planlist every 100 ms. The stored entry string is kept as each
 * row's value. With entries "123,,500" and "456,,1500", the total shows 2000 plus the unit.
 */
public static String  _sayincheck_tick() throws Exception{
mostCurrent._lv2.Clear();
if (mostCurrent._planlist.IsInitialized()) { 
if (mostCurrent._planlist.getSize()>0) { 
long _total = 0L;
int _i;
{
final int step4 = 1;
final int limit4 = (int) (mostCurrent._planlist.getSize()-1);
for (_i = (int) (0); (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4))) {
String _number = BA.ObjectToString(mostCurrent._planlist.Get(_i));
_number = _number.substring((int) (0),_number.indexOf(",,"));
String _amt = BA.ObjectToString(mostCurrent._planlist.Get(_i));
_amt = _amt.substring((int) (_amt.indexOf(",,")+2));
_total = (long) (_total+Double.parseDouble(_amt));
// Rows show "number = amount" without the unit, unlike the review dialog.
mostCurrent._lv2.AddSingleLine2(BA.ObjectToCharSequence(_number+" = "+_amt),(Object)(mostCurrent._planlist.Get(_i)));
 }
};
mostCurrent._lbltotal.setText(BA.ObjectToCharSequence(BA.NumberToString(_total)+" \u1000\u103b\u1015\u103a"));
 }else {
mostCurrent._lbltotal.setText(BA.ObjectToCharSequence("0 \u1000\u103b\u1015\u103a"));
 };
 }else {
mostCurrent._lbltotal.setText(BA.ObjectToCharSequence("0 \u1000\u103b\u1015\u103a"));
 };
return "";
}
public static String  _uploadstart() throws Exception{
// total amount is the number before the currency word in lbltotal
String _alls = mostCurrent._lbltotal.getText().substring((int) (0),mostCurrent._lbltotal.getText().lastIndexOf(" "));
// After the unit is cut off, the last space-separated token is the total. "4500 unit" gives
// "4500".
_alls = _alls.substring((int) (_alls.lastIndexOf(" ")+1));
if (_alls.contains(" ")) { 
_alls = _alls.replace(" ","");};
_allamt = (long) (Double.parseDouble(_alls));
_mula = _cd;
_anouk = _alls;
// The remaining credit is the credit minus the total; with _cd "5000" and a total of 4500 it is
// 500. It is kept as text for the history entry.
_latkyan = BA.NumberToString(Double.parseDouble(_mula)-Double.parseDouble(_anouk));
long _allmoney = (long) (Double.parseDouble(_cd)-Double.parseDouble(_alls));
_cdeditor._initialize(processBA,"cdeditor",threede.getObject());
// The credit is lowered on the server first. _jobdone case 3 posts the data only after this
// request succeeds.
_cdeditor._download(main._slink +"users/cdedit.php?name="+_uname+"&newcredit="+BA.NumberToString(_allmoney));
return "";
}

/**
 * Posted from onResume to raise activity_resume after the current message. It holds the instance
 * weakly and does nothing if that instance is no longer mostCurrent when it runs.
 */
private static class ResumeMessage implements Runnable {
    private final WeakReference<Activity> activity;

    public ResumeMessage(Activity activity) {
        this.activity = new WeakReference<Activity>(activity);
    }

    @Override
    public void run() {
        threede current = mostCurrent;
        if (current == null || current != activity.get())
            return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (threede) Resume **");
        processBA.raiseEvent(current._activity, "activity_resume", (Object[]) null);
    }
}

/**
 * Runs the activity_keypress handler, either at once or on a later message for a posted Back. Back
 * that the handler does not handle finishes the activity.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;

    @Override
    public void run() {
        runDirectly(kc);
    }

    public boolean runDirectly(int keyCode) {
        Boolean handled = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
        // A null result counts as handled, as in onKeyUp.
        if (handled == null || handled == true)
            return true;
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}

/**
 * Sends a menu click to the "<eventName>_click" handler, with the item title as the sender, and
 * always reports the click as handled.
 */
private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
    private final String eventName;

    public B4AMenuItemsClickListener(String eventName) {
        this.eventName = eventName;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
        return true;
    }
}

/**
 * Polls every 5 ms until the root layout has a non-zero width, then runs afterFirstLayout once.
 * Returns early if the work is done or no instance is current.
 */
static class WaitForLayout implements Runnable {
    @Override
    public void run() {
        if (afterFirstLayout)
            return;
        if (mostCurrent == null)
            return;
        if (mostCurrent.layout.getWidth() == 0) {
            BA.handler.postDelayed(this, 5L);
            return;
        }
        // The measured size is written into the layout params, so the root keeps these pixel
        // dimensions. Percentage sizes in _activity_create are based on this size.
        mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
        mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
        afterFirstLayout = true;
        mostCurrent.afterFirstLayout();
    }
}
}
