/*
 * Lists strings in three layouts chosen from each string's content: the exact string foot gives a
 * footer, strings longer than 8 characters give a title, and all others give a clickable item.
 * Titles are shown trimmed. Items show their text unchanged and get an EditorActionClickListener
 * with code 4, built around this adapter and the holder. OnItemClickListener declares no methods;
 * the listener passed in is only stored.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.R;
import app.diary.image.EditorActionClickListener;

import java.util.List;

public class TextListAdapter extends RecyclerView.Adapter<TextListAdapter.TextItemViewHolder> {
    public List<String> texts;
    public LayoutInflater inflater;
    /**
     * Stored only; nothing in this adapter calls it.
     */
    public TextListAdapter.OnItemClickListener listener;

    public TextListAdapter(Context context, List<String> texts, TextListAdapter.OnItemClickListener listener) {
        this.texts = texts;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public TextItemViewHolder onCreateViewHolder(ViewGroup parents, int viewType) {
        View view;
        if (viewType == 0) {
            view = inflater.inflate(R.layout.layout_diary_emoji_title_item, parents, false);
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.layout_diary_emoji_item, parents, false);
        } else {
            view = inflater.inflate(R.layout.layout_diary_emoji_foot_item, parents, false);
        }
        TextItemViewHolder holder = new TextItemViewHolder(view, viewType);
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // foot is tested first, so it becomes a footer even though it is only 4 characters long.
        // Entries must be non-null.
        if (texts.get(position).equals("foot")) {
            return 2;
        } else if (texts.get(position).length() > 8) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(TextItemViewHolder holder, final int position) {
        if (holder.viewType == 0) {
            ((TextView) holder.itemView).setText(texts.get(position).trim());
        } else if (holder.viewType == 1) {
            holder.textView.setText(texts.get(position));
            holder.itemView.setOnClickListener(new EditorActionClickListener(this, holder, 4));
        }
    }

    @Override
    public int getItemCount() {
        return texts.size();
    }

    public interface OnItemClickListener {

    }

    public class TextItemViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        /**
         * Kept from creation so that binding picks the branch for the layout actually inflated.
         */
        public int viewType;

        public TextItemViewHolder(View itemView, int viewType) {
            super(itemView);
            this.viewType = viewType;
            textView = itemView.findViewById(R.id.text);
        }
    }
}
