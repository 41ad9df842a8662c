/*
 * Upload fragment that lists files from external storage. When storage is mounted it shows a
 * loading view and asks the callback to load files, and later hooks fill, extend or shrink the
 * adapter and hide the loading view. initView must run before initData and setListener, because
 * both use the views it looks up. checkEmptyState asks for a reload whenever the adapter holds no
 * rows.
 */
package com.tormedex.templet;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dianzhong.dxks01.R;
import com.tormedex.view.PageView.LoadingView;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;

import java.util.ArrayList;

import app.adapter.FileListAdapter;

import app.model.BookSource;

import app.ui.ToastHelper;

@SensorsDataFragmentTitle(title = "UpLoadIndexFragment")
public class UpLoadIndexFragment extends UpLoadBaseFragment {

    public View rootView;

    public LoadingView loadingView;
    public ListView listView;

    public FileListAdapter adapter;

    @Override
    public FileListAdapter getFileAdapter() {
        return adapter;
    }

    @Override
    public void checkEmptyState() {
        super.checkEmptyState();
        // An empty adapter triggers another loadFiles request rather than an empty-state display.
        if (adapter != null && adapter.getCount() <= 0) {
            if (callback != null) {
                callback.loadFiles();
            }
        }
    }

    @Override
    public void onDataLoaded(ArrayList<BookSource> sources) {
        super.onDataLoaded(sources);
        // The loading indicator is hidden before the rows are replaced.
        loadingView.setVisibility(View.GONE);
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
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed() {
        super.onLoadFailed();
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void deleteBean(ArrayList<BookSource> sources) {
        super.deleteBean(sources);
        adapter.removeItems(sources);
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView, so later calls return the same view instead of
        // inflating again.
        if (rootView == null) {
            rootView = View.inflate(getActivity(), R.layout.ac_local_index, null);
        }
        return rootView;
    }

    @Override
    public void initData(View view) {
        adapter = new FileListAdapter(getActivity());
        listView.setAdapter(adapter);

        // Without mounted external storage no load is requested, and a short toast reports that no
        // usable external storage card was detected.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            loadingView.setVisibility(View.VISIBLE);

            if (callback != null) {
                callback.loadFiles();
            }
        } else {
            ToastHelper.showShortToast("未检测到可用的外置存储卡");
        }
    }

    @Override
    public void initView(View view) {
        // Views are looked up from the cached rootView rather than from the passed view.
        loadingView = (LoadingView) rootView.findViewById(R.id.loadingView);
        listView = (ListView) rootView.findViewById(R.id.listView_index);
    }

    @Override
    public void setListener(View view) {
        listView.setOnItemClickListener(itemClickListener);
    }

    @Override
    public String getTagName() {
        return null;
    }
}
