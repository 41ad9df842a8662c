/*
 * Single-row section on a white background whose one view receives the inherited template through
 * bindPw5. The row is present even when the template carries no entries.
 */
package app.store.templet;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import android.graphics.Color;
import android.view.ViewGroup;

import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.Pw5View;

public class Pw5Section extends TempletAdapter<StoreViewHolder> {

    public Pw5Section(TempletInfo templetInfo) {
        super(templetInfo);
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper marginLayoutHelper = new LinearLayoutHelper();
        marginLayoutHelper.setBgColor(Color.WHITE);
        return marginLayoutHelper;
    }



    @Override
    public void onBindViewHolder(StoreViewHolder holder, int position) {
        holder.bindPw5(templet);
    }

    @Override
    public int getItemViewType(int position) {
        // Only one type is ever reported, so onCreateViewHolder builds the same view without
        // checking viewType.
        return 46;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public StoreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StoreViewHolder(new Pw5View(parent.getContext()));
    }
}
