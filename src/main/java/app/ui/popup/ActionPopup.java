/*
 * Shows five option buttons in a full-screen, focusable popup inflated from a layout, and reports
 * a tap to the owner. Each button gets an OptionClickListener with an index from 0 to 4, which
 * that listener turns into a value from 1 to 5. The backdrop gets index 5, which closes the popup
 * instead.
 */
package app.ui.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.sollelor.lgrj.R;

/**
 * 选项弹窗，五个选项按钮与关闭按钮
 */
public class ActionPopup extends PopupWindow {

    /**控件实例引用*/
    public View contentView;

    public ActionHost owner;

    /**
     * OptionClickListener casts the owner to DiaryMoodSelectListener, so it has to implement that
     * interface as well as ActionHost.
     */
    public ActionPopup(Activity activity, ActionHost owner){
        super();
        this.owner = owner;
        contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_mood_selector, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置可触
        setFocusable(true);

        // Indices are zero-based, but OptionClickListener reports index + 1, so a tap on mood_3
        // passes action 2 and reports 3.
        contentView.findViewById(R.id.mood_1).setOnClickListener(new OptionClickListener(this, 0));
        contentView.findViewById(R.id.mood_2).setOnClickListener(new OptionClickListener(this, 1));
        contentView.findViewById(R.id.mood_3).setOnClickListener(new OptionClickListener(this, 2));
        contentView.findViewById(R.id.mood_4).setOnClickListener(new OptionClickListener(this, 3));
        contentView.findViewById(R.id.mood_5).setOnClickListener(new OptionClickListener(this, 4));

        // Action 5 has no case of its own in OptionClickListener, so it falls to the default
        // branch, and a tap on the backdrop dismisses the popup.
        contentView.findViewById(R.id.window_bg).setOnClickListener(new OptionClickListener(this, 5));
    }
    public interface ActionHost{}
}
