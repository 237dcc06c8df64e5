/*
 * Click handler for the popup's share row that passes the tapped item's code, such as wechat, to
 * the popup's listener.
 */
package ui.popup;

import android.view.View;

import app.listener.DiaryDetailMenuListener;

import callback.ItemClickListener;

import model.ShareItem;

import java.util.List;

public class ShareItemListener implements ItemClickListener {
    public final SharePopup popup;
    public final List items;

    @Override
    public void onItemClick(View itemView, int position) {
        // Nothing happens without a listener; position must be a valid index into items.
        if (popup.listener != null) {
            String select = ((ShareItem) items.get(position)).code;
            ((DiaryDetailMenuListener) popup.listener).onMenuItem(popup, select);
        }
    }

    public ShareItemListener(SharePopup popup, List items) {
        this.popup = popup;
        this.items = items;
    }
}
