/*
 * Holds a SearchLabelView row and passes it the label list, its position and the search presenter.
 * If the item view is some other type, labelView stays null and bindLabels does nothing.
 */
package app.search.holder;

import app.presenter.SearchView;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.tormedex.view.search.SearchLabelView;

import java.util.ArrayList;

public class SearchLabelHolder extends RecyclerView.ViewHolder {

    public SearchLabelView labelView;

    public SearchLabelHolder(View itemView) {
        super(itemView);
        if (itemView instanceof SearchLabelView) {
            labelView = (SearchLabelView) itemView;
        }
    }

    public void bindLabels(ArrayList<String> labels, int position, SearchView searchPresenter) {
        if (labelView != null) {
            labelView.bindKeys(labels, position);
            labelView.setSearchPresenter(searchPresenter);
        }
    }
}
