// Stand-in for the B4A runtime: modal dialogs. A dialog is shown and the caller waits in a nested loop
// over the main thread's message queue until a button closes it, so the next line reads the answer.
package anywheresoftware.b4a;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static AlertDialog open;
    private static Method next;

    public static void dismiss(boolean force) {
        if (open != null) {
            isDismissing = true;
            open.dismiss();
        }
    }

    /** Shows the dialog with the buttons whose texts are not empty; returns the DialogResponse of the one pressed. */
    public static int showModal(AlertDialog.Builder builder, String positive, String cancel, String negative) {
        final int[] response = {DialogInterface.BUTTON_NEUTRAL};
        DialogInterface.OnClickListener listener = (dialog, which) -> response[0] = which;
        if (positive.length() > 0)
            builder.setPositiveButton(positive, listener);
        if (cancel.length() > 0)
            builder.setNeutralButton(cancel, listener);
        if (negative.length() > 0)
            builder.setNegativeButton(negative, listener);
        AlertDialog dialog = builder.create();
        open = dialog;
        dialog.show();
        try {
            if (next == null) {
                next = MessageQueue.class.getDeclaredMethod("next");
                next.setAccessible(true);
            }
            MessageQueue queue = Looper.myQueue();
            while (dialog.isShowing()) {
                Message message = (Message) next.invoke(queue);
                message.getTarget().dispatchMessage(message);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            if (open == dialog)
                open = null;
        }
        return response[0];
    }
}
