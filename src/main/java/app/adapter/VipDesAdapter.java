package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormedex.bean.VipCheckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The rights of a VIP just opened, one row each: the right's title and its description.
 */
public class VipDesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final List<VipCheckBean.VipDesItemBean> items = new ArrayList<>();

    public VipDesAdapter(Context context) {
        this.context = context;
    }

    public void addItems(List<VipCheckBean.VipDesItemBean> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xff333333);
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipCheckBean.VipDesItemBean item = items.get(position);
        String title = item.title == null ? "" : item.title;
        String desc = TextUtils.isEmpty(item.desc) ? "" : "\n" + item.desc;
        ((TextView) holder.itemView).setText(title + desc);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
