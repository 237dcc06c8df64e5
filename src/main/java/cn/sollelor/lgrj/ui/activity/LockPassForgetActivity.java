/*
 * Handles a forgotten lock password: the user types a code and taps next, or taps the contact
 * link. LockPassResetClickListener handles both taps, told apart by 0 and 1. The next button is
 * enabled only while the code field holds text.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.sollelor.lgrj.R;
import com.qmuiteam.qmui.util.QMUIKeyboardHelper;
import app.listener.LockPassResetClickListener;
import app.util.AppThemes;
import app.util.ToolbarHelper;

public class LockPassForgetActivity extends AppCompatActivity {

    public TextView contactLink;
    public EditText codeInput;
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppThemes.applyCurrentTheme(this);

        setContentView(R.layout.activity_lock_pass_forget);

        // 自定义导航栏
        new ToolbarHelper(this, "忘记密码锁", true);

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(new LockPassResetClickListener(this, 0));
        
        contactLink = findViewById(R.id.contact);
        contactLink.setOnClickListener(new LockPassResetClickListener(this, 1));
        
        codeInput = findViewById(R.id.code);
        QMUIKeyboardHelper.showKeyboard(codeInput, true);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Re-evaluated after every edit, so emptying the field disables the button again;
                // its state before the first edit comes from the layout.
                nextButton.setEnabled(codeInput.getText().length() == 0 ? false : true);
            }
        });
    }
}
