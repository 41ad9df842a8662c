/*
 * Renders a single heading row for one preference group as its own vlayout section. The title is
 * fixed at construction and written into the row's TextView on each bind.
 */
package app.preference;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianzhong.dxks01.R;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public class PreferenceTitleAdapter extends DelegateAdapter.Adapter<PreferenceTitleAdapter.TitleViewHolder> {

    public Context context;
    public String title;

    public PreferenceTitleAdapter(Context context, String title) {
        this.context = context;
        this.title = title;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        // A null or empty title leaves the TextView with whatever text it already holds, such as
        // the layout's default or a recycled row's heading.
        if (!TextUtils.isEmpty(title)) {
            holder.getTitleView().setText(title);
        }
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_preference_title, parent, false));
    }

    @Override
    public int getItemCount() {
        // There is always exactly one row, whatever the title is.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // view type of the section title row
        return 10001;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public TitleViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_title);
        }

        public TextView getTitleView() {
            return titleView;
        }
    }

}
