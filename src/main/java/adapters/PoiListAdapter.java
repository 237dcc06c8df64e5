/*
 * Serves a BaseAdapter list from a list of maps keyed by strings, and reuses row views through a
 * PoiHolder kept as each view's tag. getView fills the name, the address (collapsed when absent)
 * and the selection check from the map at that position. The list is held by reference, so its
 * owner changes rows in place and then calls notifyDataSetChanged, as LocationResultRunnable does.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sollelor.lgrj.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the location picker. Each row is a map: "name" (shown), "addr" (shown under it, hidden
 * when null), "id", and "selected" (Boolean: the row shows a check).
 */
public class PoiListAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    public final List<Map<String, Object>> items;

    public PoiListAdapter(Context context, List<Map<String, Object>> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PoiHolder holder;
        // A new row is inflated and its views are looked up once; a reused row brings its holder
        // in the tag, which saves the findViewById calls.
        if (view == null) {
            view = inflater.inflate(R.layout.layout_poi_list_item, parent, false);
            holder = new PoiHolder();
            holder.name = view.findViewById(R.id.name);
            holder.addr = view.findViewById(R.id.addr);
            holder.selected = view.findViewById(R.id.selected);
            view.setTag(holder);
        } else {
            holder = (PoiHolder) view.getTag();
        }
        Map<String, Object> item = items.get(position);
        // name and addr must be Strings when present; any other type throws ClassCastException.
        holder.name.setText((String) item.get("name"));
        Object addr = item.get("addr");
        holder.addr.setText(addr == null ? "" : (String) addr);
        holder.addr.setVisibility(addr == null ? View.GONE : View.VISIBLE);
        // Only Boolean.TRUE shows the check; a missing key, null or any other value hides it.
        holder.selected.setVisibility(Boolean.TRUE.equals(item.get("selected")) ? View.VISIBLE : View.GONE);
        return view;
    }

    public static class PoiHolder {
        public TextView name;
        public TextView addr;
        public ImageView selected;
    }
}
