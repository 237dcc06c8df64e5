package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import cn.sollelor.lgrj.ui.activity.DiaryDetailActivity;
import cn.sollelor.lgrj.ui.activity.ImageBrowseActivity;
import cn.sollelor.lgrj.view.RichEditor;
import app.diary.image.ImageCache;
import listener.CallbackRunnable;

/**
 * 图像处理响应类
 *
 */
public final class ImageCallback implements ImageCache.LoadListener, RichEditor.ValueListener {
    /**
     * With type 0, owner is an ImageListAdapter; with any other type, owner is a
     * FallbackImageCallback. extra is the ImageViewHolder in onResult and the RichEditor in
     * onValue.
     */
    public final int type;
    public final Object owner;
    public final Object extra;

    public ImageCallback(Object owner, Object extra, int type) {
        this.type = type;
        this.owner = owner;
        this.extra = extra;
    }

    /**
     * 编辑器数值回调
     */
    @Override
    public void onValue(Integer value) {
        //切换到主线程处理
        ((DiaryDetailActivity.EditorCallback) owner).activity.runOnUiThread(new CallbackRunnable((RichEditor) extra, value, 5));
    }

    @Override
    public void onResult(boolean success) {
        switch (type) {
            case 0:
                ImageListAdapter.OnImageClickListener clickListener = ((ImageListAdapter) owner).listener;
                // The path is handed on only when loading succeeded and a listener is set, and
                // that listener must be an ImageSaveListener. The position is read when the result
                // arrives; a holder recycled by then hands on nothing, and its page is bound again.
                if (clickListener != null && success && ((ImageListAdapter.ImageViewHolder) extra).getLayoutPosition() != RecyclerView.NO_POSITION) {
                    //把当前图片路径交给Activity
                    String imagePath = ((ImageListAdapter) owner).paths[((ImageListAdapter.ImageViewHolder) extra).getLayoutPosition()];
                    ((ImageBrowseActivity.PendingImageSaver) clickListener).onSaveRequested(imagePath);
                }
                break;
            default:
                // Even after a fallback load, the path handed on is the main one from paths, not
                // the fallback.
                ImageListAdapter.OnImageClickListener loadListener = ((FallbackImageCallback) owner).parent.listener;
                if (loadListener != null && success && ((ImageListAdapter.ImageViewHolder) extra).getLayoutPosition() != RecyclerView.NO_POSITION) {
                    //把当前图片路径交给Activity
                    String imagePath = ((FallbackImageCallback) owner).parent.paths[((ImageListAdapter.ImageViewHolder) extra).getLayoutPosition()];
                    ((ImageBrowseActivity.PendingImageSaver) loadListener).onSaveRequested(imagePath);
                }
                break;
        }
    }
}
