// Stand-in for the B4A runtime: the soft keyboard helper; a custom filter lets a field take only the given characters.
package anywheresoftware.b4a.objects;

import android.text.InputFilter;
import android.widget.EditText;

public class IME {
    /**
     * Does nothing here, so no keyboard events are raised, unlike B4A's IME.
     */
    public void Initialize(String eventName) {
    }

    public void SetCustomFilter(EditText field, int inputType, final String acceptedChars) {
        field.setInputType(inputType);
        field.setFilters(new InputFilter[] {(source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                if (acceptedChars.indexOf(source.charAt(i)) >= 0)
                    kept.append(source.charAt(i));
            }
            return kept.length() == end - start ? null : kept;
        }});
    }
}
