/*
 * Builds the login activity from the package's launch intent, runs its main looper for 50 ms and
 * prints the screen's class name and visible texts. It asserts nothing and does not extend
 * AppTest, so there is no data copy, server or static reset behind it.
 */
package com.calsarel;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The README's start: launches the app's launcher activity and prints what its first screen shows. */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.calsarel");
        Activity screen = Robolectric.buildActivity(main.class, intent).setup().get();
        AppTest.idle(50);
        System.out.println("Screen " + screen.getLocalClassName() + ": " + AppTest.texts(screen));
    }
}
