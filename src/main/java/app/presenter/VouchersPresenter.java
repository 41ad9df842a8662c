package app.presenter;

import app.api.ApiRepository;
import app.view.VouchersView;
import com.dianzhong.dxks01.R;
import com.tormedex.bean.VouchersListBeanInfo;
import o9.n_2;
import o9.o_2;
import o9.p_2;
import app.rx.DisposableContainer;

/**
 * Loads paged vouchers into the view. `page` is read when the request runs, so update it before
 * calling loadVouchers.
 */
public class VouchersPresenter {

    public VouchersView view;
    public final DisposableContainer requestHelper = new DisposableContainer();

    public int page = 1;

    public VouchersPresenter(VouchersView vouchersView) {
        view = vouchersView;
    }

    public void clearRequests() {
        requestHelper.disposeAll();
    }

    public void loadVouchers(final boolean isDownRefresh, final boolean showLoading) {
        n_2<VouchersListBeanInfo> observable = n_2.b(new p_2<VouchersListBeanInfo>() {
            @Override
            public void subscribe(o_2<VouchersListBeanInfo> e) throws Exception {
                // A thrown request becomes null, so onNext also handles network failures.
                VouchersListBeanInfo resultBeanInfo;
                try {
                    resultBeanInfo = ApiRepository.getInstance(view.getContext()).getVouchersList(String.valueOf(page));
                } catch (Exception ex) {
                    ex.printStackTrace();
                    resultBeanInfo = null;
                }
                e.onNext(resultBeanInfo);
                e.onComplete();
            }
        }).j(ma.a.b())
                .g(q9.a.a());
        ja.b<VouchersListBeanInfo> observer = new ja.b<VouchersListBeanInfo>() {
            @Override
            public void onStart() {
                // The progress shown here is dismissed in onNext.
                if (showLoading) {
                    view.showLoadProgress();
                }
            }

            @Override
            public void onNext(VouchersListBeanInfo resultBeanInfo) {
                view.dismissLoadProgress();
                if (resultBeanInfo != null) {
                    // isExistData alone decides between the list and the empty or end state.
                    if (resultBeanInfo.isExistData()) {
                        view.setHasMore(true);
                        view.setRecordList(resultBeanInfo.vouchersListBeans, isDownRefresh);
                    } else {
                        view.setHasMore(false);
                        if (isDownRefresh) {
                            view.showEmptyView();
                        } else {
                            // An empty page while loading more means the end was reached, so the
                            // all-loaded tip is shown instead of the empty view.
                            view.showAllTips();
                        }
                    }
                } else if (isDownRefresh) {
                    view.showNoNetView();
                } else {
                    // A failed load-more keeps hasMore true so loading more stays possible.
                    view.setHasMore(true);
                    view.showMessage(R.string.request_data_failed);
                }

                view.stopLoadMore();
            }

            @Override
            public void onError(Throwable e) {
                view.showNoNetView();
            }

            @Override
            public void onComplete() {

            }
        };
        observable.k(observer);
        requestHelper.addDisposable("getVouchersListDataFromNet", (r9.b) observer);
    }

    /**
     * True advances the page and false resets it to 1. From a fresh presenter, two calls with true
     * leave page at 3.
     */
    public void updatePage(boolean isDownRefresh) {
        if (isDownRefresh) {
            page++;
        } else {
            page = 1;
        }
    }
}
