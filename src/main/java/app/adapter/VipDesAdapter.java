/*
 * Keeps a list of VIP right entries and shows each as a VipDialogSuccessItemView with its title
 * and description, in list order.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.tormedex.bean.VipCheckBean;
import com.tormedex.view.vip.VipDialogSuccessItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights of a VIP just opened, one VipDialogSuccessItemView each: the right's title and its description.
 */
public class VipDesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<VipCheckBean.VipDesItemBean> items = new ArrayList<>();

    public VipDesAdapter(Context context) {
        this.context = context;
    }

    /**
     * Appends to the current entries rather than replacing them and ignores a null list; it does
     * not notify the RecyclerView, so entries added after the list is shown appear only once the
     * caller refreshes it.
     */
    public void addItems(List<VipCheckBean.VipDesItemBean> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each holder wraps a new item view, so the cast in onBindViewHolder holds for every
        // holder made here.
        return new RecyclerView.ViewHolder(new VipDialogSuccessItemView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipCheckBean.VipDesItemBean item = items.get(position);
        ((VipDialogSuccessItemView) holder.itemView).updateContent(null, item.title, item.desc);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
