/*
 * Shows a list of strings in an `AdapterView` with one chosen index marked by a check icon. The
 * last row is coloured with the theme's `buttonColor` attribute, and every other row uses the
 * platform text colour. Row views and their holders are created once and reused through the view
 * tag. The colours are resolved through `ThemeUtils` against the adapter's context on every
 * `getView` call. `selectedIndex` is fixed at construction, and any value that matches no position
 * leaves every row unchecked.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ThemeUtils;
import cn.sollelor.lgrj.R;

import java.util.List;

public class SelectableTextAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Position of the row that shows the check. It is compared with each position in `getView`.
     */
    public int selectedIndex;
    public List<String> items;

    public class SelectableTextHolder {
        public TextView label;
        public ImageView checkIcon;
    }

    public SelectableTextAdapter(Context context, List<String> items, int selectedIndex) {
        this.context = context;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<String> list = this.items;
        // A null list reports zero rows, but `getItem` and `getView` index it directly.
        return list == null ? 0 : list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        SelectableTextHolder selectableTextHolder;
        // A null view means a new row is inflated and its holder is stored as the tag. A reused
        // view gets its holder back from that tag.
        if (view == null) {
            selectableTextHolder = new SelectableTextHolder();
            view = this.inflater.inflate(R.layout.popup_diary_category_item, viewGroup, false);
            selectableTextHolder.label = (TextView) view.findViewById(R.id.name);
            selectableTextHolder.checkIcon = (ImageView) view.findViewById(R.id.check);
            view.setTag(selectableTextHolder);
        } else {
            selectableTextHolder = (SelectableTextHolder) view.getTag();
        }
        selectableTextHolder.label.setText(this.items.get(i));
        if (this.selectedIndex == i) {
            selectableTextHolder.checkIcon.setImageResource(R.drawable.ic_check);
        } else {
            // Setting a null bitmap clears any check left on a recycled row that was showing the
            // selected item.
            selectableTextHolder.checkIcon.setImageBitmap(null);
        }
        // Only the final position gets the button colour. With four items, row 3 uses
        // `buttonColor` and rows 0–2 use `textColor`. Both branches set a colour, so recycled rows
        // never keep the wrong one.
        if (i == getCount() - 1) {
            selectableTextHolder.label.setTextColor(ThemeUtils.resolveColor(this.context, R.attr.buttonColor));
        } else {
            selectableTextHolder.label.setTextColor(ThemeUtils.resolveColor(this.context, android.R.attr.textColor));
        }
        return view;
    }
}
