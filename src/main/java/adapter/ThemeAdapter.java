/*
 * Shows each ThemeItem as a layout_theme_item cell with its preview drawable and name, and shows a
 * check on the one whose id equals currentThemeId. currentThemeId is fixed when the adapter is
 * built, so the check only moves if a new adapter is built. Taps go to onItemClickListener, a
 * public field set after construction, with the holder's position at the time of the tap.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import callback.ItemClickListener;

import cn.sollelor.lgrj.R;

import model.ThemeItem;

import java.util.List;

/**
 * Grid of the themes: preview image, name, and a check mark on the theme in use.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {
    public final Context context;
    public final List<ThemeItem> themes;
    public final String currentThemeId;
    /**
     * Null until it is assigned; taps are ignored while it is null.
     */
    public ItemClickListener onItemClickListener;

    public ThemeAdapter(Context context, List<ThemeItem> themes, String currentThemeId) {
        this.context = context;
        this.themes = themes;
        this.currentThemeId = currentThemeId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_theme_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        ThemeItem theme = themes.get(position);
        holder.preview.setImageResource(theme.drawableRes);
        holder.name.setText(theme.name);
        // theme.id is dereferenced, so every theme needs a non-null id; a null currentThemeId just
        // marks no theme. GONE rather than INVISIBLE, so unchecked cells keep no space for the
        // mark.
        holder.check.setVisibility(theme.id.equals(currentThemeId) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // themes must be non-null; there is no null check here.
        return themes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView preview;
        public final TextView name;
        public final ImageView check;

        public ViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.theme_preview);
            name = itemView.findViewById(R.id.theme_name);
            check = itemView.findViewById(R.id.theme_check);
        }
    }
}
