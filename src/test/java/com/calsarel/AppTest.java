/*
 * Base class for the screen tests. Before each test it copies the sample data into a temporary
 * folder, starts an HTTP server on that copy, clears the app modules' static state and points
 * main._slink at the server; after each test it stops the server. Tests open screens through open,
 * next, login and account, which keep one ActivityController in screen so each new screen pauses
 * the last. Time on the main looper only moves through idle, while until polls in real time for
 * server answers posted back to the looper. answer arms a looper task that feeds each new dialog
 * to the next press or read step.
 */
package com.calsarel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

/** Runs the app as a user does: screens opened as the app starts them, against the server stand-in on a copy of its sample data. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * JUnit deletes the folder after each test, so every test starts from an unchanged copy of the
     * sample data.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Root of the data copy the server works on; read and write resolve paths against it.
     */
    Path data;
    HttpServer http;
    /**
     * Controller of the screen shown now, or null before the first open.
     */
    ActivityController<? extends Activity> screen;

    @Before
    public void startApp() throws Exception {
        // frames don't move the clock, so the app's timers run only as the tests move it
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        data = folder.getRoot().toPath();
        // Files.walk yields each directory before its contents, so parents exist before files are
        // copied. The stream is closed by try-with-resources.
        try (var files = Files.walk(Paths.get("stubs/backend/data"))) {
            for (Path f : (Iterable<Path>) files::iterator) {
                // Maps each source path to the same relative place under data. The root maps to
                // data itself, which already exists.
                Path to = data.resolve(Paths.get("stubs/backend/data").relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(to);
                else Files.copy(f, to);
            }
        }
        // Started on port 0; the port actually in use is read back from getAddress when the base
        // link is built.
        http = server.Server.start(data, 0);
        // The module classes keep activity and process state in static fields. Resetting them
        // makes each test start as on a fresh process, and a field name missing from a class makes
        // getDeclaredField throw.
        for (Class<?> module : new Class<?>[] {main.class, userpanel.class, threede.class, history.class, playingtables.class}) {
            set(module, "processBA", null);
            set(module, "mostCurrent", null);
            set(module, "isFirst", true);
            set(module, "previousOne", null);
        }
        set(main.class, "processGlobalsRun", false);
        // processGlobalsRun was set false just before this, so the process globals are set up
        // again here.
        main.initializeProcessGlobals();
        // Assigned after the globals are set up, so requests in the test go to this test's server.
        main._slink = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        // Stopping with delay 0 frees the port at once.
        http.stop(0);
    }

    /**
     * Sets a static field, even a private one, by passing a null target.
     */
    static void set(Class<?> c, String field, Object value) throws Exception {
        var f = c.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    String read(String file) throws Exception {
        return Files.readString(data.resolve(file), StandardCharsets.UTF_8);
    }

    /**
     * Creates missing parent folders, so nested paths such as users/aung work, and replaces any
     * existing file.
     */
    void write(String file, String text) throws Exception {
        Files.createDirectories(data.resolve(file).getParent());
        Files.writeString(data.resolve(file), text, StandardCharsets.UTF_8);
    }

    /** Opens the screen that the app started last, pausing (or closing, where it finished) the one shown. */
    Activity next() throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started screen is opened
        // only once; login and started peek instead and leave it for this call.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen was started", intent != null);
        return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    Activity open(Class<? extends Activity> module, Intent intent) {
        // The shown screen is only destroyed when it was finishing, as on a device where a paused
        // screen stays in the back stack.
        if (screen != null) {
            screen.pause().stop();
            if (screen.get().isFinishing()) screen.destroy();
        }
        // setup runs create, start and resume and makes the activity visible. The 50 ms idle then
        // runs the work posted during start-up.
        screen = Robolectric.buildActivity(module, intent).setup();
        idle(50);
        return screen.get();
    }

    /** Logs the sample user in from the login screen, up to where it starts the account screen. */
    void login() throws Exception {
        Activity login = open(main.class, null);
        main.mostCurrent._txtname.setText("aung");
        main.mostCurrent._txtpassword.setText("1234");
        // checkedPerformClick fails if the button is not clickable or not enabled.
        shadowOf(main.mostCurrent._btnlogin.getObject()).checkedPerformClick();
        // Peeks, so the started account screen is still there for next().
        until(() -> shadowOf(login).peekNextStartedActivity() != null);
    }

    /** Logs in and opens the account screen once it has loaded the account. */
    Activity account() throws Exception {
        // Ends once the account request has answered and the loading bar is hidden.
        login();
        Activity account = next();
        until(() -> !userpanel.mostCurrent._loadingbar.getVisible());
        return account;
    }

    /**
     * Moves the main looper's clock by millis and runs every message and timer that falls due on
     * the way.
     */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main thread's messages, the answers of the server among them, until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // Polls in real time because server answers come from other threads and reach the main
        // looper only as they arrive. Each pass runs what is due now, then checks, then fails with
        // "timed out" after about 10 s.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /** Answers the modal dialogs that open from now on, one step each, in turn. */
    @SafeVarargs
    static void answer(Consumer<AlertDialog>... steps) {
        // The task re-posts itself, so it only runs while the test pumps the looper through idle,
        // until or a nested loop inside the app.
        Handler handler = new Handler(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        // The dialog already latest when answer is called counts as answered, so only dialogs
        // opened afterwards get steps.
        AlertDialog[] last = {ShadowAlertDialog.getLatestAlertDialog()};
        int[] step = {0};
        handler.post(new Runnable() {
            public void run() {
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                // A dialog is handled once, and only while showing, which keeps a dismissed or
                // repeated latest dialog from using up a step.
                if (dialog != null && dialog != last[0] && dialog.isShowing()) {
                    last[0] = dialog;
                    steps[step[0]++].accept(dialog);
                }
                // Stops after the last step or after 10 s. Dialogs beyond the steps are left for
                // the test.
                if (step[0] < steps.length && System.currentTimeMillis() < end) handler.post(this);
            }
        });
    }

    static Consumer<AlertDialog> press(int button, String... fields) {
        return dialog -> {
            // Fills the EditTexts in view order, one per given value. With no values it only
            // clicks the button.
            List<EditText> edits = views(dialog.getWindow().getDecorView(), EditText.class);
            for (int i = 0; i < fields.length; i++) edits.get(i).setText(fields[i]);
            dialog.getButton(button).performClick();
        };
    }

    static Consumer<AlertDialog> read(List<String> into) {
        return dialog -> {
            // String.valueOf turns a missing message into "null" rather than failing.
            into.add(String.valueOf(shadowOf(dialog).getMessage()));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        };
    }

    /**
     * Depth-first, with the root before its children, so fields come in layout order.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup group)
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(views(group.getChildAt(i), type));
        return found;
    }

    static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        for (TextView t : views(activity.getWindow().getDecorView(), TextView.class))
            texts.add(t.getText().length() > 0 || t.getHint() == null ? t.getText().toString() : t.getHint().toString());
        return texts;
    }

    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        return rows;
    }

    static String toast() {
        // Returns null when no toast has been shown yet.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }
}
