/*
 * Builds one TextView row per string from a row layout and stacks the rows in the sheet's item
 * list when the dialog is created. Each row's click listener captures its own index and reads the
 * text back from items, so the listener gets the index and text of exactly the row that was
 * tapped. The window is set full width at the bottom edge with the popup animation, and the cancel
 * row is wired to ActionClickListener.
 */
package cn.sollelor.lgrj.widget.bottomSheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.listener.ActionClickListener;
import cn.sollelor.lgrj.R;

/**
 * A list of options that slides up from the bottom, with a cancel row under it. Tapping an option
 * calls the listener with the option's view, index and text; the sheet stays open until the
 * listener dismisses it.
 */
public class BottomSheetList extends AppCompatDialog {

    /** Receives the tapped option. */
    public interface SheetItemListener {
        void onItemClick(BottomSheetList sheet, View itemView, int position, String text);
    }

    /**
     * Read in onCreate, so a null array fails there. An empty array shows only the cancel row.
     */
    public final String[] items;
    public final SheetItemListener listener;

    public BottomSheetList(Context context, String[] items, SheetItemListener listener) {
        super(context, R.style.BaseDialog);
        // The no-title feature has to be requested before any content is set, which is why it
        // happens here rather than in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_list);
        Window window = getWindow();
        // Full width and content height, pinned to the bottom, so the sheet hugs the bottom edge
        // however many rows there are.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PopupAnimation);

        LinearLayout list = findViewById(R.id.item_list);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < items.length; i++) {
            // The loop variable cannot be captured by the anonymous listener, so each row keeps
            // its own final copy of the index.
            final int position = i;
            // Inflated with the list as parent but not attached, so the row's layout params come
            // from the list, and addView attaches it below.
            TextView itemView = (TextView) inflater.inflate(R.layout.bottom_sheet_list_item, list, false);
            itemView.setText(items[i]);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(BottomSheetList.this, v, position, items[position]);
                }
            });
            list.addView(itemView);
        }
        findViewById(R.id.cancel).setOnClickListener(new ActionClickListener(this, 7));
    }
}
