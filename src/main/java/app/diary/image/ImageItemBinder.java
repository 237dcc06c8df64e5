package app.diary.image;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.sollelor.lgrj.ui.activity.DiaryEditActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.TransitionOptions;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import callback.ItemClickListener;
import model.ImageItem;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;

/**
 * Handles a tap on a background item. The item's image is loaded into the cover with a cross-fade,
 * and the item's tag is stored on the cover view.
 */
public class ImageItemBinder implements ItemClickListener {
    public final DiaryEditorToolbar toolbar;  // 外部类引用

    // 构造函数
    public ImageItemBinder(DiaryEditorToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * clickedPosition indexes the list built in EditorToolClickListener action 0, where position 0
     * is the no-background entry.
     */
    @Override
    public void onItemClick(View imageView, int clickedPosition) {
        DiaryEditorToolbar diaryEditorToolbar = this.toolbar;
        DiaryEditActivity diaryEditActivity = diaryEditorToolbar.activity;

        // 获取指定位置的图片项
        ImageItem selectedItem = diaryEditorToolbar.backgroundAdapter.items.get(clickedPosition);
        
        // 使用Glide加载图片，设置淡入过渡动画
        RequestBuilder<Drawable> request = Glide.with(diaryEditActivity)
                .load(selectedItem.resourceId);
        // Besides the image, the tag (for example "无背景" at position 0) stays on the cover view, so
        // the chosen background can be read back from it.
        request.transition(DrawableTransitionOptions.withCrossFade(new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(false).build())).into(diaryEditActivity.coverImage);

        // 在封面图上记录所选背景的tag
        diaryEditActivity.coverImage.setTag(selectedItem.name);
    }
}
