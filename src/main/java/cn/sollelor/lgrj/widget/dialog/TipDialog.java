/*
 * Looks up its message, icon and spinner views when first created and applies the stored message
 * and type to them. setType always stores the type, but touches the views only once they exist;
 * otherwise onCreate applies it later. applyType switches between the spinner and the icon and
 * picks the success, fail or info image. Before show() every view field is null, which is the
 * state that setType's guard checks.
 */
package cn.sollelor.lgrj.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.sollelor.lgrj.R;

/**
 * A small centred tip: a spinner while something runs, or an icon once it is done, above a
 * message. It never closes by itself; callers dismiss it (often 1.5 s after a result).
 * <p>
 * The views exist only once the dialog is shown, so callers set {@link #message} and then update
 * {@link #messageView} when it is not null; {@link #setType} works before and after show().
 */
public class TipDialog extends AppCompatDialog {
    /** Spinner: something is in progress. */
    public static final int TYPE_LOADING = 0;
    /** Success icon. */
    public static final int TYPE_SUCCESS = 1;
    /** Fail / warning icon. */
    public static final int TYPE_FAIL = 2;

    /** The text shown; applied when the dialog is created. */
    public String message;
    /** The message view; null until the dialog is shown. */
    public TextView messageView;
    /**
     * Null until onCreate; setType uses it to tell whether the views exist yet.
     */
    public ImageView iconView;
    public ProgressBar loadingView;
    /**
     * Defaults to loading, so a dialog shown without setType shows the spinner.
     */
    public int type = TYPE_LOADING;

    public TipDialog(Context context) {
        super(context, R.style.TipDialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tip_dialog);
        messageView = findViewById(R.id.dialog_message);
        iconView = findViewById(R.id.icon);
        loadingView = findViewById(R.id.loading);
        // A null message sets empty text rather than failing.
        messageView.setText(message);
        // Runs after the views are found, because applyType dereferences both of them.
        applyType();
    }

    /**
     * 0 = loading (spinner), 1 = success, 2 = fail; any other value shows the info icon.
     */
    public void setType(int type) {
        this.type = type;
        // Before creation the type is only stored. For example, setType(TYPE_SUCCESS) called
        // before show() shows the success icon once onCreate runs applyType.
        if (iconView != null) {
            applyType();
        }
    }

    /**
     * Needs loadingView and iconView non-null, so it is called only from onCreate and from setType
     * after creation.
     */
    private void applyType() {
        // Loading hides the icon completely (GONE), so only the spinner shows above the message.
        if (type == TYPE_LOADING) {
            loadingView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            return;
        }
        loadingView.setVisibility(View.GONE);
        iconView.setVisibility(View.VISIBLE);
        if (type == TYPE_SUCCESS) {
            iconView.setImageResource(R.drawable.ic_tip_dialog_success);
        } else if (type == TYPE_FAIL) {
            iconView.setImageResource(R.drawable.ic_tip_dialog_fail);
        } else {
            iconView.setImageResource(R.drawable.ic_tip_dialog_info);
        }
    }
}
