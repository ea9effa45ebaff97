// Stand-in for the B4A runtime: the keywords and constants that B4A code calls without a prefix.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

public class Common {
    public static final boolean True = true, False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static float Density = 1;
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();

    public static class Colors {
        public static final int Black = 0xff000000, White = 0xffffffff, Red = 0xffff0000, DarkGray = 0xff444444,
                Gray = 0xff888888, Transparent = 0;
    }

    public static class Gravity {
        public static final int CENTER = android.view.Gravity.CENTER, CENTER_VERTICAL = android.view.Gravity.CENTER_VERTICAL,
                RIGHT = android.view.Gravity.RIGHT;
    }

    public static class KeyCodes {
        public static final int KEYCODE_BACK = android.view.KeyEvent.KEYCODE_BACK;
    }

    public static class DialogResponse {
        public static final int POSITIVE = android.content.DialogInterface.BUTTON_POSITIVE;
    }

    public static class Bit {
        public static int Or(int a, int b) {
            return a | b;
        }
    }

    public static class Typeface {
        public static final android.graphics.Typeface DEFAULT_BOLD = android.graphics.Typeface.DEFAULT_BOLD;
    }

    public static class Application {
        public static int getVersionCode() throws Exception {
            return BA.applicationContext.getPackageManager().getPackageInfo(BA.applicationContext.getPackageName(), 0).versionCode;
        }
    }

    public static int DipToCurrent(int length) {
        return (int) (length * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getWidth() * percent / 100);
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (ba.vg.getHeight() * percent / 100);
    }

    public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String name) throws IOException {
        AbsObjectWrapper<Bitmap> bitmap = new AbsObjectWrapper<Bitmap>() {
        };
        try (InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(name)
                : new FileInputStream(new java.io.File(dir, name))) {
            bitmap.setObject(BitmapFactory.decodeStream(in));
        }
        return bitmap;
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * The id and color are dropped here, so only the text reaches Logcat; in B4A the color tints
     * the line in the IDE's log.
     */
    public static void LogImpl(String id, String message, int color) {
        BA.LogInfo(message);
    }

    /** Starts an activity module (its class) or an intent, from the module's activity where it has one. */
    public static void StartActivity(BA ba, Object activity) {
        BA current = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
        Context context = current != null ? current.activity : ba.context;
        Intent intent = activity instanceof Intent ? (Intent) activity : new Intent(context, (Class<?>) activity);
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Raises the sub on the module's process BA, after the current message; a module with none takes no notice. */
    public static void CallSubDelayed2(BA ba, final Object module, final String sub, final Object argument) {
        BA.handler.post(() -> {
            try {
                // Only a module whose static processBA is already set gets the call here; B4A
                // first starts an activity or service module that is not running and calls the sub
                // once it is up.
                BA target = (BA) ((Class<?>) module).getField("processBA").get(null);
                if (target != null)
                    target.raiseEvent(argument, sub, argument);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                BA.LogInfo("No " + sub + " in " + module);
            }
        });
    }

    public static void ExitApplication() {
        Activity activity = BA.lastActivity();
        if (activity != null)
            activity.finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox2(message, title, "OK", "", "", null, ba);
    }

    public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel, String negative,
            Bitmap icon, BA ba) {
        return Msgbox.showModal(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message), positive, cancel, negative);
    }
}
