/*
 * Shows a list of `Category` entries in an `AdapterView`, one row per category with its name and
 * its count. Each row view is inflated once, and its two `TextView`s are cached in a `TextHolder`
 * stored as the view's tag. Recycled views reuse that holder, so `findViewById` runs only when a
 * row is first created.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.sollelor.lgrj.R;
import model.Category;

import java.util.List;

public class CountItemAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * Read on every call. A null list is treated as empty by `getCount`, but `getItem` and
     * `getView` index it directly.
     */
    public List<Category> items;

    public class TextHolder {
        public TextView title;
        public TextView count;

        public TextHolder() {
        }
    }

    public CountItemAdapter(Context context, List<Category> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<Category> list = this.items;
        // A null list reports zero rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The id is simply the position, so it is not tied to a particular category if the list
        // changes order.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextHolder textHolder;
        // A null view means no row is available for reuse, so a new one is inflated and its holder
        // is attached as the tag. Otherwise the tag set here earlier is cast back to `TextHolder`.
        if (view == null) {
            textHolder = new TextHolder();
            view = this.inflater.inflate(R.layout.layout_category_list_item, viewGroup, false);
            textHolder.title = (TextView) view.findViewById(R.id.name);
            textHolder.count = (TextView) view.findViewById(R.id.diary_num);
            view.setTag(textHolder);
        } else {
            textHolder = (TextHolder) view.getTag();
        }
        textHolder.title.setText(this.items.get(i).name);
        // `String.valueOf` turns the count into text, so `setText` shows the number itself.
        textHolder.count.setText(String.valueOf(this.items.get(i).count));
        return view;
    }
}
