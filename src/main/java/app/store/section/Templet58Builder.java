package app.store.section;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.tormedex.bean.Store.TempletInfo;

import java.util.List;

import app.presenter.StoreTempletController;
import app.store.templet.SjMoreTitleSection;

/**
 * Builds a phb2 rank templet (view types 58 and 63): its title, the rank names and the selected
 * rank's books.
 */
public class Templet58Builder {
    public Context context;
    public StoreTempletController callback;
    public int position;

    public Templet58Builder(Context context, StoreTempletController callback, int position) {
        this.context = context;
        this.callback = callback;
        this.position = position;
    }

    public void addItems(List<DelegateAdapter.Adapter> list, TempletInfo templet) {
        list.add(new SjMoreTitleSection(templet, callback, context, 58, 1001));
        new Phb2Section(context, callback, position).fillSections(list, templet);
    }
}
