/*
 * Lists ConsumeSecondBean rows in a RecyclerView, one ConsumeSecondView per row, built from the
 * stored activity. addItems replaces or extends the list and refreshes. Each bind hands the
 * presenter to the view and tells it whether it is the final row.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.ConsumeSecondBean;
import com.tormedex.view.ConsumeSecondView;

import java.util.List;
import java.util.Vector;

import app.presenter.ConsumeSecondPresenter;

public class ConsumeSecondAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    /**
     * A Vector, so single add, clear and get calls are synchronized, but addItems still clears and
     * adds in separate steps.
     */
    public List<ConsumeSecondBean> items = new Vector<>();
    public ConsumeSecondPresenter presenter;

    public ConsumeSecondAdapter(Activity activity, ConsumeSecondPresenter presenter) {
        this.activity = activity;
        this.presenter = presenter;
    }

    public class ConsumeSecondViewHolder extends RecyclerView.ViewHolder {

        public ConsumeSecondView consumeView;

        public ConsumeSecondViewHolder(View itemView) {
            super(itemView);
            consumeView = (ConsumeSecondView) itemView;
        }

        public void bind(ConsumeSecondBean data, boolean isLastItem) {
            // A null presenter leaves whatever presenter a recycled view already had.
            if (presenter != null) {
                consumeView.setPresenter(presenter);
            }
            consumeView.bindData(data, isLastItem);
        }
    }

    public void addItems(List<ConsumeSecondBean> dataList, boolean isClearData) {
        if (isClearData) {
            items.clear();
        }
        if (dataList != null && dataList.size() > 0) {
            items.addAll(dataList);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The last-row flag is true only for the final index, e.g. with 4 items only position 3;
        // addItems refreshes every row, so an earlier last row loses the flag after an append.
        ConsumeSecondBean data = items.get(position);
        ((ConsumeSecondViewHolder) holder).bind(data, position == items.size() - 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConsumeSecondView consumeView = new ConsumeSecondView(activity);
        return new ConsumeSecondViewHolder(consumeView);
    }

}
