/*
 * Lists .txt files from external storage in two ways and puts the checked ones on the shelf.
 * initView makes two fragments, gives each this activity as its UploadCallback and shows them as
 * tabs over one ViewPager. loadFiles serves the smart-import tab with a recursive scan run on a
 * background task, and openPath serves the folder tab by listing one folder on the calling thread.
 * Both lists hold BookSource entries built by toSource. The add button passes the current tab's
 * adapter to addToShelf, which builds the books on a background task and then updates flags and
 * lists on the main thread.
 */
package com.tormedex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.event.EventBusUtils;
import com.tormedex.templet.UpLoadBaseFragment;
import com.tormedex.templet.UpLoadIndexFragment;
import com.tormedex.templet.UpLoadLocalFragment;
import com.tormedex.view.DianZhongCommonTitle;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.FileListAdapter;
import app.adapter.SubTabHelper;
import app.adapter.UploadTabHelper;
import app.common.BookDataStore;
import app.model.BookInfoBuilder;
import app.model.BookSource;
import app.presenter.UploadCallback;
import app.task.TaskExecutor;
import huawei.widget.HwSubTabWidget;
import navigation.ActivityNavigator;

/**
 * Local import: the "smart import" tab lists the .txt books found in the phone's storage, the
 * folder tab browses it; the checked files go on the shelf.
 */
public class UpLoadActivity extends ActivityNavigator implements UploadCallback {

    /** How deep the smart import looks below the storage root. */
    private static final int SCAN_DEPTH = 4;

    private UploadTabHelper tabHelper;
    private UpLoadIndexFragment indexFragment;
    private UpLoadLocalFragment localFragment;
    private File root;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, UpLoadActivity.class));
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_upload);
    }

    @Override
    public void initView() {
        root = Environment.getExternalStorageDirectory();
        ViewPager pager = findViewById(R.id.upload_pager);
        HwSubTabWidget subTabs = findViewById(R.id.upload_subtab);
        tabHelper = new UploadTabHelper(this, pager, subTabs);
        indexFragment = new UpLoadIndexFragment();
        localFragment = new UpLoadLocalFragment();
        // The same array backs the tab tags and the pager adapter, so tab i and page i are the
        // same fragment; the titles array must keep the same order.
        final Fragment[] pages = {indexFragment, localFragment};
        int[] titles = {R.string.upload_tab_index, R.string.upload_tab_local};
        for (int i = 0; i < pages.length; i++) {
            ((UpLoadBaseFragment) pages[i]).setCallback(this);
            SubTabHelper.TabInfo info = new SubTabHelper.TabInfo();
            info.fragment = pages[i];
            subTabs.addSubTab(subTabs.newSubTab(getString(titles[i])).setTag(info).setSubTabListener(tabHelper), i == 0);
        }
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
    }

    @Override
    public void initData() {
        ((DianZhongCommonTitle) findViewById(R.id.upload_title)).setTitle(getString(R.string.upload_title));
        // The call is posted to the pager so the first folder listing runs after this setup pass;
        // openPath does nothing while the folder fragment's adapter is still null.
        findViewById(R.id.upload_pager).post(new Runnable() {
            @Override
            public void run() {
                openPath(root.getAbsolutePath());
            }
        });
    }

    @Override
    public void setListener() {
        ((DianZhongCommonTitle) findViewById(R.id.upload_title)).setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.upload_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpLoadBaseFragment fragment = tabHelper.getCurrentFragment();
                if (fragment != null && fragment.getFileAdapter() != null) {
                    addToShelf(fragment.getFileAdapter());
                }
            }
        });
    }

    /** Puts the checked files on the shelf, off the main thread; the shelf is told to refresh. */
    private void addToShelf(final FileListAdapter adapter) {
        final List<BookSource> picked = new ArrayList<>();
        for (BookSource source : adapter.items) {
            // Folders (fileType 0), files already on the shelf and any entry whose selectable flag
            // is still true are left out. Because toSource starts every entry at true, only
            // entries whose flag changed after listing are taken.
            if (source.fileType != 0 && !source.addedToShelf && !source.selectable) {
                picked.add(source);
            }
        }
        if (picked.isEmpty()) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final List<BookSource> added = new ArrayList<>();
                for (BookSource source : picked) {
                    // A null result from buildBookInfo counts as a failure, so that file is not
                    // marked and can be picked again.
                    if (BookInfoBuilder.buildBookInfo(UpLoadActivity.this, source) != null) {
                        added.add(source);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Flags are set here on the main thread, where the adapters read them, and
                        // both lists are redrawn even when nothing was added.
                        for (BookSource source : added) {
                            source.addedToShelf = true;
                        }
                        refreshList();
                        // The confirmation and the shelf refresh event go out only if at least one
                        // book was built.
                        if (!added.isEmpty()) {
                            showMessage(getString(R.string.upload_added));
                            EventBusUtils.sendMessage(110116, "MainShelfFragment", null);
                        }
                    }
                });
            }
        });
    }

    /** A file or folder as the lists show it: folders (fileType 0) open, .txt files (type 2) import. */
    private BookSource toSource(File file) {
        BookSource source = new BookSource();
        source.name = file.getName();
        source.filePath = file.getAbsolutePath();
        source.id = source.filePath;
        source.fileType = file.isDirectory() ? 0 : 1;
        source.type = 2;
        // Only files are looked up on the shelf, by their absolute path, which also serves as the
        // id; a folder is never marked as added.
        source.addedToShelf = !file.isDirectory() && BookDataStore.findBookByBookId(this, source.id) != null;
        source.selectable = true;
        return source;
    }

    private static boolean isBook(File file) {
        // The extension check ignores case, so "a.TXT" counts; empty files are left out.
        return file.isFile() && file.getName().toLowerCase().endsWith(".txt") && file.length() > 0;
    }

    private void scan(File dir, int depth, ArrayList<BookSource> found) {
        File[] files = dir.listFiles();
        // listFiles returns null for an unreadable path or one that is not a folder, and such a
        // folder adds nothing.
        if (files == null) {
            return;
        }
        // Sorting by path name gives a fixed order, and because the scan is depth-first, each
        // folder's books appear where that folder falls.
        Arrays.sort(files);
        for (File file : files) {
            // Depth counts the folder levels still allowed: the root is scanned with 4 and its
            // subfolders with 3, while a folder reached with 0 is not entered, so books up to four
            // folders below the root are found. Hidden folders are skipped, and a folder not
            // entered falls to isBook, which rejects it.
            if (file.isDirectory() && depth > 0 && !file.getName().startsWith(".")) {
                scan(file, depth - 1, found);
            } else if (isBook(file)) {
                found.add(toSource(file));
            }
        }
    }

    // ---- UploadCallback

    @Override
    public void loadFiles() {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final ArrayList<BookSource> found = new ArrayList<>();
                scan(root, SCAN_DEPTH, found);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the fragment has no adapter yet when the scan ends, the result is
                        // dropped.
                        if (indexFragment.adapter == null) {
                            return;
                        }
                        if (found.isEmpty()) {
                            indexFragment.hideLoadingView();
                            showEmpty();
                        } else {
                            indexFragment.onDataLoaded(found);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void openPath(String path) {
        File dir = new File(path);
        File[] files = dir.listFiles();
        // For an unreadable folder, or when the fragment has no adapter yet, the current listing
        // stays as it was.
        if (files == null || localFragment.adapter == null) {
            return;
        }
        Arrays.sort(files);
        ArrayList<BookSource> sources = new ArrayList<>();
        for (File file : files) {
            // This is the same filter as the scan: visible folders to browse into and non-empty
            // .txt files, with nothing else listed.
            if ((file.isDirectory() && !file.getName().startsWith(".")) || isBook(file)) {
                sources.add(toSource(file));
            }
        }
        localFragment.setCurrentPath(path);
        localFragment.onDataLoaded(sources);
        localFragment.hideLoadingView();
        localFragment.checkEmptyState();
    }

    @Override
    public void refreshList() {
        // Both lists redraw, so an added file shows as added in whichever tab lists it.
        for (UpLoadBaseFragment fragment : new UpLoadBaseFragment[]{indexFragment, localFragment}) {
            if (fragment.getFileAdapter() != null) {
                fragment.getFileAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showEmpty() {
        showMessage(getString(R.string.upload_empty));
    }

    @Override
    public String getTagName() {
        return "UpLoadActivity";
    }
}
