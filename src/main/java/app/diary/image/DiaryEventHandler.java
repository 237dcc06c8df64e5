/*
 * One handler object serves three unrelated callbacks. Each callback casts the single target to
 * the type it expects, so an instance only works for the callback matching what it was built with.
 * The device-id callback stores the id on the application object. The height callback resizes the
 * diary editor. The confirm callback closes the dialog, shows a loading tip and sends the
 * close-account request.
 */
package app.diary.image;

import android.view.ViewGroup;
import android.widget.TextView;

import cn.sollelor.lgrj.MyApplication;
import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;
import cn.sollelor.lgrj.ui.activity.UserDeleteAccountConfirmActivity;
import cn.sollelor.lgrj.view.RichEditor;
import cn.sollelor.lgrj.widget.dialog.MessageDialog;
import cn.sollelor.lgrj.widget.dialog.TipDialog;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import app.network.ApiRequest;
import app.listener.DeleteAccountCallback;

public final class DiaryEventHandler implements OnGetOaidListener, RichEditor.ValueListener, MessageDialog.ConfirmListener {
	/**
	 * The object each callback casts; a target of the wrong type throws ClassCastException when
	 * that callback fires.
	 */
	public final Object target;

	public DiaryEventHandler(final Object target) {
		this.target = target;
	}

	@Override
	public void onGetOaid(final String oaid) {
		((MyApplication)this.target).deviceKey = oaid;
	}

	@Override
	public final void onValue(final Integer height) {
		// The height is unboxed when assigned below, so a null value would throw
		// NullPointerException.
		final DiaryEditActivity.EditorListener editorListener = (DiaryEditActivity.EditorListener)this.target;
		final ViewGroup.LayoutParams layoutParams = editorListener.owner.editorLayoutParams;
		layoutParams.height = height;
		final DiaryEditActivity activity = editorListener.owner;
		// The params object was changed in place, and setting it again makes the editor lay out
		// with the new height.
		activity.editor.setLayoutParams(activity.editorLayoutParams);
	}

	@Override
	public void onConfirm(MessageDialog dialog) {
		final UserDeleteAccountConfirmActivity activity = (UserDeleteAccountConfirmActivity)this.target;
		final int unused = UserDeleteAccountConfirmActivity.UNUSED_ZERO;
		dialog.dismiss();
		final TipDialog tipDialog = new TipDialog(activity);
		tipDialog.setType(TipDialog.TYPE_LOADING);
		tipDialog.message = "注销中...";
		// The view is only updated when it already exists; otherwise the text is held only in the
		// message field.
		final TextView messageView = tipDialog.messageView;
		if (messageView != null) {
			messageView.setText("注销中...");
		}
		tipDialog.show();
		// The activity and the tip dialog both go to the callback that handles the request's
		// result.
		new ApiRequest(activity, "https://app.example/api/user/userClose.php").send(new DeleteAccountCallback(activity, tipDialog));
	}
}
