/*
 * Supplies one white linear row. The listener and templetIndex go into the view's constructor, and
 * the inherited templet is handed to the holder on every bind.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.BaseLayoutHelper;
import app.presenter.StoreTempletController;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.JJSJEJ0ItemView;

/**
 * One row rendering the whole template as a JJSJEJ0ItemView. templetIndex is read only when the view is
 * created, so later changes to the field don't reach existing views.
 */
public class SingleJjsjAdapter extends TempletAdapter<StoreViewHolder> {
    public StoreTempletController listener;
    public Context context;
    public int templetIndex;

    public SingleJjsjAdapter(Context context, StoreTempletController listener, int templetIndex, TempletInfo templetInfo) {
        super(templetInfo);
        this.context = context;
        this.listener = listener;
        this.templetIndex = templetIndex;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        BaseLayoutHelper layoutHelper = new LinearLayoutHelper();
        layoutHelper.setBgColor(Color.WHITE);
        return layoutHelper;
    }

    @Override
    public int getItemViewType(int position) {
        return 45;
    }

    @Override
    public void onBindViewHolder(@NonNull StoreViewHolder holder, int position) {
        // Only the template is passed at bind time.
        holder.bindJjsj0Item(templet);
    }

    @NonNull
    @Override
    public StoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StoreViewHolder(new JJSJEJ0ItemView(context, listener, templetIndex));
    }

    @Override
    public int getItemCount() {
        // One row whatever the template's item count.
        return 1;
    }
}
