/*
 * Wires a custom action bar already present in the activity's layout: sets the title, optionally
 * shows a back button, makes the status bar transparent and pushes the bar below it, then lets
 * callers append icon buttons to the right-hand box. The constructor finds views by id, so it must
 * run after the activity has set its content view.
 */
package app.util;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.listener.ActionClickListener;

import cn.sollelor.lgrj.R;

public class ToolbarHelper {
    /**
     * Held so later addAction calls can inflate buttons with the activity's inflater.
     */
    public Activity activity;
    public LayoutInflater inflater;
    public RelativeLayout actionBar;
    public TextView titleView;
    public ImageView backBtn;
    public LinearLayout actionsLayout;

    public ToolbarHelper(Activity activity, String title, boolean showBack) {
        this.activity = activity;
        inflater = activity.getLayoutInflater();
        actionBar = (RelativeLayout) this.activity.findViewById(R.id.action_bar);
        // These lookups assume the layout holds all four ids; the title and back views are used
        // below without null checks.
        titleView = (TextView) this.activity.findViewById(R.id.action_bar_title);
        backBtn = (ImageView) this.activity.findViewById(R.id.action_bar_left_btn);
        actionsLayout = (LinearLayout) this.activity.findViewById(R.id.action_bar_right_btn_box);

        titleView.setText(title);
        // Without showBack the back view keeps whatever the layout defines and gets no click
        // listener.
        if (showBack) {
            ActionClickListener backListener = new ActionClickListener(this, 5);
            backBtn.setImageResource(R.drawable.ic_back);
            backBtn.setOnClickListener(backListener);
        }

        // The status bar is changed only when the action bar view exists, since its margin is
        // adjusted right after.
        if (actionBar != null) {
            // 将状态栏设置为透明
            StatusBarUtils.setTransparentStatusBar(this.activity);
            // 为 toolbar 添加状态栏 margin
            StatusBarUtils.addStatusBarMargin(this.activity, actionBar);
        }
    }

    public void addAction(int imageResId, View.OnClickListener listener) {
        // Inflating with the box as parent but not attaching gives the button the box's layout
        // params; it is then added explicitly, so buttons appear in call order.
        ImageView imageView = (ImageView) inflater.inflate(R.layout.layout_action_bar_btn, actionsLayout, false);
        imageView.setImageResource(imageResId);
        imageView.setOnClickListener(listener);
        actionsLayout.addView(imageView);
    }
}
