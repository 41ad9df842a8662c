/*
 * Builds the whole preference screen out of vlayout sections. For each group in a
 * PreferenceSetBeanInfo, it pairs a one-row title adapter with a grid adapter for that group's
 * modules, and all grids share one presenter. setData installs the built sections and then asks
 * each one to redraw. A null info leaves the current sections in place.
 */
package app.preference;

import app.presenter.PreferenceSetPresenter;

import android.content.Context;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tormedex.bean.PreferenceSetBeanInfo;
import com.tormedex.bean.PreferenceSetInfo;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PreferenceSetAdapter extends DelegateAdapter {

    public Context context;
    public PreferenceSetPresenter callback;

    public PreferenceSetAdapter(VirtualLayoutManager layoutManager, boolean showHeader, Context context, PreferenceSetPresenter presenter) {
        super(layoutManager, showHeader);
        this.context = context;
        this.callback = presenter;
    }

    /**
     * Returns an empty list when info or its group list is null or empty. Otherwise it returns two
     * adapters per group in title-then-grid order; for example, 3 groups give 6 sections.
     */
    public final List<DelegateAdapter.Adapter> buildSections(PreferenceSetBeanInfo info) {
        List<DelegateAdapter.Adapter> sectionAdapters = new LinkedList<>();
        if (info != null) {
            ArrayList<PreferenceSetInfo> flagLists = info.mFlagLists;
            if (flagLists != null && flagLists.size() > 0) {
                // each flag group gets a title section followed by its item grid
                for (int i = 0, size = info.mFlagLists.size(); i < size; i++) {
                    sectionAdapters.add(new PreferenceTitleAdapter(context, info.mFlagLists.get(i).name));
                    sectionAdapters.add(new PreferenceItemAdapter(context, info.mFlagLists.get(i).modules, callback));
                }
            }
        }

        return sectionAdapters;
    }

    public void refreshSections() {
        int sections = getAdaptersCount();
        if (sections > 0) {
            for (int i = 0; i < sections; i++) {
                findAdapterByIndex(i).notifyDataSetChanged();
            }
        }
    }

    public void setData(PreferenceSetBeanInfo info) {
        if (info != null) {
            // The sections must be installed before refreshSections runs, because that method
            // walks only the adapters already registered.
            setAdapters(buildSections(info));
            refreshSections();
        }
    }

}
