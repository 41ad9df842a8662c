package app.presenter;

import android.content.Intent;

/**
 * What the personal-center page and its header/row views ask of their presenter: account,
 * recharge, VIP, level, comments, cloud shelf, settings, customer service, avatar; plus the
 * page's permission and activity results.
 */
public interface PersonCenterPresenter {

    void recharge();

    void openLevelDetail();

    void loadUserInfo();

    void openCloudBookShelf();

    void contactService();

    void openAccount();

    void openVipCenter();

    void openMyVip();

    void openBookComment();

    void changeAvatar();

    void openAccountSafe();

    void login();

    void openSettings();

    void openOnlineKf();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onActivityResult(int requestCode, int resultCode, Intent intent);
}
