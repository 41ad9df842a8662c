package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;

import java.util.ArrayList;
import java.util.List;

import app.presenter.StorePresenter;

/**
 * The templets of the free zone page, one section per templet: its title, then its items. A tap
 * on an item opens its action through the page's presenter.
 */
public class TempletAdapter extends DelegateAdapter {

    public final Context context;
    public final StorePresenter presenter;
    public final List<TempletInfo> items = new ArrayList<>();

    public TempletAdapter(VirtualLayoutManager layoutManager, boolean hasConsistItemType, Context context,
                          StorePresenter presenter) {
        super(layoutManager, hasConsistItemType);
        this.context = context;
        this.presenter = presenter;
    }

    /** Replaces the templets shown. */
    public void setItems(List<TempletInfo> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    /** Appends the templets of the next page. */
    public void addItems(List<TempletInfo> list) {
        if (list != null) {
            items.addAll(list);
        }
        rebuild();
    }

    private void rebuild() {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            adapters.add(new SectionAdapter(items.get(i), i));
        }
        setAdapters(adapters);
        notifyDataSetChanged();
    }

    private class SectionAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
        private final TempletInfo templet;
        private final int index;

        SectionAdapter(TempletInfo templet, int index) {
            this.templet = templet;
            this.index = index;
        }

        private int subCount() {
            return templet.items == null ? 0 : templet.items.size();
        }

        @Override
        public LayoutHelper onCreateLayoutHelper() {
            return new LinearLayoutHelper();
        }

        @Override
        public int getItemCount() {
            return 1 + subCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? 1 : 2;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView textView = new TextView(parent.getContext());
            float density = parent.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * density);
            textView.setPadding(pad, viewType == 1 ? pad : pad / 2, pad, pad / 2);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, viewType == 1 ? 17 : 15);
            textView.setTextColor(viewType == 1 ? 0xff222222 : 0xff555555);
            textView.setLayoutParams(new VirtualLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(textView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TextView textView = (TextView) holder.itemView;
            if (position == 0) {
                textView.setText(templet.title);
                textView.setVisibility(TextUtils.isEmpty(templet.title) ? View.GONE : View.VISIBLE);
                textView.setOnClickListener(null);
                return;
            }
            final int subIndex = position - 1;
            final SubTempletInfo sub = templet.items.get(subIndex);
            textView.setText(sub.title);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (presenter == null) {
                        return;
                    }
                    presenter.logClick(templet, index, sub, subIndex);
                    if (sub.action != null) {
                        presenter.openAction(sub.action, "");
                    }
                }
            });
        }
    }
}
