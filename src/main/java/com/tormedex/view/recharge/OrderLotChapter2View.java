package com.tormedex.view.recharge;

import android.content.Context;

/**
 * The batch order panel of the VIP page version; it shows and works as OrderLotChapterView.
 */
public class OrderLotChapter2View extends OrderLotChapterView {

    public OrderLotChapter2View(Context context) {
        super(context);
    }
}
