/*
 * Checks the login screen: the launcher shows its fields, a right name and password lead to the
 * account screen, and wrong input gives toasts without starting any screen.
 */
package com.calsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTest {
    @Test
    public void launcherShowsTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calsarel");
        // The launch intent must resolve to this screen, whose texts or hints include the three
        // labels.
        Activity screen = open(main.class, launch);
        assertTrue(texts(screen).containsAll(java.util.List.of("Username", "Password", "Login")));
    }

    @Test
    public void loginOpensTheAccountScreen() throws Exception {
        login();
        assertTrue(next() instanceof userpanel);
        // The account screen gets the entered name through a static field.
        assertEquals("aung", userpanel._uname);
    }

    @Test
    public void loginRefusesEmptyFieldsUnknownNamesAndWrongPasswords() throws Exception {
        Activity screen = open(main.class, null);
        main.mostCurrent._txtname.setText("aung");
        // A click with no password is refused before any request, so the toast is there at once.
        shadowOf(main.mostCurrent._btnlogin.getObject()).checkedPerformClick();
        assertEquals("Enter the username and the password", toast());
        main.mostCurrent._txtpassword.setText("9999");
        shadowOf(main.mostCurrent._btnlogin.getObject()).checkedPerformClick();
        // The wrong-password and unknown-name checks need a server answer, so they wait in real
        // time.
        until(() -> "Wrong password".equals(toast()));
        main.mostCurrent._txtname.setText("nobody");
        shadowOf(main.mostCurrent._btnlogin.getObject()).checkedPerformClick();
        until(() -> toast().startsWith("Login failed"));
        // None of the three refusals may start a screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
