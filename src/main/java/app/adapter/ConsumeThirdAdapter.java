/*
 * Lists ConsumeThirdBean rows in a RecyclerView with one ConsumeThirdView per row, built from the
 * stored activity. addItems either replaces the list or appends to it, then refreshes every row.
 * onBindViewHolder passes the bean at each position to its view.
 */
package app.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.ConsumeThirdBean;
import com.tormedex.view.ConsumeThirdView;

import java.util.List;
import java.util.Vector;

public class ConsumeThirdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Activity activity;
    public List<ConsumeThirdBean> items = new Vector<>();

    public ConsumeThirdAdapter(Activity activity) {
        this.activity = activity;
    }

    public class ConsumeThirdViewHolder extends RecyclerView.ViewHolder {

        public ConsumeThirdView consumeView;

        public ConsumeThirdViewHolder(View itemView) {
            super(itemView);
            consumeView = (ConsumeThirdView) itemView;
        }

        public void bind(ConsumeThirdBean data) {
            consumeView.bindData(data);
        }
    }

    /**
     * With isClearData false, new rows go after the existing ones, e.g. 20 plus 10 gives 30. A
     * null or empty list adds nothing but still refreshes, so clearing with no data empties the
     * screen.
     */
    public void addItems(List<ConsumeThirdBean> dataList, boolean isClearData) {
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
        ConsumeThirdBean data = items.get(position);
        ((ConsumeThirdViewHolder) holder).bind(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ConsumeThirdView consumeView = new ConsumeThirdView(activity);
        return new ConsumeThirdViewHolder(consumeView);
    }

}
