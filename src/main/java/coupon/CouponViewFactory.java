/*
 * Builds coupon list cells for a CellAdapter, choosing the view by the requested class, and relays
 * the coupon receive action from each item view to an optional CouponPresenter. Item views hold
 * this factory rather than the presenter, so setting or changing the listener after views exist
 * still reaches them.
 */
package coupon;

import recycler.CellAdapter;

import android.view.View;
import android.view.ViewGroup;

import app.coupon.CouponPresenter;

import com.tormedex.functions.coupon.bean.CouponItem;
import com.tormedex.functions.coupon.bean.GetCouponBean;
import com.tormedex.functions.coupon.cell.CouponItemFooterView;
import com.tormedex.functions.coupon.cell.CouponItemView;

public class CouponViewFactory extends CellAdapter.ViewFactory implements CouponItemView.ActionListener {

    public CouponPresenter listener;

    public static CouponViewFactory create() {
        return new CouponViewFactory();
    }

    @Override
    public void onCouponReceived(GetCouponBean bean, CouponItem item) {
        // With no listener set, the receive action is dropped without any other effect.
        if (listener != null) {
            listener.onCouponReceived(bean, item);
        }
    }

    @Override
    public View createView(ViewGroup parent, Class viewType) {
        // Only coupon item views get this factory as their action listener; footer views are built
        // without one, and any other requested class yields null.
        if (viewType == CouponItemView.class) {
            CouponItemView couponItemView = new CouponItemView(parent.getContext());
            couponItemView.setActionListener(this);
            return couponItemView;
        } else if (viewType == CouponItemFooterView.class) {
            return new CouponItemFooterView(parent.getContext());
        }
        return null;
    }

    /**
     * Returns this so create().setListener(presenter) can be chained in one expression.
     */
    public CouponViewFactory setListener(CouponPresenter listener) {
        this.listener = listener;
        return this;
    }
}
