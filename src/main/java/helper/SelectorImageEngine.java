/*
 * Loads the picture selector's images through Glide, with one instance created lazily by the
 * nested Holder class.
 */
package helper;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.engine.ImageEngine;

/**
 * The image loader PictureSelector draws its gallery with, over Glide. One shared instance:
 * Holder.INSTANCE.
 */
public class SelectorImageEngine implements ImageEngine {

    public static final class Holder {
        /**
         * Built the first time Holder is used; Java's class initialisation guarantees this happens
         * once.
         */
        public static final SelectorImageEngine INSTANCE = new SelectorImageEngine();
    }

    /**
     * Private, so Holder.INSTANCE is the only instance.
     */
    private SelectorImageEngine() {
    }

    /** Full image, for the preview pages. */
    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /** Image scaled to at most maxWidth x maxHeight. */
    @Override
    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView);
    }

    /** Album cover: a small cropped thumbnail. */
    @Override
    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        // A fixed 180 pixel request, so Glide decodes a cover at about that size and crops it to
        // fill, rather than loading the original in full.
        Glide.with(context).load(url).override(180, 180).centerCrop().into(imageView);
    }

    /** Grid cell: a cropped thumbnail. */
    @Override
    public void loadGridImage(Context context, String url, ImageView imageView) {
        // Grid cells ask for 200 by 200 pixels, slightly larger than album covers.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView);
    }

    @Override
    public void pauseRequests(Context context) {
        // Holds back Glide's requests for this context until resumeRequests is called with the
        // same context.
        Glide.with(context).pauseRequests();
    }

    @Override
    public void resumeRequests(Context context) {
        Glide.with(context).resumeRequests();
    }
}
