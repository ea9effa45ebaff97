// Stand-in for the B4A runtime: a list view whose items keep a value; tapping one raises
// `<event>_itemclick(position, value)`. Each row is styled by its template's Label.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.keywords.Common;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<Item> items = new ArrayList<Item>();
    private Layout singleLine, twoLinesAndBitmap;
    private final BaseAdapter adapter = new BaseAdapter() {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position).value;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = items.get(position);
            TextView row = new TextView(parent.getContext()), label = item.layout.Label.getObject();
            row.setTextColor(label.getTextColors());
            row.setTextSize(TypedValue.COMPLEX_UNIT_PX, label.getTextSize());
            row.setGravity(label.getGravity());
            // Both lines and the bitmap share one TextView styled only by Label, while B4A's
            // two-line layout also has its own SecondLabel and ImageView.
            row.setText(item.text2.length() == 0 ? item.text1 : TextUtils.concat(item.text1, "\n", item.text2));
            if (item.bitmap != null) {
                row.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(parent.getResources(), item.bitmap), null, null, null);
                row.setCompoundDrawablePadding(Common.DipToCurrent(10));
            }
            row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, item.layout.itemHeight));
            return row;
        }
    };

    private static class Item {
        Layout layout;
        CharSequence text1, text2;
        Bitmap bitmap;
        Object value;
    }

    public static class Layout {
        public LabelWrapper Label = new LabelWrapper();
        int itemHeight;

        public int getItemHeight() {
            return itemHeight;
        }

        public void setItemHeight(int height) {
            itemHeight = height;
        }
    }

    @Override
    protected ListView make(Context context) {
        singleLine = layout(50);
        twoLinesAndBitmap = layout(60);
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        return list;
    }

    private Layout layout(int height) {
        Layout layout = new Layout();
        layout.Label.Initialize(ba, "");
        layout.itemHeight = Common.DipToCurrent(height);
        layout.Label.getObject().setLayoutParams(new anywheresoftware.b4a.BALayout.LayoutParams(0, 0, 0, layout.itemHeight));
        return layout;
    }

    @Override
    protected void events(final String eventName) {
        getObject().setOnItemClickListener((parent, view, position, id) ->
                ba.raiseEvent(getObject(), eventName + "_itemclick", position, adapter.getItem(position)));
    }

    public Layout getSingleLineLayout() {
        return singleLine;
    }

    public Layout getTwoLinesAndBitmap() {
        return twoLinesAndBitmap;
    }

    private void add(Layout layout, CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
        Item item = new Item();
        item.layout = layout;
        item.text1 = text1;
        item.text2 = text2;
        item.bitmap = bitmap;
        item.value = value;
        items.add(item);
        adapter.notifyDataSetChanged();
    }

    public void AddSingleLine(CharSequence text) {
        add(singleLine, text, "", null, text);
    }

    public void AddSingleLine2(CharSequence text, Object value) {
        add(singleLine, text, "", null, value);
    }

    public void AddTwoLinesAndBitmap2(CharSequence text1, CharSequence text2, Bitmap bitmap, Object value) {
        add(twoLinesAndBitmap, text1, text2, bitmap, value);
    }

    public void Clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }
}
