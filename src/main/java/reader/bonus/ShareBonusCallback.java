/*
 * Callback contract that joins BaseView and BonusItemView.ActionListener with share-bonus events:
 * a bonus result, the share closing, and enabling the share button.
 */
package reader.bonus;

import com.tormedex.functions.bonus.bean.ShareBonusBean;
import com.tormedex.functions.bonus.ui.cell.BonusItemView;

import presenter.BaseView;

public interface ShareBonusCallback  extends BaseView, BonusItemView.ActionListener {
    void onShareBonus(ShareBonusBean shareBonusSuccess);

    void onShareClosed();

    void setShareButtonEnabled(boolean isShare);
}
