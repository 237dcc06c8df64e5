/*
 * Fills a title and one EditText from the constructor values when the dialog is created, applying
 * the input type and hint and pre-filling any text with the cursor at its end. The cancel button
 * is wired to ActionClickListener and the confirm button to EditorActionClickListener, which is
 * handed the dialog and the field. The soft keyboard opens on the field right after setup.
 */
package cn.sollelor.lgrj.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import app.diary.image.EditorActionClickListener;
import app.listener.ActionClickListener;
import cn.sollelor.lgrj.R;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;

/**
 * A dialog with a title and one text field. Confirm hands the text, as typed, to the listener
 * and leaves the dialog open (the listener dismisses it when it is done); cancel dismisses it.
 */
public class InputDialog extends AppCompatDialog {

    /** Receives the confirmed text. */
    public interface InputListener {
        void onConfirm(InputDialog dialog, String text);
    }

    public final String title;
    public final String text;
    public final String hint;
    /** An android.text.InputType value, e.g. 1 = TYPE_CLASS_TEXT (one line of text). */
    public final int inputType;
    /**
     * Not final, so it can be replaced after construction.
     */
    public InputListener confirmListener;
    /**
     * Null until onCreate runs, that is, until the dialog is first shown.
     */
    public EditText editText;

    /**
     * text (may be null) fills the field, hint (may be null) shows while it is empty.
     */
    public InputDialog(Context context, String title, String text, String hint, int inputType, InputListener listener) {
        super(context, R.style.BaseDialog);
        // The no-title feature must be requested before the content view is set in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.title = title;
        this.text = text;
        this.hint = hint;
        this.inputType = inputType;
        this.confirmListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        editText = findViewById(R.id.dialog_editText);
        // The input type is set before the text, so pre-filled text is shown under the same input
        // rules as typed text.
        editText.setInputType(inputType);
        editText.setHint(hint);
        if (text != null) {
            editText.setText(text);
            // Puts the cursor after the pre-filled text. For "abc" the selection is 3, so typing
            // continues at the end.
            editText.setSelection(text.length());
        }
        findViewById(R.id.button_cancel).setOnClickListener(new ActionClickListener(this, 9));
        findViewById(R.id.button_confirm).setOnClickListener(new EditorActionClickListener(this, editText, 8));
        // Raises the soft keyboard on the field as soon as the dialog is built, without the user
        // tapping it.
        QMUIKeyboardHelper.showKeyboard(editText, true);
    }
}
