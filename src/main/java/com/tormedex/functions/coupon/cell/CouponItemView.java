/*
 * Renders one coupon as a RecyclerView row and handles its claim and use actions. bind stores the
 * item and position, then bindItem fills the text views, shows a claimed-percentage bar only for
 * status "0", and styles the status button for each status. bindItem also copies the set and group
 * ids from a hosting ShareCouponsActivity for analytics. Taps on the status button are debounced,
 * then status "0" claims through an API call on an io thread that reports back to the
 * ActionListener on the main thread, status "1" opens the recharge list with the coupon attached,
 * and status "2" shows a toast.
 */
package com.tormedex.functions.coupon.cell;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import recycler.DocPart;

import app.analytics2.AppConstants;
import app.analytics2.EventTracker2;
import app.analytics2.StatisticsManager;
import app.api.ApiRepository;
import app.common.DateUtils;
import app.presenter.RechargeListPresenterImpl;
import app.ui.ToastHelper;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.recharge.RechargeExtraParams;
import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.coupon.ui.ShareCouponsActivity;
import com.dzrecharge.constant.RechargeAction;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import ui.layout.LayoutView;
import ui.layout.ViewLayoutAttacher;

public class CouponItemView extends FrameLayout implements LayoutView, DocPart<CouponItem> {

  public ProgressBar progressBar;
  public TextView titleView;
  public TextView desView;
  public TextView limitView;
  public TextView endTimeView;
  public TextView priceView;
  public TextView statusView;
  public ImageView statusIcon;
  public ViewGroup leftLayout;
  public ViewGroup progressLayout;
  public TextView progressView;
  /**
   * Set by bind before bindItem runs; getProgress, onClick and the claim and use actions read this
   * field, not the bindItem argument.
   */
  public CouponItem couponItem;
  public int position;
  /**
   * Stays empty until bindItem finds a ShareCouponsActivity host, then holds its set id; passed
   * with shareSourceExtra to analytics and RechargeExtraParams.
   */
  public String shareSource = "";

  public String shareSourceExtra = "";
  public ActionListener actionListener;

  /**
   * Time of the last status-button tap, whether handled or ignored, used for the 500 ms check in
   * onClick.
   */
  public long lastClickTime;

  /**
   * These strings become item_type and action in reportShareEvent: getActionCode goes with both
   * claim and use taps, useActionCode with a successful claim, and tomorrowActionCode with a
   * failed claim request.
   */
  public String toUseType = "to_use";
  public String toGetType = "to_get";
  public String getActionCode = "0";
  public String useActionCode = "1";
  public String tomorrowActionCode = "2";

  public CouponItemView(@NonNull Context context) {
    super(context);
    ViewLayoutAttacher.attach(this);
  }

  @Override
  public void onViewAttached() {

  }

  @Override
  public int getLayoutRes() {
    return R.layout.item_share_coupons;
  }

  @Override
  public void bind(CouponItem data, int position) {
    this.couponItem = data;
    this.position = position;
    bindItem(data);
  }

  @Override
  public void initData() {
    // Rebinds only if bind has already supplied an item.
    if (couponItem != null) {
      bindItem(couponItem);
    }
  }

  /**
   * 绑定券数据
   */
  public final void bindItem(CouponItem data) {
    // A null item leaves the row showing whatever it bound last.
    if (data == null) return;
    // Any exception, such as a null status reaching the String switch in setCouponStatus, is
    // printed and skips the remaining view updates, but the share ids below are still read.
    try {
      // Appending "" turns a null field into the text "null" instead of throwing.
      titleView.setText(data.title + "");
      desView.setText(data.des + "");
      limitView.setText(data.limit + "");
      endTimeView.setText(data.expireTime + "");
      priceView.setText(data.price + "");
      if (TextUtils.equals(data.status, "0")) {
        progressLayout.setVisibility(VISIBLE);
        // Max is set before progress because ProgressBar clamps progress to the current max, so
        // the reverse order could cap a new count at the previous row's max.
        progressBar.setMax(data.daySendNum);
        progressBar.setProgress(data.isSuedNum);
        progressView.setText(getProgress());
      } else {
        // INVISIBLE keeps the bar's space, so the row height does not change with status.
        progressLayout.setVisibility(INVISIBLE);
      }
      setCouponStatus(data);

    } catch (Exception e) {
      e.printStackTrace();
    }

    // Only a ShareCouponsActivity host supplies the ids; in any other context both fields keep
    // their earlier values, initially empty.
    if (getContext() instanceof ShareCouponsActivity) {
      ShareCouponsActivity shareCouponsActivity = (ShareCouponsActivity) getContext();
      if (shareCouponsActivity != null) {
        shareSource = shareCouponsActivity.getSetId();
        shareSourceExtra = shareCouponsActivity.getGroupId();
      }
    }

  }

  /**
   * Example: isSuedNum 37 and daySendNum 200 give 0.185, which truncates to 18 and yields "已抢18%".
   * With daySendNum 0, float division gives NaN for 0 claimed, which casts to 0, or Infinity
   * otherwise, which casts to Integer.MAX_VALUE.
   */
  private String getProgress() {
    float result = (float) couponItem.isSuedNum / (float) couponItem.daySendNum;
    int points = (int) (result * 100);
    return "已抢" + points + "%";
  }


  /**
   * Statuses "0", "1" and "2" make the button clickable and send taps to onClick. "3" disables it,
   * and any other value leaves the button styled as before.
   */
  private void setCouponStatus(CouponItem data) {
    switch (data.status) {
      case "0":
        leftLayout.setBackgroundResource(R.drawable.dz_share_coupons_right_orange);
        statusView.setClickable(true);
        statusView.setText("立即领取");
        statusView.setOnClickListener(this);
        statusView.setBackgroundResource(R.drawable.dz_share_coupons_btn_to_get_bg);
        statusView.setTextColor(getResources().getColor(R.color.white));
        statusIcon.setVisibility(GONE);
        break;
      case "1":
        leftLayout.setBackgroundResource(R.drawable.dz_share_coupons_right_white);
        statusView.setClickable(true);
        statusView.setText("立即使用");
        statusView.setOnClickListener(this);
        statusView.setBackgroundResource(R.drawable.dz_share_coupons_btn_to_use_bg);
        statusView.setTextColor(getResources().getColor(R.color.color_100_FF5308));
        statusIcon.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_coupon_status_has_get);
        break;
      case "2":
        leftLayout.setBackgroundResource(R.drawable.dz_share_coupons_right_orange);
        statusView.setBackground(null);
        statusView.setText("明日再来");
        statusView.setClickable(true);
        statusView.setOnClickListener(this);
        statusView.setBackgroundResource(R.drawable.dz_share_coupons_btn_tomorrow_bg);
        statusView.setTextColor(getResources().getColor(R.color.color_100_FF5308));
        statusIcon.setVisibility(GONE);
        break;
      case "3":
        leftLayout.setBackgroundResource(R.drawable.dz_share_coupons_right_white);
        statusView.setBackground(null);
        statusView.setText("已失效");
        statusView.setClickable(false);
        statusView.setBackgroundResource(R.drawable.dz_share_coupons_btn_tomorrow_invalid_bg);
        statusView.setTextColor(getResources().getColor(R.color.color_100_b2b6b7));
        statusIcon.setVisibility(VISIBLE);
        statusIcon.setImageResource(R.drawable.ic_coupon_status_invalid);
        break;
      default:
        break;
    }
  }

  @Override
  public void initView() {
    // RecyclerView.LayoutParams make the row fill the list width and wrap its height.
    setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    // Each id must exist in item_share_coupons, or the field stays null and bindItem's updates
    // stop at the first use.
    progressBar = findViewById(R.id.progressBar);
    titleView = findViewById(R.id.tv_coupon_title);
    desView = findViewById(R.id.tv_coupon_des);
    limitView = findViewById(R.id.tv_coupon_limit);
    endTimeView = findViewById(R.id.tv_end_time);
    priceView = findViewById(R.id.tv_price);
    TextView priceUnit = findViewById(R.id.tv_price_unit);
    statusView = findViewById(R.id.tv_coupon_status);
    statusIcon = findViewById(R.id.iv_status);
    leftLayout = findViewById(R.id.rl_coupon_left);
    progressLayout = findViewById(R.id.ll_progress);
    progressView = findViewById(R.id.tv_progress);

  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    // Only the status button acts on taps; every tap, handled or not, is still reported to Sensors
    // Data.
    if (v == statusView) {
      long clickTime = System.currentTimeMillis();
      // 500ms 内的重复点击不处理
      if ((clickTime - lastClickTime) < 500) {
        lastClickTime = clickTime;
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        return;
      }
      lastClickTime = clickTime;
      // Status "3" and unknown statuses fall through with no action.
      if (couponItem != null) {
        switch (couponItem.status) {
          case "0":
            receiveCoupon();
            break;
          case "1":
            useCoupon();
            break;
          case "2":
            ToastHelper.showShortToast("券已抢光,请明日再来");
            break;
          default:
            break;
        }
      }
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * Logs the claim tap, then starts the request. couponItem is non-null here because onClick
   * checks it.
   */
  public final void receiveCoupon() {
    reportShareEvent(toGetType, getActionCode, couponItem.coupon_id ,couponItem.sclId);
    fetchCoupon(couponItem);
  }

  public final void useCoupon() {
    // Price, limit and status are read from the displayed text, so they reflect the last bindItem
    // call.
    String price = priceView.getText().toString();
    String limit = limitView.getText().toString();
    String ccId = couponItem.coupon_id;
    String status = statusView.getText().toString();
    StatisticsManager.getInstance().logClickEvent("share_coupons", "2", "share_coupons", "抢券中心", "0", price, limit, "0", ccId, status, "" + position, "10", DateUtils.nowCompact(), shareSource, shareSourceExtra);
    reportShareEvent(toUseType, getActionCode, couponItem.coupon_id,couponItem.sclId);
    EventTracker2.reportAction("立即使用", couponItem.sclId, couponItem.coupon_id + "", shareSource, shareSourceExtra);
    RechargeExtraParams rechargeExtraParams = new RechargeExtraParams(couponItem.coupon_id, couponItem.sclId, shareSource, shareSourceExtra,couponItem.ccId);
    // Opens the recharge list in recharge mode, passing the coupon's ccId and the coupon and share
    // ids in RechargeExtraParams.
    RechargeListPresenterImpl.openRechargeListWithExtra(getContext(), null, AppConstants.RECHARGE_SOURCE, "", RechargeAction.RECHARGE.ordinal(), null, null, null, null, couponItem.ccId, 0, 0, rechargeExtraParams);
  }

  /**
   * The parameter shadows the field, so both callbacks use the item passed at request time even if
   * the row is rebound before the reply. shareSource and shareSourceExtra are still read from the
   * fields when the reply arrives.
   */
  public final void fetchCoupon(CouponItem couponItem) {
    Single.create(new SingleOnSubscribe<GetCouponBean>() {
      @Override
      public void subscribe(SingleEmitter<GetCouponBean> emitter) {
        try {
          String sclId = couponItem.sclId;
          String ccId = couponItem.ccId;
          GetCouponBean response = ApiRepository.getDefaultInstance().getCoupon(sclId, ccId);
          emitter.onSuccess(response);
        } catch (Exception e) {
          emitter.onError(e);
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<GetCouponBean>() {

      @Override
      public void onSubscribe(Disposable d) {
      }

      @Override
      public void onSuccess(GetCouponBean response) {
        // Success needs a response, isSuccess() and status 0. The listener call and the success
        // events happen only when a listener is set, and this view does not change
        // couponItem.status, so the button keeps its claim style until rebound.
        if (response != null && response.isSuccess() && response.status == 0) {
          if (actionListener != null) {
            actionListener.onCouponReceived(response, couponItem);
            reportShareEvent(toGetType, useActionCode, couponItem.coupon_id,couponItem.sclId);
            EventTracker2.reportAction("领取成功", couponItem.sclId, couponItem.coupon_id + "", shareSource, shareSourceExtra);
          }
          ToastHelper.showShortToast(response.msg);
        } else {
          // A rejected claim toasts the server's message and sends no analytics event.
          ToastHelper.showShortToast(response.msg);
        }
      }

      @Override
      public void onError(Throwable e) {
        // A thrown error shows a generic retry toast and logs tomorrowActionCode as the action.
        ToastHelper.showShortToast("领取失败,请重试！");
        reportShareEvent(toGetType, tomorrowActionCode, couponItem.coupon_id,couponItem.sclId);
      }
    });
  }

  /**
   * Logs one "event_share_coupons" event with item_type, action, item_id and activity_id; callers
   * pass the coupon's sclId as the activity id.
   */
  public final void reportShareEvent(String type, String actionCode, String coupon_id,String activty_id) {
    HashMap<String,String> hashMap = new HashMap<>();
    hashMap.put("item_type",type);
    hashMap.put("action",actionCode);
    hashMap.put("item_id",coupon_id);
    hashMap.put("activity_id",activty_id);
    StatisticsManager.getInstance().logEvent("event_share_coupons",hashMap,null);
  }


  /**
   * Called once per successful claim with the server response and the claimed item, on the main
   * thread.
   */
  public interface  ActionListener{
    void  onCouponReceived(GetCouponBean response, CouponItem couponItem);
  }

  public void setActionListener(ActionListener actionListener) {
    this.actionListener = actionListener;
  }
}
