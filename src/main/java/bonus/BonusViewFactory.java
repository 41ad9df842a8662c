/*
 * Builds either the header view or a red-packet row view, chosen by the requested view class, and
 * gives each row the presenter set through setListener. Set the listener before the adapter
 * creates rows, because rows made earlier keep the listener they were given.
 */
package bonus;

import android.view.View;
import android.view.ViewGroup;

import com.tormedex.functions.bonus.ui.cell.BonusItemView;
import com.tormedex.functions.bonus.ui.cell.HeaderItemView;

import app.share2.BonusSharePresenter;
import recycler.CellAdapter;

/**
 * Makes the cells of the red-packet page: the header and the red-packet rows, whose actions go to
 * the page's presenter.
 */
public class BonusViewFactory extends CellAdapter.ViewFactory {

    public BonusSharePresenter listener;

    public static BonusViewFactory create() {
        return new BonusViewFactory();
    }

    public BonusViewFactory setListener(BonusSharePresenter listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public View createView(ViewGroup parent, Class viewType) {
        if (viewType == HeaderItemView.class) {
            return new HeaderItemView(parent.getContext());
        } else if (viewType == BonusItemView.class) {
            BonusItemView itemView = new BonusItemView(parent.getContext());
            // Each row reads the listener at creation time, so a null listener here stays on that
            // row.
            itemView.setActionListener(listener);
            return itemView;
        }
        // Any class other than the two above yields null.
        return null;
    }
}
