/*
 * Drives the 3D betting screen on the per-test data copy: opening checks, the keypad, adding bets
 * to a plan, removing and clearing them, and sending them to the server. Buttons are found by
 * their label text and pressed in the order a user would press them. The plan is read from
 * threede's plan list and row list, and dialogs are answered through AppTest's answer steps.
 */
package com.calsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ThreeDTest extends AppTest {
    /**
     * KYAT is the suffix after amounts in labels and dialog rows. ADD and SEND are the labels of
     * the add and send buttons.
     */
    static final String KYAT = " \u1000\u103b\u1015\u103a", ADD = "\u101a\u1030\u1019\u100a\u103a", SEND = "\u1010\u1004\u103a\u1019\u100a\u103a";
    /**
     * Filled by read steps. JUnit makes a new instance per test, so it starts empty each time.
     */
    final List<String> messages = new ArrayList<>();

    /** Opens the 3D screen as the tables screen does, once it has asked the server whether 3D is open. */
    Activity threeDe() throws Exception {
        // The screen reads the user name and notice text from these statics, which the tables
        // screen would otherwise have set.
        threede._uname = "aung";
        main._notitext = read("notice");
        Activity screen = open(threede.class, null);
        until(() -> !threede.mostCurrent._loadingbar.getVisible());
        return screen;
    }

    static String text(TextView view) {
        return view.getText().toString();
    }

    static void tap(TextView view) {
        shadowOf(view).checkedPerformClick();
    }

    /**
     * Clicks every button whose text equals the label, and nothing if none does.
     */
    static void press(String label) {
        for (Button button : views(threede.mostCurrent.getWindow().getDecorView(), Button.class))
            if (text(button).equals(label)) tap(button);
    }

    static void keys(String digits) {
        for (char digit : digits.toCharArray()) press(String.valueOf(digit));
    }

    /**
     * Digits are typed first, and the amount dialog is answered when ADD opens it. bet("", amount)
     * uses digits already in the text box.
     */
    static void bet(String number, String amount) {
        keys(number);
        answer(press(AlertDialog.BUTTON_POSITIVE, amount));
        press(ADD);
    }

    static String started() {
        // Peeks without taking the intent. With none started this throws NullPointerException.
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void openingShowsTheCreditAndTheClosedNumbersAndRechecksEveryMinute() throws Exception {
        threeDe();
        threede screen = threede.mostCurrent;
        // The credit label ends with the sample credit, and the keypad and total are enabled while
        // 3D is open.
        assertTrue(text(screen._amount.getObject()).endsWith(" 5000"));
        assertTrue(screen._btn0.getObject().isEnabled() && screen._lbltotal.getObject().isEnabled());
        String closed = text(screen._closenumlbl.getObject());
        // The closed numbers come from the sample data.
        assertTrue(closed.contains(": 123,456 "));
        String notice = text(screen._notibar.getObject());
        // Both the notice and the closed-numbers label scroll one character per 100 ms tick.
        idle(100);
        assertEquals(notice.substring(1), text(screen._notibar.getObject()));
        assertEquals(closed.substring(1), text(screen._closenumlbl.getObject()));
        // Marking 3D closed has no effect until the check that runs each minute, which then starts
        // the tables screen with a toast.
        write("threede/index", "false\n");
        idle(60000);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.calsarel.playingtables", started());
        assertTrue(toast().startsWith("3D \u1015\u102d\u1010\u103a"));
    }

    @Test
    public void aClosed3DOrAnInactiveAccountLeavesTheScreen() throws Exception {
        write("threede/index", "false\n");
        Activity screen = threeDe();
        // When 3D is closed at opening, the screen finishes and starts the tables screen.
        assertTrue(screen.isFinishing());
        assertEquals("com.calsarel.playingtables", started());
        write("users/aung", AccountTest.ACCOUNT + "status,expired,,");
        // open destroys the finishing screen first. With an expired account the new one closes
        // with the inactive toast.
        screen = open(threede.class, null);
        until(screen::isFinishing);
        assertEquals("Account is not active", toast());
    }

    @Test
    public void theKeypadEntersAtMostThreeDigits() throws Exception {
        threeDe();
        // A fourth digit is ignored.
        keys("1234");
        assertEquals("123", text(threede.mostCurrent._lbltextbox.getObject()));
        // This button empties the text box.
        press("\u1016\u103b\u1000\u103a\u101b\u1014\u103a");
        assertEquals("", text(threede.mostCurrent._lbltextbox.getObject()));
    }

    @Test
    public void addKeepsABetOfAnOpenNumberWithinTheCredit() throws Exception {
        threeDe();
        // Two digits are refused with a message before any amount dialog opens.
        keys("78");
        answer(read(messages));
        press(ADD);
        keys("9");
        // With 789 typed, 50 is refused with a message, and 6000 is refused next as more than the
        // credit of 5000.
        answer(press(AlertDialog.BUTTON_POSITIVE, "50"), read(messages));
        press(ADD);
        answer(press(AlertDialog.BUTTON_POSITIVE, "6000"), read(messages));
        press(ADD);
        assertEquals(0, threede.mostCurrent._planlist.getSize());
        // The digits stay after the refusals, so 300 is stored as "789,,300", the total becomes
        // 300 and the box clears.
        bet("", "300");
        assertEquals("789,,300", threede.mostCurrent._planlist.Get(0));
        assertEquals("300" + KYAT, text(threede.mostCurrent._lbltotal.getObject()));
        assertEquals("", text(threede.mostCurrent._lbltextbox.getObject()));
        // 123 is a closed number, so its bet is refused with a message and the plan keeps one
        // entry, four messages in all.
        keys("123");
        answer(press(AlertDialog.BUTTON_POSITIVE, "200"), read(messages));
        press(ADD);
        assertEquals(1, threede.mostCurrent._planlist.getSize());
        assertEquals(4, messages.size());
        assertTrue(messages.get(0).startsWith("\u1011\u102d\u102f\u1038\u1019\u100a\u1037\u103a \u1002\u100f\u1014\u103a"));
        assertTrue(messages.get(1).contains("\u1041\u1040\u1040"));
        assertTrue(messages.get(2).startsWith("\u101c\u1000\u103a\u1000\u103b\u1014\u103a\u1004\u103d\u1031"));
        assertTrue(messages.get(3).startsWith("123 \u101e\u100a\u103a \u1012\u102d\u102f\u1004\u103a"));
    }

    @Test
    public void tappingAPlannedBetRemovesIt() throws Exception {
        threeDe();
        bet("789", "300");
        bet("111", "200");
        idle(100);
        ListView plan = threede.mostCurrent._lv2.getObject();
        // The newest bet is listed first, and the total is 300 + 200 = 500.
        assertEquals(List.of("111 = 200", "789 = 300"), rows(plan));
        assertEquals("500" + KYAT, text(threede.mostCurrent._lbltotal.getObject()));
        // Tapping row 0 removes 111, leaving 789 and a total of 300.
        plan.performItemClick(null, 0, 0);
        idle(100);
        assertEquals(List.of("789 = 300"), rows(plan));
        assertEquals("300" + KYAT, text(threede.mostCurrent._lbltotal.getObject()));
    }

    @Test
    public void tappingTheTotalShowsThePlanAndClearsIt() throws Exception {
        threeDe();
        bet("789", "300");
        idle(100);
        ListView plan = threede.mostCurrent._lv2.getObject();
        assertEquals(List.of("789 = 300"), rows(plan));
        List<String> shown = new ArrayList<>();
        // The first dialog lists the plan rows with the suffix and is confirmed, and the second
        // dialog is confirmed too.
        answer(dialog -> {
            shown.addAll(rows(views(dialog.getWindow().getDecorView(), ListView.class).get(0)));
            press(AlertDialog.BUTTON_POSITIVE).accept(dialog);
        }, press(AlertDialog.BUTTON_POSITIVE));
        tap(threede.mostCurrent._lbltotal.getObject());
        assertEquals(List.of("789 = 300" + KYAT), shown);
        // The plan, its list and the total are all cleared.
        assertEquals(0, threede.mostCurrent._planlist.getSize());
        idle(100);
        assertEquals(List.of(), rows(plan));
        assertEquals("0" + KYAT, text(threede.mostCurrent._lbltotal.getObject()));
        // With an empty plan, tapping the total gives a message instead.
        answer(read(messages));
        tap(threede.mostCurrent._lbltotal.getObject());
        assertTrue(messages.get(0).endsWith("\u1019\u101b\u103e\u102d\u1015\u102b"));
    }

    @Test
    public void sendSavesTheBetsTheVoucherAndTheNewCredit() throws Exception {
        threeDe();
        answer(read(messages));
        // Sending an empty plan gives a message and no upload.
        press(SEND);
        assertTrue(messages.get(0).startsWith("\u1019\u100a\u103a\u101e\u100a\u1037\u103a"));
        // A bet already on file must be kept after the new ones.
        write("threede/aung", "555,,100\n");
        bet("789", "300");
        press(SEND);
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("\u1021\u1000\u102f\u1014\u103a \u1010\u1004\u103a\u1015\u103c\u102e\u1038\u1015\u102b\u1015\u103c\u102e", toast());
        // New bets go first, with older lines after.
        assertEquals("789,,300\n555,,100\n", read("threede/aung"));
        String account = read("users/aung");
        // The credit is 5000 − 300 = 4700.
        assertTrue(account.contains("\ncredit,4700,,\n"));
        // The last his row records the old credit, the amount used and the credit left, and is
        // keyed by threede._vno, which also names the voucher file.
        assertTrue(account.substring(account.lastIndexOf('\n')).matches("\nhis,3D \u1011\u102d\u102f\u1038\u1001\u1032\u1037\u101e\u100a\u103a  \\(\u1019\u1030\u101c:5000  \u101e\u102f\u1036\u1038\u1004\u103d\u1031:300  \u101c\u1000\u103a\u1000\u103b\u1014\u103a:4700\\),[-0-9 :]+," + threede._vno));
        assertTrue(read("user_his/" + threede._vno).contains("\n789   300" + KYAT + "\n"));
        next();
        until(() -> !threede.mostCurrent._loadingbar.getVisible());
        // The reopened 3D screen shows the new credit.
        assertTrue(text(threede.mostCurrent._amount.getObject()).endsWith(" 4700"));
    }

    @Test
    public void aFailedBetUploadIsRetried() throws Exception {
        threeDe();
        bet("789", "300");
        // With threede/aung a directory, the bet file can't be stored there, so the upload fails
        // and a toast says it is retrying.
        Files.createDirectories(data.resolve("threede/aung/held"));
        press(SEND);
        until(() -> toast() != null && toast().endsWith("\u1015\u103c\u1014\u103a\u1010\u1004\u103a\u1014\u1031\u101e\u100a\u103a ... "));
        // With both directories removed, a later retry writes the file, then the next screen
        // starts.
        Files.delete(data.resolve("threede/aung/held"));
        Files.delete(data.resolve("threede/aung"));
        until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("789,,300\n", read("threede/aung"));
    }
}
