/*
 * Base for presenters that hold a view, listen on the default EventBus from construction until
 * detach, and keep keyed Rx subscriptions that detach disposes together.
 */
package presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.rx.DisposableContainer;

import io.reactivex.disposables.Disposable;
public abstract class BasePresenter {


    public PresenterView mUI;

    public DisposableContainer disposables = new DisposableContainer();

    public BasePresenter(PresenterView ui) {
        this.mUI = ui;
        // Called from the constructor, so a subclass override runs before the subclass's own
        // fields are initialized.
        onAttach();
    }

    public void addAndDisposeOldByKey(String key, Disposable rxDispose) {
        disposables.addAndDisposeOld(key, rxDispose);
    }

    public void detach() {
        onDetach();
    }


    public Object getView() {
        return getUI();
    }

    public void onAttach() {
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEvent(String info) {
    }

    public void onDetach() {
        EventBus.getDefault().unregister(this);
        disposables.disposeAll();
    }

    public PresenterView getUI() {
        return mUI;
    }
}
