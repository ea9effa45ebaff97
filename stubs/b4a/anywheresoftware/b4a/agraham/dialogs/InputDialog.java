// Stand-in for the B4A runtime: the dialogs library's custom dialogs, showing a given panel modally.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;

public class InputDialog {
    public static class CustomDialog {
        private View view;
        private int response;

        public void AddView(View view, int left, int top, int width, int height) {
            view.setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
            this.view = view;
        }

        /**
         * The icon argument is ignored here, so no title icon appears, unlike the dialogs library,
         * which shows the given bitmap beside the title.
         */
        public void Show(String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            BALayout content = new BALayout(ba.context);
            content.addView(view);
            response = Msgbox.showModal(new AlertDialog.Builder(ba.context).setTitle(title).setView(content), positive, cancel, negative);
            content.removeView(view);
        }

        public int getResponse() {
            return response;
        }
    }

    public static class CustomDialog2 extends CustomDialog {
        public void AddView(View view, int width, int height) {
            AddView(view, 0, 0, width, height);
        }
    }
}
