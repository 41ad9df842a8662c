/*
 * Lists rank book rows, each a RankBookItem view created with the shared presenter. setData swaps
 * in new items together with one TempletInfo shared by all rows. Every row is bound with that
 * TempletInfo and with the position given to the constructor, not with the row's own index.
 */
package app.store.adapter;

import app.presenter.StoreTempletController;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tormedex.bean.Store.SubTempletInfo;
import com.tormedex.bean.Store.TempletInfo;
import com.tormedex.view.store.RankBookItem;

import java.util.ArrayList;
import java.util.List;

public class RankBookAdapter extends RecyclerView.Adapter<RankBookAdapter.RankBookHolder> {
    /**
     * Fixed at construction and passed unchanged to every row's bindData, so all rows see the same
     * value.
     */
    public int position;
    public StoreTempletController presenter;
    public List<SubTempletInfo> items=new ArrayList<>();
    public TempletInfo templetInfo;
    public RankBookAdapter(StoreTempletController presenter,int position){
        this.presenter=presenter;
        this.position=position;
    }
    /**
     * Replaces the list contents; the list must not be null. The new TempletInfo applies to every
     * row on the rebind this triggers.
     */
    public void setData(List<SubTempletInfo> list,TempletInfo info){
        items.clear();
        items.addAll(list);
        templetInfo=info;
        notifyDataSetChanged();
    }

    @Override
    public RankBookHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RankBookHolder(new RankBookItem(parent.getContext(),presenter));
    }

    @Override
    public void onBindViewHolder(RankBookHolder holder, int i) {
        if(items!=null && i<items.size()){
            holder.bind(items.get(i),templetInfo);
        }
    }

    @Override
    public int getItemCount() {
        if(items!=null){
            return items.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports the same view type, so the RecyclerView treats all rows as one kind
        // and recycles them freely among each other.
        return 26;
    }

    public class RankBookHolder extends RecyclerView.ViewHolder{
        public RankBookItem itemView;
        public RankBookHolder(View itemView){
            super(itemView);
            this.itemView=(RankBookItem) itemView;
        }
        public void bind(SubTempletInfo info,TempletInfo templetInfo){
            if(info!=null){
                this.itemView.bindData(info,templetInfo,position);
            }
        }
    }
}
