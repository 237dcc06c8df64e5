/*
 * Shows the final account-deletion confirmation screen, with two buttons wired to
 * DeleteAccountClickListener.
 */
package cn.sollelor.lgrj.ui.activity;

import android.os.Bundle;

import cn.sollelor.lgrj.R;

import app.listener.DeleteAccountClickListener;
import app.util.AppThemes;
import app.util.ToolbarHelper;

public class UserDeleteAccountConfirmActivity extends androidx.appcompat.app.AppCompatActivity {
    public static final int UNUSED_ZERO = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppThemes.applyCurrentTheme(this);
        setContentView(R.layout.activity_user_delete_account_confirm);
        new ToolbarHelper(this, "注销账户", true);
        // Both buttons share one listener type and are told apart only by the int passed, 0 or 1.
        findViewById(R.id.user_delete_button2).setOnClickListener(new DeleteAccountClickListener(this, 0));
        findViewById(R.id.user_delete_button3).setOnClickListener(new DeleteAccountClickListener(this, 1));
    }
}
