/*
 * Inflates the shelf marquee layout, choosing the style11 variant when the configured style name
 * is "style11" and the style2 layout otherwise. It then sets type 2, so each notice is shown as
 * "title : info".
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.iss.view.common.MarqueeTextView;

import app.common.StyleConfig;

public class ShelfMarqueeViewStyle2 extends ShelfMarqueeBaseView {

    public ShelfMarqueeViewStyle2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(AttributeSet attrs) {
        View inflater;
        if (StyleConfig.getStyleName().equals("style11")) {
            inflater = LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_marquee_style11, this);
        } else {
            inflater = LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_marquee_style2, this);
        }
        // Assumes tv_shelf_marquee_content is a TextView in both layouts; the base class
        // null-checks textView before each use.
        textView = (TextView) inflater.findViewById(R.id.tv_shelf_marquee_content);

        setType(2);

        // Only a MarqueeTextView gets setEnableMarquee(false); a plain TextView is used as it is.
        if (textView instanceof MarqueeTextView) {
            ((MarqueeTextView) textView).setEnableMarquee(false);
        }
    }
}
