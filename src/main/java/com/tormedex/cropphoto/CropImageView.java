package com.tormedex.cropphoto;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The photo cropper's image view; CropShape is the shape of its crop window.
 */
public class CropImageView extends ImageView {

    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
