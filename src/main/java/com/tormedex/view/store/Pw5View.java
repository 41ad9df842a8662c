package com.tormedex.view.store;

import android.content.Context;
import android.util.AttributeSet;

import com.tormedex.bean.Store.TempletInfo;

/**
 * Picture block of the Pw5 templet: the first item's picture and title, shown as given (the section binds no presenter).
 */
public class Pw5View extends StorePictureCell {

    public Pw5View(Context context) {
        this(context, null);
    }

    public Pw5View(Context context, AttributeSet attrs) {
        super(context, attrs, null, false);
    }

    /** Binds the templet's first item. */
    public void bindData(TempletInfo templetInfo) {
        bindFirst(templetInfo);
    }
}
