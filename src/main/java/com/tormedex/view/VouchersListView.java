/*
 * Renders one voucher item. The constructor inflates the item layout and caches its text fields,
 * badge and state background. setData styles them by the voucher's status, then setInfo fills in
 * the text. Because empty values and unknown statuses leave earlier content in place, a reused
 * view can keep text or styling from a previous voucher.
 */
package com.tormedex.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.VouchersListBean;

import app.common.DensityUtils;

public class VouchersListView  extends RelativeLayout {

    public TextView remainText;
    public TextView amountText;
    public TextView infoText;
    public TextView timeText;
    public LinearLayout stateLayout;
    public ImageView angleImage;
    /**
     * Assigned after initViews and used by setData for dp conversion, while the inflation itself
     * uses getContext().
     */
    public Context context;

    public VouchersListView(Context context){
        this(context, null);
        this.context = context;
    }

    public VouchersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupListeners();
        setupDefaults();
        this.context =  context;
    }

    public final void setupListeners() {
    }

    public final void setupDefaults() {
    }

    private void setInfo(VouchersListBean data){
        // remain and amount are checked with String.isEmpty, so both must be non-null; des and
        // endTime may be null. Empty values keep whatever text was shown before.
        if(!data.remain.isEmpty()){
            remainText.setText(data.remain);
        }
        if(!data.amount.isEmpty()){
            amountText.setText(data.amount);
        }
        if(!TextUtils.isEmpty(data.des)){
            infoText.setText(data.des);
        }
        if(!TextUtils.isEmpty(data.endTime)){
            timeText.setText(data.endTime);
        }
    }

    public void setData(VouchersListBean data){
        // A null voucher changes nothing.
        if(data != null){
            // These params are edited in place and set back on the badge in each badge case below.
            RelativeLayout.LayoutParams mWlp = (RelativeLayout.LayoutParams) angleImage.getLayoutParams();
            switch (data.status){
                // Status 0 shows no badge on the red background, and 1 shows a 39 dp expiring
                // badge on red. Statuses 2 and 3 show 48 dp used and overdue badges on gray. Any
                // other value keeps the previous badge and background, but the text is still
                // updated.
                case 0:
                    angleImage.setVisibility(GONE);
                    stateLayout.setBackgroundResource(R.drawable.item_vouchers_bg_red);
                    break;
                case 1:
                    angleImage.setVisibility(VISIBLE);
                    mWlp.height = DensityUtils.dip2px(context,39);
                    mWlp.width = DensityUtils.dip2px(context,39);
                    angleImage.setLayoutParams(mWlp);
                    angleImage.setBackgroundResource(R.drawable.item_vouchers_angle_expiring);
                    stateLayout.setBackgroundResource(R.drawable.item_vouchers_bg_red);
                    break;
                case 2:
                    angleImage.setVisibility(VISIBLE);
                    mWlp.height = DensityUtils.dip2px(context,48);
                    mWlp.width = DensityUtils.dip2px(context,48);
                    angleImage.setLayoutParams(mWlp);
                    angleImage.setBackgroundResource(R.drawable.item_vouchers_angle_use);
                    stateLayout.setBackgroundResource(R.drawable.item_vouchers_bg_gray);
                    break;
                case 3:
                    angleImage.setVisibility(VISIBLE);
                    mWlp.height = DensityUtils.dip2px(context,48);
                    mWlp.width = DensityUtils.dip2px(context,48);
                    angleImage.setLayoutParams(mWlp);
                    angleImage.setBackgroundResource(R.drawable.item_vouchers_angle_overdue);
                    stateLayout.setBackgroundResource(R.drawable.item_vouchers_bg_gray);
                    break;
                default:
                    break;
            }
            setInfo(data);
        }

    }

    public final void initViews(){
        // Inflating with this view as root returns this view, so the lookups search the newly
        // added children.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.view_vouchers_list_item, this);
        remainText = (TextView) inflate.findViewById(R.id.tv_remain);
        amountText = (TextView) inflate.findViewById(R.id.tv_amount);
        infoText = (TextView) inflate.findViewById(R.id.tv_info);
        timeText = (TextView)  inflate.findViewById(R.id.tv_time);
        angleImage = (ImageView) inflate.findViewById(R.id.img_angle);
        stateLayout = (LinearLayout) inflate.findViewById(R.id.ll_state);
    }

}
