/*
 * Shared base for the file-list upload fragments: it owns the row-click handling and the callback
 * through which the fragments ask the host to open paths, load files, refresh or show an empty
 * state. Subclasses supply their adapter through getFileAdapter and override the hooks for data,
 * additions, deletions and loading state to update their own views. The base versions of those
 * hooks do nothing.
 */
package com.tormedex.templet;

import app.presenter.UploadCallback;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.tormedex.activity.reader.ReaderUtils;
import com.tormedex.database.bean.CatelogInfo;
import com.tormedex.fragment.main.AbsFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataFragmentTitle;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.common.BookDataStore;

import app.adapter.FileListAdapter;

import app.model.BookSource;

@SensorsDataFragmentTitle(title = "UpLoadBaseFragment")
public class UpLoadBaseFragment extends AbsFragment {

    /**
     * Must be set before a row with fileType 0 is clicked, since that branch calls it without
     * checking for null.
     */
    public UploadCallback callback;

    /**
     * Each click is reported to analytics on every path, even when there is no adapter. In this
     * base class there is never an adapter, because getFileAdapter returns null.
     */
    public AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            FileListAdapter adapter = getFileAdapter();

            if (adapter == null) {
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                return;
            }

            BookSource source = adapter.getItem(position);

            if (source != null) {
                // Branches are tried in order: fileType 0 opens the path through the callback;
                // otherwise a shelf-added entry opens the reader; otherwise the selectable flag
                // chooses between selectItem and deselectItem, and either choice is followed by a
                // list refresh.
                if (source.fileType == 0) {
                    callback.openPath(source.filePath);
                } else if (source.addedToShelf) {
                    Context context = getContext();
                    String path = source.filePath;
                    // The file path is passed as both lookup arguments. When no catalog record is
                    // found, the click does nothing beyond tracking.
                    CatelogInfo info = BookDataStore.findCatelogByCatelogId(context, path, path);
                    if (info != null) {
                        ReaderUtils.intoReader(getContext(), info, info.currentPos);
                    }
                } else if (source.selectable) {
                    adapter.selectItem(source);
                    if (callback != null) {
                        callback.refreshList();
                    }
                } else {
                    adapter.deselectItem(source);
                    if (callback != null) {
                        callback.refreshList();
                    }
                }
            }
            SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        }
    };


    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public View inflate(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void initData(View view) {

    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void setListener(View view) {

    }

    public void setCallback(UploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Returning null makes the click listener skip all handling; subclasses return their own
     * adapter.
     */
    public FileListAdapter getFileAdapter() {
        return null;
    }

    public void checkEmptyState() {

    }

    public void onDataLoaded(ArrayList<BookSource> sources) {
    }

    public void onItemAdded(BookSource source) {
    }

    public void hideLoadingView() {
    }

    public void onLoadFailed() {
    }

    public void deleteBean(ArrayList<BookSource> sources) {

    }
}
