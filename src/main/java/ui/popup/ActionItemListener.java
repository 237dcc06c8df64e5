/*
 * Click handler for the popup's action row that passes the tapped item's code string to the
 * popup's listener.
 */
package ui.popup;

import android.view.View;

import app.listener.DiaryDetailMenuListener;

import callback.ItemClickListener;

import model.ShareItem;

import java.util.List;

public class ActionItemListener implements ItemClickListener {
    public final SharePopup popup;
    public final List items;

    @Override
    public void onItemClick(View itemView, int position) {
        // Taps are ignored when the popup has no listener; position must be a valid index into
        // items.
        if (popup.listener != null) {
            String select = ((ShareItem) items.get(position)).code;
            ((DiaryDetailMenuListener) popup.listener).onMenuItem(popup, select);
        }
    }

    public ActionItemListener(SharePopup popup, List items) {
        this.popup = popup;
        this.items = items;
    }
}
