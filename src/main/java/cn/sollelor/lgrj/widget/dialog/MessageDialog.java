/*
 * Builds the title, message and two buttons in onCreate, hiding the title when it is null. Both
 * buttons go through bindButton, which applies an optional text and installs a click handler. The
 * button texts are read only once, at creation. The listeners, however, are read from the fields
 * on every click, so they can still be changed while the dialog is showing.
 */
package cn.sollelor.lgrj.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import cn.sollelor.lgrj.R;

/**
 * A confirm dialog: an optional title (null hides it), a message, and a cancel and a confirm
 * button. Set the button texts and listeners before show(). A button calls its listener and does
 * not close the dialog itself: each listener dismisses it (a button without a listener just
 * dismisses).
 */
public class MessageDialog extends AppCompatDialog {

    /** A button's action; it receives the dialog so it can dismiss it. */
    public interface ConfirmListener {
        void onConfirm(MessageDialog dialog);
    }

    /**
     * Final and applied only in onCreate, so the title and message cannot change after
     * construction.
     */
    public final String title;
    public final String message;
    /** Button texts; null keeps "取消" / "确定". */
    public String cancelText;
    public String confirmText;
    public ConfirmListener cancelListener;
    public ConfirmListener confirmListener;

    public MessageDialog(Context context, String title, String message) {
        super(context, R.style.BaseDialog);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        TextView titleView = findViewById(R.id.dialog_title);
        // GONE rather than INVISIBLE, so a dialog without a title takes no space for it.
        if (title == null) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        // The texts are read here, once, so setting cancelText or confirmText after the first show
        // has no visible effect.
        bindButton((TextView) findViewById(R.id.button_cancel), cancelText, false);
        bindButton((TextView) findViewById(R.id.button_confirm), confirmText, true);
    }

    private void bindButton(TextView button, String text, final boolean confirm) {
        if (text != null) {
            button.setText(text);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, not captured at bind time, so a listener
                // assigned after show() still takes effect.
                ConfirmListener listener = confirm ? confirmListener : cancelListener;
                if (listener != null) {
                    listener.onConfirm(MessageDialog.this);
                } else {
                    // With no listener set, the button still closes the dialog, so it never
                    // becomes a dead button.
                    dismiss();
                }
            }
        });
    }
}
