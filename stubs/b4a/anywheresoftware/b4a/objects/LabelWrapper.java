// Stand-in for the B4A runtime: a label.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
    @Override
    protected TextView make(Context context) {
        return new TextView(context);
    }
}
