// Stand-in for the B4A runtime: no starter service has to run before an activity.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
    public static class StarterHelper {
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean startedByService) {
            // Always true, so the activity never waits for a Starter service as it can in B4A.
            return true;
        }
    }
}
