/*
 * Loads step information and step data from ApiRepository on an IO thread and hands each result to
 * the StepView on the main thread; it also opens a rule URL through ActionRouter. Both loads keep
 * their subscriptions in one CompositeDisposable that detach() clears, and errors from either load
 * leave the view untouched.
 */
package app.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
import com.tormedex.bean.StepDataInfo;
import com.tormedex.bean.StepInfo;

import app.api.ApiRepository;
import app.common.StyleConfig;
import router.ActionRouter;
import app.view.StepView;

/***
 *  步步点击逻辑处理
 */
public class StepPresenter {

    /**
     * Supplies the Context for requests and routing, and receives every result.
     */
    public StepView view;

    /**
     * clear() disposes the held subscriptions but leaves the composite usable, so loads can start
     * again after detach.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public StepPresenter(StepView view) {
        this.view = view;
    }

    /**
     * Failures are routed to onError, which does nothing, so the view stays unchanged. The
     * subscription is kept, so detach() can stop it.
     */
    public void loadStep(final String stepId, final int computeMethod) {
        Observable.create(new ObservableOnSubscribe<StepInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StepInfo> e) {
                try {
                    StepInfo stepInfo = ApiRepository.getInstance(view.getContext()).getStepInfo(stepId, computeMethod);
                    // Emits once without onComplete; any exception thrown by the request becomes
                    // onError.
                    e.onNext(stepInfo);
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StepInfo>() {
                    @Override
                    public void onNext(StepInfo stepInfo) {
                        view.showStepInfo(stepInfo, stepId);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * Same pattern as loadStep: one emission, errors dropped by the empty onError, and the
     * subscription held until detach().
     */
    public void loadStepData(final String stepId) {
        Observable.create(new ObservableOnSubscribe<StepDataInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StepDataInfo> e) {
                try {
                    // Type 1 for the default style, otherwise 2; the result reaches the view
                    // without the step id.
                    int type = StyleConfig.isDefaultStyle() ? 1 : 2;
                    StepDataInfo stepDataInfo = ApiRepository.getInstance(view.getContext()).getStepData(stepId, type);
                    e.onNext(stepDataInfo);
                } catch (Exception e1) {
                    e.onError(e1);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<StepDataInfo>() {
                    @Override
                    public void onNext(StepDataInfo stepDataInfo) {
                        view.showStepData(stepDataInfo);
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }
                });
    }

    /**
     * Stops pending loads; call when the view is destroyed.
     */
    public void detach() {
        disposables.clear();
    }

    public void showRules(String ruleUrl) {
        // The page title is fixed, and the tag name comes from the view.
        ActionRouter.getInstance().openWebPage(view.getContext(), ruleUrl, "活动规则", view.getTagName());
    }
}
