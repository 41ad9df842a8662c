/*
 * Builds a bottom-anchored, horizontally scrolling row of reward boxes from a list of AwardVo and
 * scrolls to the first reachable one. showAwards calls populateItems, which clears the row and
 * creates one view per item through createItemView. That method styles the box, text and
 * connecting lines from the item's status and its neighbours, and records in hasHighlighted and
 * highlightIndex which item to enlarge. Each view gets a RewardItemClickListener that may start a
 * claim, and the claim's result redraws the row through populateItems.
 */
package app.dialog;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.AwardVo;
import com.tormedex.view.mask.MaskImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.common.DensityUtils;
import app.common.DeviceUtils3;
import app.common.ListUtils;
import app.core.BaseDialog;
import app.task.TaskExecutor;

public class RewardDialog extends BaseDialog implements View.OnClickListener {

    public LinearLayout layoutMain;
    public ImageView closeButton;
    public HorizontalScrollView scrollView;
    public RewardDialogListener listener;
    /**
     * Both fields are reset at the start of every populateItems pass, so the highlight is chosen
     * anew each time the row is rebuilt.
     */
    public boolean hasHighlighted = false;

    public int highlightIndex = 0;
    public Activity activity;

    public RewardDialog(Activity context) {
        super(context, R.style.dialog_normal);
        activity = context;
        setContentView(R.layout.dialog_cell);
        Window result = getWindow();
        WindowManager.LayoutParams layoutParams;
        if (result != null) {
            layoutParams = result.getAttributes();
            layoutParams.width = DeviceUtils3.getScreenWidth(activity);
            result.setAttributes(layoutParams);
            result.setGravity(Gravity.BOTTOM);
            result.setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public final View createItemView(AwardVo vo, int position, List<AwardVo> list) {
        View itemView = View.inflate(getContext(), R.layout.item_horizontal, null);
        MaskImageView imageView = (MaskImageView) itemView.findViewById(R.id.image_view);
        ImageView boxBg = (ImageView) itemView.findViewById(R.id.iv_box_bg);
        ImageView circle = (ImageView) itemView.findViewById(R.id.ic_circle);
        View lineLeft = itemView.findViewById(R.id.line_left);
        View lineRight = itemView.findViewById(R.id.line_right);
        TextView tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
        imageView.setImageResource(R.drawable.push);
        tipsView.setSelected(false);
        // Status 4 shows the claimed award amount, 3 the open-box label, and 2 or anything else
        // the item's title, each with its own text colour. Statuses 2 to 4 get 13 dp text and no
        // mask; all other statuses get 11 dp text under a dark mask.
        if (vo.status == 4) {
            tipsView.setText(String.format(getContext().getString(R.string.str_get_reward), (vo.award)));
            tipsView.setTextColor(getContext().getResources().getColor(R.color.color_ffd200));
        } else if (vo.status == 3) {
            tipsView.setText("开宝箱");
            tipsView.setSelected(true);
            tipsView.setTextColor(getContext().getResources().getColor(R.color.color_8e3f14));
        } else if (vo.status == 2) {
            tipsView.setText(vo.title);
            tipsView.setTextColor(getContext().getResources().getColor(R.color.color_ffd200));
        } else {
            tipsView.setText(vo.title);
            tipsView.setTextColor(getContext().getResources().getColor(R.color.color_897439));
        }
        if (vo.status == 4 || vo.status == 3 || vo.status == 2) {
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            imageView.clearMask();
        } else {
            tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            imageView.setMask(getContext().getResources().getColor(R.color.color_45_000000));
        }


        int colorFFD200 = mContext.getResources().getColor(R.color.color_ffd200);
        int color33FFD200 = mContext.getResources().getColor(R.color.color_33ffd200);
        int transparent = mContext.getResources().getColor(R.color.transparent);

        int status = vo.status;
        // Box images cycle through five drawables by position, e.g. position 7 gives 7 % 5 = 2 and
        // ic_box_3. This replaces the placeholder set above, and a claimed item then swaps in the
        // completed icon.
        switch (position % 5) {
            case 0:
                imageView.setImageResource(R.drawable.ic_box_1);
                break;
            case 1:
                imageView.setImageResource(R.drawable.ic_box_2);
                break;
            case 2:
                imageView.setImageResource(R.drawable.ic_box_3);
                break;
            case 3:
                imageView.setImageResource(R.drawable.ic_box_4);
                break;
            case 4:
                imageView.setImageResource(R.drawable.ic_box_5);
                break;
            default:

                break;
        }

        if (status == 4) {
            imageView.setImageResource(R.drawable.ic_reward_completed);
        }
        boxBg.setVisibility(View.GONE);
        // only the first reachable item is enlarged and remembered for scrolling
        if (status == 3 || status == 2) {
            if (!hasHighlighted) {
                // The enlarged box is 65 dp square, centred and bottom-aligned; the glow
                // background appears only when that first item is status 3, not 2.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 65), DensityUtils.dip2px(getContext(), 65));
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                imageView.setLayoutParams(params);
                hasHighlighted = true;
                highlightIndex = position;
                if (status == 3) {
                    boxBg.setVisibility(View.VISIBLE);
                }
            }
        }

        // Lines default to the faint colour with the circle unselected. Statuses 4 and 3 light
        // both lines. Status 2 lights the right line at position 0 and the left line elsewhere.
        // Status 1 lights its left line only at position 1 when the first item is status 2.
        circle.setSelected(false);
        lineLeft.setBackgroundColor(color33FFD200);
        lineRight.setBackgroundColor(color33FFD200);

        if (status == 4 || status == 3) {
            lineLeft.setBackgroundColor(colorFFD200);
            lineRight.setBackgroundColor(colorFFD200);
            circle.setSelected(true);
        } else {
            if (status == 2) {
                if (position == 0) {
                    lineRight.setBackgroundColor(colorFFD200);
                    circle.setSelected(true);
                } else {
                    lineLeft.setBackgroundColor(colorFFD200);
                    circle.setSelected(true);
                }
            } else {
                if (status == 1) {
                    AwardVo awardVoFirst = list.get(0);
                    if (position == 1 && awardVoFirst.status == 2) {
                        lineLeft.setBackgroundColor(colorFFD200);
                        circle.setSelected(true);
                    }
                }
            }
        }

        // The outer ends are cleared afterwards: the first item loses its left line and the last
        // item its right line. With a one-item list only the left line is cleared, since position
        // 0 takes the first branch.
        if (position == 0) {
            lineLeft.setBackgroundColor(transparent);
        } else if (position == (list.size() - 1)) {
            lineRight.setBackgroundColor(transparent);
        }
        // The listener captures the status at build time, so a later change to vo.status takes
        // effect only once the row is rebuilt.
        itemView.setOnClickListener(new RewardItemClickListener(this, status, vo, list, position));


        return itemView;
    }


    public final void populateItems(List<AwardVo> list) {
        // An empty or null list returns before anything is cleared, so the previous row stays on
        // screen.
        if (ListUtils.isEmpty(list)) {
            return;
        }
        hasHighlighted = false;
        highlightIndex = 0;
        layoutMain.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View singleView = createItemView(list.get(i), i, list);
            layoutMain.addView(singleView);

        }
    }

    public void setRewardListener(RewardDialogListener rewardListener) {
        listener = rewardListener;
    }

    public void showAwards(List<AwardVo> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        populateItems(list);
        TaskExecutor.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (highlightIndex > 0) {
                        // Runs 50 ms later, after show() below. The offset assumes 100 dp per
                        // item, e.g. highlightIndex 3 at a density of 3 scrolls to 3 × 300 = 900
                        // px. Index 0 needs no scroll, and failures are only printed.
                        int itemWidth = DensityUtils.dip2px(getContext(), 100);
                        scrollView.smoothScrollTo(itemWidth * highlightIndex, 0);
                    }

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }, 50);

        show();
    }

    @Override
    public void initView() {
        layoutMain = (LinearLayout) findViewById(R.id.ll_main);
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        closeButton = (ImageView) findViewById(R.id.image_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void initData() {
        // Back and outside taps both close this dialog.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setListener() {
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View clickView) {

        SensorsDataAutoTrackHelper.trackViewOnClick(clickView);
    }


    public interface RewardDialogListener {

        /**
         * Called on every item tap, with true only when the tapped item is status 3.
         */
        void onItemClicked(boolean isOpenBox);


        /**
         * Called after a successful claim with status "1", passing the response's receive flag and
         * bottom tip and the item's award.
         */
        public void onRewardReceived(boolean isReceive, String desc, int reward);
    }
}
