/*
 * Shows an operations banner image in the amount list instead of a price tile, using the
 * CellRechargeBean carried by the bound RechargeMoneyBean. Binding loads the image with Glide and
 * sends the cell's ids, title, list position and a type code through EventTracker2.reportPayment.
 * A tap hands the cell to RechargeActionRouter. The selection callbacks are empty, so this tile
 * never shows a selected state.
 */
package com.tormedex.view.recharge;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.CellRechargeBean;
import com.tormedex.bean.recharge.RechargeMoneyBean;

import app.common.DensityUtils;
import app.common.RechargeActionRouter;

import app.analytics2.EventTracker2;

import app.view.RechargeView;

public class RechargeMoneyItemViewCellRecharge extends RelativeLayout implements RechargeSelectMoneyView.MoneyItemView {

    public Context context;
    public ImageView imageView;
    public CellRechargeBean cellBean;

    public long lastClickTime = 0L;

    public RechargeMoneyItemViewCellRecharge(Context context) {
        super(context);
        this.context = context;

        initView();
        initClickListener();
    }

    @Override
    public void onMoneySelected(RechargeMoneyBean bean, int position,
                                RechargeMoneyBean beanLeft, RechargeMoneyBean beanRigth) {

        // A bean without a cell returns before loading or reporting. That leaves cellBean null and
        // whatever image was loaded before still in place.
        cellBean = bean.cellRechargeBean;
        if (null == cellBean) {
            return;
        }

        String imgUrl = cellBean.getImgUrl();

        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(6));
        if (!TextUtils.isEmpty(imgUrl)) {
            // A URL containing ".gif" anywhere is decoded as an animated GIF; every other URL
            // loads as a static image. Both use 6px rounded corners, and an empty URL loads
            // nothing.
            if (imgUrl.contains(".gif")) {
                Glide.with(getContext())
                        .asGif()
                        .load(imgUrl)
                        .apply(options)
                        .into(imageView);
            } else {
                Glide.with(getContext())
                        .load(imgUrl)
                        .apply(options)
                        .into(imageView);
            }
        }

        // The position is sent as a decimal string, so position 3 becomes "3". The last argument
        // maps the cell type to its report code.
        EventTracker2.reportPayment(cellBean.getSetId(), cellBean.getGroupId(), cellBean.getTopicId(), "cz", "cz",
                "充值列表", "0", "czjeyyw", "充值金额运营位", "0", cellBean.getActionId(),
                cellBean.getTitle(), position + "", RechargeActionRouter.getTypeReportCode(cellBean.getType()));
    }

    public final void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.item_recharge_money_cell_recharge, this);
        imageView = view.findViewById(R.id.imageView);

        int height = DensityUtils.dpToPx(getContext(), 80);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, height);
        setLayoutParams(layoutParams);

    }

    /**
     * Taps within 500 ms of the previous one are ignored, and the timestamp is updated either way.
     * The cast requires the view to have been built with an Activity context.
     */
    public final void initClickListener() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                long current = System.currentTimeMillis();
                if (current - lastClickTime > 500) {
                    RechargeActionRouter.handleCellClick((Activity) context, "cz", "充值列表", "czjeyyw", "充值金额运营位", cellBean);
                }
                lastClickTime = current;
            }
        });
    }

    /**
     * Needs no listener, because clicks go to RechargeActionRouter rather than to RechargeView.
     */
    @Override
    public void setListUI(RechargeView listener) {

    }

    @Override
    public void refreshSelectState() {

    }
}
