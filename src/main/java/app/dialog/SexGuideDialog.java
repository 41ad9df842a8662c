/*
 * Reading-preference picker that shows up to four sample books per group, taken from cached shelf
 * JSON. initData parses the "boys" and "girls" arrays of the cached string into their grids.
 * Tapping the boy button or grid saves 1, the girl button or grid saves 2, and then the dialog
 * dismisses; the cancel icon only dismisses. Saving writes the preference, runs
 * BuiltinBookImporter for that value on the calling thread, and queues an ApiRepository upload on
 * TaskExecutor.
 */
package app.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.BookInfoResBeanInfo;
import com.tormedex.view.SexGuideBookView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.api.ApiRepository;
import app.base.AppState;
import app.common.AppPrefs;
import app.common.DeviceUtils3;
import app.shelf.BuiltinBookImporter;
import app.core.BaseDialog;
import app.task.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SexGuideDialog extends BaseDialog implements View.OnClickListener {

    public GridLayout boyGrid, girlGrid;
    public Button boyButton, girlButton;

    public SexGuideDialog(Context context) {
        super(context, R.style.dialog_normal_dim_amount_6);
        setContentView(R.layout.dialog_sex_guide);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Window width comes from the measured screen width rather than MATCH_PARENT, and the
            // window is pinned to the bottom with its own animation style.
            params.width = DeviceUtils3.getScreenWidth(getContext());
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.dialogWindowAnim);
        }

        setCanceledOnTouchOutside(false);
    }

    public final View createBookView(BookInfoResBeanInfo.BookInfoResBean book) {
        SexGuideBookView bookView = new SexGuideBookView(getContext());
        bookView.setData(book);
        return bookView;
    }

    /**
     * sex is 1 or 2 as passed from onClick. The importer finishes synchronously before the
     * background upload is queued.
     */
    public final void saveSexAndFinish(int sex) {
        AppPrefs.getInstance().setPersonRead(sex);

        new BuiltinBookImporter(AppState.getAppContext(), sex).run();
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The upload sends the sex value as the userId argument, with an empty URL and an
                // empty nickname. Any Throwable is caught and printed, so a failure ends only this
                // task.
                try {
                    String userHeadUrl = "";
                    String NikeName = "";
                    String userId = String.valueOf(sex);
                    ApiRepository.getInstance(getContext()).uploadPhoto(userHeadUrl, userId, NikeName);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public final void loadBookLists() {
        JSONObject bookJson;
        try {
            // A missing or malformed cached string throws JSONException, which is caught here, so
            // both grids stay empty. If only one key is absent, optJSONArray returns null for it
            // and just that grid stays empty.
            String bookStr = AppPrefs.getInstance().getShelfBookJsonBk();
            bookJson = new JSONObject(bookStr);

            JSONArray boyBooks = bookJson.optJSONArray("boys");
            fillBookGrid(boyGrid, boyBooks);

            JSONArray girlBooks = bookJson.optJSONArray("girls");
            fillBookGrid(girlGrid, girlBooks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void fillBookGrid(GridLayout grid, JSONArray bookList) {
        if (bookList == null || bookList.length() == 0)
            return;

        // Caps each grid at four books: a 10-entry array adds 4 views, and a 2-entry array adds 2.
        final int Size = 4; // 展示 4 本书
        for (int i = 0, num = Math.min(Size, bookList.length()); i < num; i++) {
            JSONObject bookData = bookList.optJSONObject(i);
            BookInfoResBeanInfo bookInfoResBeanInfo = new BookInfoResBeanInfo();
            BookInfoResBeanInfo.BookInfoResBean bookInfoResBean = bookInfoResBeanInfo.new BookInfoResBean();
            // parseJSON's return value replaces the freshly created bean, and that result is what
            // the SexGuideBookView receives.
            bookInfoResBean = bookInfoResBean.parseJSON(bookData);
            grid.addView(createBookView(bookInfoResBean));
        }
    }

    @Override
    public void initData() {
        loadBookLists();
    }

    @Override
    public void initView() {
        boyButton = findViewById(R.id.btn_boy);
        girlButton = findViewById(R.id.btn_girl);
        boyGrid = findViewById(R.id.grid_boy);
        girlGrid = findViewById(R.id.grid_girl);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A null view skips all handling but is still passed to the click tracker below.
        if (v != null) {
            int id = v.getId();

            if (id == R.id.iv_sex_cancel) { // 取消
                dismiss();
            } else if (id == R.id.btn_boy || id == R.id.grid_boy) {
                saveSexAndFinish(1);
                dismiss();
            } else if (id == R.id.btn_girl || id == R.id.grid_girl) {
                saveSexAndFinish(2);
                dismiss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_sex_cancel).setOnClickListener(this);
        boyGrid.setOnClickListener(this);
        girlGrid.setOnClickListener(this);
        boyButton.setOnClickListener(this);
        girlButton.setOnClickListener(this);
    }
}
