/*
 * Drives the account screen (userpanel) end to end on the per-test data copy and server that
 * AppTest sets up. Each test logs in as the sample user, then waits for loading to end, taps list
 * rows by their item value, answers dialogs and checks what the app shows, saves to the data
 * folder or starts next. Several paths end with the app killing its own process, which
 * ShadowProcess records; tests that expect more than one exit must clear that record between runs.
 * The helpers read userpanel.mostCurrent, so they only work once an account screen has been
 * opened.
 */
package com.calsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

public class AccountTest extends AppTest {
    /**
     * CSV for users/aung, written as a header row and then item rows, with no status row; tests
     * append one, e.g. ACCOUNT + "status,expired,," for an inactive account or "status,active,,"
     * for a usable one.
     */
    static final String ACCOUNT = "item,value,date,key\nphone,09123456789,,\npassword,1234,,\ncredit,5000,,\nexpire,2027-12-31,,\n";

    /**
     * True once the app has killed its own process. The flag stays set until clearKilledProcesses,
     * so a later until(exited) would return at once without that call.
     */
    static boolean exited() {
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    static ListView list() {
        return userpanel.mostCurrent._lv.getObject();
    }

    /** Taps the account screen's row that holds the value. */
    static void tap(int value) {
        // Only adapter items that are Integers equal to value match, and every matching row is
        // clicked; a value with no row clicks nothing and does not fail.
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (Integer.valueOf(value).equals(list.getAdapter().getItem(i))) list.performItemClick(null, i, i);
    }

    @Test
    public void openingListsTheAccount() throws Exception {
        // account() returns only after the loading bar is hidden, so the list below is already
        // filled.
        Activity account = account();
        assertTrue(texts(account).contains("\u1021\u1000\u1031\u102c\u1004\u1037\u103a \u1021\u1000\u103c\u1031\u102c\u1004\u103a\u1038\u1021\u101b\u102c"));
        List<String> rows = rows(list());
        assertEquals("Username: aung", rows.get(1));
        assertTrue(rows.get(2).endsWith(" 5000"));
        // Six rows for the sample account. The username sits at index 1 and the credit row at
        // index 2 ends with the sample credit.
        assertEquals(6, rows.size());
        assertFalse(exited());
    }

    @Test
    public void aNewerVersionOpensTheDownloadPage() throws Exception {
        // The version check answers with this reply, and its second field appears in the toast as
        // the version.
        write("update.php", "2,1.1");
        login();
        Activity account = next();
        // The account screen finishes itself before the browser intent is checked.
        until(account::isFinishing);
        assertTrue(toast().startsWith("version: 1.1"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(main._slink + "download.php", browser.getDataString());
    }

    @Test
    public void anInactiveAccountOrAConnectionErrorExits() throws Exception {
        // Three failing cases run one after another: an expired status, then no update.php file,
        // then an HTML reply. Each must end in a process kill and its own toast.
        write("users/aung", ACCOUNT + "status,expired,,");
        login();
        next();
        until(AccountTest::exited);
        assertEquals("Account is not active", toast());
        // Without this reset the next until(exited) would pass on the earlier kill.
        ShadowProcess.clearKilledProcesses();
        write("users/aung", ACCOUNT + "status,active,,");
        login();
        // With the file removed the server has nothing to send for the version request, which the
        // app reports as a connection error.
        java.nio.file.Files.delete(data.resolve("update.php"));
        next();
        until(AccountTest::exited);
        assertEquals("Connection error\nPlease login again", toast());
        ShadowProcess.clearKilledProcesses();
        write("update.php", "<html>error</html>");
        login();
        next();
        until(AccountTest::exited);
        assertEquals("Connection error\nPlease login again", toast());
    }

    @Test
    public void theNoticeScrollsOneCharacterPerTick() throws Exception {
        account();
        // The notice text comes from the sample data and is shown whole at first.
        String notice = read("notice");
        TextView bar = userpanel.mostCurrent._notibar.getObject();
        assertEquals(notice, bar.getText().toString());
        // Each 100 ms tick drops one leading character. After len ticks in all the text is whole
        // again, e.g. "abc" reads "bc" at 100 ms and "abc" again at 300 ms.
        idle(100);
        assertEquals(notice.substring(1), bar.getText().toString());
        idle(100 * (notice.length() - 1));
        assertEquals(notice, bar.getText().toString());
    }

    @Test
    public void theNameRowSavesPhoneAndPassword() throws Exception {
        account();
        List<String> messages = new ArrayList<>();
        // Checks that the "phone: " label is right-aligned and vertically centred, then fills and
        // confirms the form as press does.
        Consumer<AlertDialog> labelsCentred = dialog -> {
            for (TextView label : views(dialog.getWindow().getDecorView(), TextView.class))
                if (label.getText().toString().equals("phone: "))
                    assertEquals(Gravity.CENTER_VERTICAL | Gravity.RIGHT, label.getGravity());
            press(AlertDialog.BUTTON_POSITIVE, "0955", "4321").accept(dialog);
        };
        // The port is kept so the server can be restarted on it later, which keeps main._slink
        // valid. Stopping it first makes the first save fail.
        int port = http.getAddress().getPort();
        http.stop(0);
        // Three dialogs in turn: the phone and password form, a confirmation, then the failure
        // message that gets recorded.
        answer(press(AlertDialog.BUTTON_POSITIVE, "0955", "4321"), press(AlertDialog.BUTTON_POSITIVE), read(messages));
        // Item 5 is the name row.
        tap(5);
        until(() -> messages.size() == 1);
        // A failed save must hide the loading bar again, leaving the screen usable.
        assertFalse(userpanel.mostCurrent._loadingbar.getVisible());
        http = server.Server.start(data, port);
        answer(labelsCentred, press(AlertDialog.BUTTON_POSITIVE), read(messages));
        tap(5);
        // A successful save ends with the app exiting, after a message that mentions logging in.
        until(AccountTest::exited);
        assertTrue(messages.get(1).contains("Login"));
        String saved = read("users/aung");
        // Only the phone and password rows change, and the credit row after them stays as it was.
        assertTrue(saved.contains("phone,0955,,\npassword,4321,,\ncredit,5000,,"));
    }

    @Test
    public void theCreditRowSavesAPayout() throws Exception {
        account();
        List<String> messages = new ArrayList<>();
        // Item 6 is the credit row. The amount dialog gets 2000 and the confirmation message is
        // recorded.
        answer(press(AlertDialog.BUTTON_POSITIVE, "2000"), read(messages));
        tap(6);
        until(() -> messages.size() == 1);
        assertEquals("\u1004\u103d\u1031\u1011\u102f\u1010\u103a\u101b\u1014\u103a \u1019\u103e\u102c\u101a\u1030\u1019\u103e\u102f \u1021\u1031\u102c\u1004\u103a\u1019\u103c\u1004\u103a\u1015\u102b\u101e\u100a\u103a", messages.get(0));
        // The payout file holds the amount alone.
        assertEquals("2000", read("payout/aung"));
        // The history record is keyed by userpanel._code, which also ends the his row appended to
        // the account file.
        String key = userpanel._code;
        assertTrue(read("user_his/" + key).startsWith("2000 "));
        String history = read("users/aung");
        // The last line must be a his row with a day-month-year hour:minute date and the same key.
        assertTrue(history.substring(history.lastIndexOf('\n')).matches("\nhis,\u1004\u103d\u1031\u1011\u102f\u1010\u103a\u1001\u103c\u1004\u103a\u1038,\\d+-\\d+-\\d+ \\d+:\\d+," + key));
        assertTrue(next() instanceof userpanel);
    }

    @Test
    public void aPayoutNeedsCreditAndNoPendingPayout() throws Exception {
        account();
        // An empty amount closes with no further dialog, so the test only waits for loading to
        // end.
        answer(press(AlertDialog.BUTTON_POSITIVE, ""));
        tap(6);
        until(() -> !userpanel.mostCurrent._loadingbar.getVisible());
        // 6000 is more than the sample credit of 5000, which gives a toast and no payout.
        answer(press(AlertDialog.BUTTON_POSITIVE, "6000"));
        tap(6);
        until(() -> toast() != null && toast().startsWith("\u101c\u1000\u103a\u1000\u103b\u1014\u103a"));
        // A payout file already present blocks a new one. The message is recorded and the file
        // keeps its 300.
        write("payout/aung", "300");
        List<String> messages = new ArrayList<>();
        answer(press(AlertDialog.BUTTON_POSITIVE, "2000"), read(messages));
        tap(6);
        until(() -> messages.size() == 1);
        assertTrue(messages.get(0).startsWith("\u1015\u102e\u1038\u1001\u1032\u1037\u101e\u1031\u102c"));
        assertEquals("300", read("payout/aung"));
        // With a credit of 900 no amount dialog opens at all, so the latest dialog must still be
        // the one from before the tap.
        write("users/aung", ACCOUNT.replace("5000", "900") + "status,active,,");
        AlertDialog before = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        tap(6);
        until(() -> !userpanel.mostCurrent._loadingbar.getVisible());
        assertEquals(before, org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theHistoryRowListsTheHistoryNewestFirst() throws Exception {
        account();
        // Item 1 is the history row. An account without his rows gives a toast and starts no
        // screen.
        tap(1);
        assertTrue(toast().startsWith("\u1019\u100a\u103a\u101e\u100a\u1037\u103a"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Two his rows in file order. The history screen must list the second first, each row as
        // text, a line break and then the date.
        write("users/aung", ACCOUNT + "status,active,,\nhis,first,1-1-2026 9:0,11\nhis,second,2-1-2026 10:0,22");
        account();
        tap(1);
        assertTrue(next() instanceof history);
        assertEquals(List.of("second\n2-1-2026 10:0", "first\n1-1-2026 9:0"), rows(history.mostCurrent._lv.getObject()));
    }

    @Test
    public void theHistoryScreenShowsTheRecordOfAnEntry() throws Exception {
        // The history screen's entries are set directly, in the form
        // text<date>…</date><key>…</key>. Tapping one fetches user_his/<key> and shows its content
        // as a message.
        anywheresoftware.b4a.objects.collections.List entries = new anywheresoftware.b4a.objects.collections.List();
        entries.Initialize();
        entries.Add("3D bet<date>2-1-2026 10:0</date><key>22</key>");
        history._ls = entries;
        open(history.class, null);
        ListView list = history.mostCurrent._lv.getObject();
        assertEquals(List.of("3D bet\n2-1-2026 10:0"), rows(list));
        write("user_his/22", "voucher 22");
        List<String> messages = new ArrayList<>();
        answer(read(messages));
        list.performItemClick(null, 0, 0);
        until(() -> messages.size() == 1);
        assertEquals("voucher 22", messages.get(0));
    }

    @Test
    public void aFailedRequestGivesTheServersAnswerOrTheErrorsMessage() throws Exception {
        // Calls the request class directly. A missing file must give the server's "Not Found" with
        // _success false.
        httpjob job = new httpjob();
        job._initialize(null, "job", starter.getObject());
        job._download(main._slink + "payout/aung");
        until(() -> job._errormessage.length() > 0);
        assertEquals("Not Found", job._errormessage);
        assertFalse(job._success);
        http.stop(0);
        job._download(main._slink + "notice");
        // After the server stops, the wait lasts until the message differs from the first one, and
        // the new message must carry the socket error text.
        until(() -> !job._errormessage.equals("Not Found"));
        assertTrue(job._errormessage.contains("Connection refused"));
    }

    @Test
    public void theTablesRowOpensThe3DScreen() throws Exception {
        // Item 2 is the tables row. Its screen lists one table, and tapping that opens the 3D
        // screen with the logged-in name.
        account();
        tap(2);
        assertTrue(next() instanceof playingtables);
        ListView tables = playingtables.mostCurrent._lv.getObject();
        assertEquals(List.of("3D \u1011\u102d\u102f\u1038\u101b\u1014\u103a"), rows(tables));
        tables.performItemClick(null, 0, 0);
        assertTrue(next() instanceof threede);
        assertEquals("aung", threede._uname);
    }

    @Test
    public void backIsSwallowedWhileLoading() throws Exception {
        login();
        // This socket is bound but never accepts, so requests to it get no answer and the loading
        // bar stays shown. try-with-resources closes it when the test ends.
        try (ServerSocket silent = new ServerSocket(0)) {
            main._slink = "http://127.0.0.1:" + silent.getLocalPort() + "/";
            Activity account = next();
            // While loading, Back must leave the screen open.
            account.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle(10);
            assertFalse(account.isFinishing());
            // Hiding the progress makes Back close the screen as usual.
            userpanel._progresshide();
            account.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle(10);
            assertTrue(account.isFinishing());
            // The 3D screen opened against the same silent link is also still loading, so Back is
            // swallowed there too.
            threede._uname = "aung";
            Activity threeDe = open(threede.class, null);
            threeDe.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            idle(10);
            assertFalse(threeDe.isFinishing());
        }
    }
}
