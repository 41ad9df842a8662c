/*
 * Bottom-sheet list dialog for choosing a chapter block. initData creates the adapter and
 * updateBlocks fills it, so updateBlocks needs initData to have run first. Tapping a row marks it
 * checked, closes the dialog and hands the chosen block to the optional BlockClickListener.
 */
package app.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.DeviceUtils3;
import app.core.BaseDialog;
import com.dianzhong.dxks01.R;
import com.tormedex.activity.detail.BookDetailChapterSelectorAdapter;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class ChapterSelectDialog extends BaseDialog {

    public TextView tvCancel;
    public ListView chapterList;

    public BookDetailChapterSelectorAdapter adapter;

    public BlockClickListener blockListener;

    public Context context;

    /**
     * Makes the window full screen width and anchors it at the bottom with the enter/exit
     * animation; styling is skipped when there is no window.
     */
    public ChapterSelectDialog(@NonNull Context context) {
        super(context, R.style.dialog_normal);
        this.context = context;
        setContentView(R.layout.dz_book_detail_chapter_select);
        Window sWindow = getWindow();
        if (sWindow != null) {
            WindowManager.LayoutParams sWindowLayoutp = sWindow.getAttributes();
            sWindowLayoutp.width = DeviceUtils3.getScreenWidth(context);
            sWindow.setAttributes(sWindowLayoutp);
            sWindow.setGravity(Gravity.BOTTOM);
            sWindow.setWindowAnimations(R.style.Dialog_quit_enter_exit);
        }
        setProperty(1, 1);
    }


    /**
     * Replaces all rows of the list; adapter stays null until initData has run.
     */
    public void updateBlocks(List<BookInfoResBeanInfo.BlockBean> list) {
        this.adapter.resetData(list);
    }

    public void setBlockListener(BlockClickListener listener) {
        this.blockListener = listener;
    }

    @Override
    public void initData() {
        adapter = new BookDetailChapterSelectorAdapter(context);
        chapterList.setAdapter(adapter);
    }

    @Override
    public void initView() {
        chapterList = findViewById(R.id.chapter_list);
        tvCancel = findViewById(R.id.tv_chapter_cancel);
    }

    @Override
    public void setListener() {
        chapterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the row checked in the adapter, then dismisses before calling back. The
                // listener receives the adapter's item at the tapped position and is skipped when
                // none is set.
                adapter.setChecked(position);

                dismiss();
                if(blockListener!=null){
                    blockListener.onBlockClick(adapter.getItem(position));
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Receives the block behind the tapped row.
     */
    public interface BlockClickListener{
        void onBlockClick(BookInfoResBeanInfo.BlockBean iter);
    }

}
