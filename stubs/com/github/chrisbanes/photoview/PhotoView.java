package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for PhotoView 2.x (com.github.chrisbanes:PhotoView, served only by JitPack): the app
 * uses it as the zoomable ImageView of its photo pagers. PictureSelector ships its own copy of the
 * same widget, which this class extends, so pinch and double-tap zoom work as with the original.
 */
public class PhotoView extends com.luck.picture.lib.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
