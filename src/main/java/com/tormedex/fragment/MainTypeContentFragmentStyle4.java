/*
 * Shows one category's detail items in a grid whose column count depends on the device layout. The
 * items, id, title and position come from the arguments bundle. The data reaches the adapter
 * lazily through loadCategories, which both initData and setUserVisibleHint call. Whichever call
 * finds the arguments read and the fragment visible does the work, and dataLoaded keeps it to a
 * single hand-off.
 */
package com.tormedex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.MainTypeBean;
import com.tormedex.fragment.main.AbsFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import app.common.DeviceUtils2;

import app.adapter.CategoryDetailAdapter2;

import app.widget.GridSpacingDecoration;

@SensorsDataFragmentTitle(title = "MainTypeContentFragmentStyle4")
public class MainTypeContentFragmentStyle4 extends AbsFragment {

    public ArrayList<MainTypeBean.CategoryDetailItemBean> categoryList;
    public CategoryDetailAdapter2 adapter;
    /**
     * Set once the adapter has received the list; initView resets it to false when the views and
     * adapter are rebuilt.
     */
    public boolean dataLoaded;

    /**
     * Remembers the last visibility hint so initData can load at once if the fragment became
     * visible before its arguments were read.
     */
    public boolean visibleToUser;
    public String categoryId = "";
    public String categoryTitle = "";
    public String categoryPos = "";

    @Override
    public boolean needUmengPv() {
        return false;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_main_typecontent_style4, container, false);

        return view;
    }

    @Override
    public void initData(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryList = (ArrayList<MainTypeBean.CategoryDetailItemBean>) bundle.getSerializable("categoryName");
            categoryId = (String) bundle.get("categoryId");
            categoryTitle = (String) bundle.get("categoryTitle");
            categoryPos = (String) bundle.get("categoryPos");
            // Loading happens here only if the visibility hint has already arrived; otherwise it
            // waits for setUserVisibleHint(true).
            if (visibleToUser) {
                loadCategories();
            }
        }
    }

    @Override
    public void initView(View view) {
        RecyclerView recylerView = (RecyclerView) view.findViewById(R.id.recyclerViewList);

        // Phone and compact layouts use two columns with spacing, single-column layouts use one
        // column with spacing, and every other layout uses three columns with no spacing
        // decoration.
        int count = 2;

        if (DeviceUtils2.isPhoneLayout() || DeviceUtils2.isCompactLayout()) {
            recylerView.addItemDecoration(new GridSpacingDecoration(getContext(), 2));
        } else if (DeviceUtils2.isSingleColumnLayout()) {
            count = 1;
            recylerView.addItemDecoration(new GridSpacingDecoration(getContext(), 1));
        } else {
            count = 3;
        }

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), count);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recylerView.setLayoutManager(layoutManager);

        adapter = new CategoryDetailAdapter2(getContext());
        dataLoaded = false;

        recylerView.setAdapter(adapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setListener(View view) {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        ALog.d("setUserVisibleHint::" + isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            loadCategories();
        }
    }

    public final void loadCategories() {
        if (!dataLoaded) {
            // A null or empty list leaves dataLoaded false, so a later visibility change tries
            // again.
            if (categoryList != null && categoryList.size() > 0) {
                adapter.updateData(categoryList, categoryId, categoryTitle, categoryPos);
                dataLoaded = true;
            }
        }
    }

    @Override
    public String getTagName() {
        // Returns the same tag string as MainTypeContentFragment rather than this class's own
        // name.
        return "MainTypeContentFragment";
    }
}
