/*
 * Upload fragment for browsing local folders: a list of entries under a clickable path bar, with
 * status views for the loading and empty states. Clicking a segment of the path bar, like clicking
 * a row of fileType 0 in the base listener, goes to callback.openPath, and setCurrentPath updates
 * the displayed path. The hooks replace, add or remove adapter rows and hide the status views when
 * loading ends or fails.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.CustomFilePathView;
import com.tormedex.view.PageView.LoadingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import app.adapter.FileListAdapter;

import app.model.BookSource;

@SensorsDataFragmentTitle(title = "UpLoadLocalFragment")
public class UpLoadLocalFragment extends UpLoadBaseFragment {

    public View rootView;

    public View loadStatusLayout;
    public LoadingView loadStatusView;
    public ListView listView;
    public CustomFilePathView pathView;

    public FileListAdapter adapter;

    @Override
    public FileListAdapter getFileAdapter() {
        return adapter;
    }

    @Override
    public void checkEmptyState() {
        super.checkEmptyState();
        // When the list is empty and a callback is set, both status views are shown and the host
        // is asked to show its empty state; with no callback nothing changes.
        if (adapter != null && adapter.getCount() <= 0) {
            if (callback != null) {
                loadStatusView.setVisibility(View.VISIBLE);
                loadStatusLayout.setVisibility(View.VISIBLE);
                callback.showEmpty();
            }
        }
    }

    @Override
    public void onDataLoaded(ArrayList<BookSource> sources) {
        super.onDataLoaded(sources);
        // Rows are replaced without hiding the status views, which happens only in hideLoadingView
        // or onLoadFailed.
        adapter.setData(sources);
    }

    @Override
    public void onItemAdded(BookSource source) {
        super.onItemAdded(source);
        adapter.addItem(source);
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        // Both the loading view and its container are hidden so that no part of the status area
        // stays visible.
        loadStatusView.setVisibility(View.GONE);
        loadStatusLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        loadStatusView.setVisibility(View.GONE);
        loadStatusLayout.setVisibility(View.GONE);
    }

    public void setCurrentPath(String path) {
        pathView.setPath(path);
    }

    @Override
    public void deleteBean(ArrayList<BookSource> sources) {
        super.deleteBean(sources);
        adapter.removeItems(sources);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and cached, so repeated calls reuse the same view tree.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.ac_local_local, null);
        }
        return rootView;
    }

    @Override
    public void initData(View view) {
        adapter = new FileListAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    @Override
    public void initView(View view) {
        loadStatusView = (LoadingView) view.findViewById(R.id.loadStatusView);
        loadStatusLayout = view.findViewById(R.id.loadStatusLayout);
        listView = (ListView) view.findViewById(R.id.listView_local);
        pathView = (CustomFilePathView) view.findViewById(R.id.pathView_path);
    }

    @Override
    public void setListener(View view) {
        listView.setOnItemClickListener(itemClickListener);
        // Clicks on the path bar go to the same callback.openPath used for folder rows and are
        // ignored while no callback is set.
        pathView.setPathClickListener(new CustomFilePathView.PathClickListener() {
            @Override
            public void onPathClick(String path) {
                if (callback != null) {
                    callback.openPath(path);
                }
            }
        });
    }

    @Override
    public String getTagName() {
        return null;
    }
}
