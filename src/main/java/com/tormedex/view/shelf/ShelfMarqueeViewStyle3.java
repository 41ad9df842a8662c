/*
 * Inflates the style3 shelf marquee layout and sets type 3. Type 3 matches neither special case in
 * the base class, so notices show their noticeInfo alone, in the layout's color.
 */
package com.tormedex.view.shelf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.iss.view.common.MarqueeTextView;

public class ShelfMarqueeViewStyle3 extends ShelfMarqueeBaseView {

    public ShelfMarqueeViewStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initView(AttributeSet attrs) {
        View inflater = LayoutInflater.from(getContext()).inflate(R.layout.view_shelf_marquee_style3, this);
        textView = (TextView) inflater.findViewById(R.id.tv_shelf_marquee_content);

        setType(3);

        // Only a MarqueeTextView gets setEnableMarquee(false); any other TextView is used
        // unchanged.
        if (textView instanceof MarqueeTextView) {
            ((MarqueeTextView) textView).setEnableMarquee(false);
        }
    }
}
