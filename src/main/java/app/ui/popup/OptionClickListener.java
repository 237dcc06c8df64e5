/*
 * Handles clicks for ActionPopup, picking its behaviour from the fixed action code. Codes 0 to 4
 * call onMoodSelected on the popup's owner, cast to DiaryMoodSelectListener, with the value code +
 * 1. Any other code dismisses the popup.
 */
package app.ui.popup;

import android.view.View;

import app.listener.DiaryMoodSelectListener;

public final class OptionClickListener implements View.OnClickListener {
    public final ActionPopup popup;
    public final int action;
    public OptionClickListener(ActionPopup popup, int action){
        this.action = action;
        this.popup = popup;
    }
    @Override
    public final void onClick(View view) {
        // Cases 0 to 4 return without dismissing, so this listener leaves the popup open after a
        // choice.
        switch (action){
            case 0:
                ((DiaryMoodSelectListener)this.popup.owner).onMoodSelected(this.popup, 1);
                return;
            case 1:
                ((DiaryMoodSelectListener)this.popup.owner).onMoodSelected(this.popup, 2);
                return;
            case 2:
                ((DiaryMoodSelectListener)this.popup.owner).onMoodSelected(this.popup, 3);
                return;
            case 3:
                ((DiaryMoodSelectListener)this.popup.owner).onMoodSelected(this.popup, 4);
                return;
            case 4:
                ((DiaryMoodSelectListener)this.popup.owner).onMoodSelected(this.popup, 5);
                return;
            // Reached by code 5 from ActionPopup's backdrop, and by any other unmatched code.
            default:
                popup.dismiss();
        }
    }
}
