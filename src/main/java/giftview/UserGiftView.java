/*
 * The presenter reads this screen's context and window, and hands it the gift, the claim result, a
 * message or an error to display.
 */
package giftview;

import android.content.Context;
import android.view.Window;

import com.tormedex.functions.newusergift.bean.NewUserGiftBean;
import com.tormedex.functions.newusergift.bean.NewUserGiftReceiveBean;

/**
 * The new-user gift screen as UserGiftPresenter drives it.
 */
public interface UserGiftView {

    Context getContext();

    Window getActivityWindow();

    void showGift(NewUserGiftBean bean);

    void showReceiveResult(NewUserGiftReceiveBean bean);

    void showMessage(String message);

    void showError();
}
