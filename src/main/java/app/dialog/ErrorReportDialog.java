/*
 * Collects a problem report for a book chapter, or for an audio chapter when isAudio is set, from
 * one chosen category button plus optional free text. initView shows the reader group or the audio
 * group of buttons, onClick keeps at most one button in a group selected, and show clears all
 * selections and the text every time the dialog opens. On submit, onClick turns the selection or
 * the text into an error code string. Reports for books that are not local go to sendErrorReport
 * when the network is up, or are only saved through BookDataStore when it is not. sendErrorReport
 * saves the report, uploads it on an io thread and deletes the saved copy once the server says it
 * succeeded.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.dz.lib.utils.ALog;
import com.tormedex.bean.PublicBean;
import com.tormedex.database.bean.BookInfo;
import com.tormedex.database.bean.ChapterErrorBeanInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import app.api.ApiRepository;
import app.base.AppState;
import app.common.BookDataStore;
import app.common.NetworkUtils;
import app.rx.DisposableContainer;
import app.ui.ToastHelper;
import app.core.BaseDialog;

/**
 * ErrorReportDialog
 *
 */
public class ErrorReportDialog extends BaseDialog implements View.OnClickListener {

    private EditText feedbackEdit;
    private TextView infoText;
    private ImageView closeIcon;
    private Button doneButton;
    /**
     * Context passed in at construction; it is used for system services, the network check and
     * BookDataStore writes.
     */
    private Context context;
    private String bookId;
    private String chapterId;
    private String chapterName;
    private String errorDesc;

    /**
     * Chooses which button group is visible and which set of error codes onClick can produce.
     */
    private boolean isAudio;
    private RelativeLayout readerLayout;
    private RelativeLayout audioLayout;

    private Button chapterErrorButton;
    private Button downloadFailButton;
    private Button catonButton;
    private Button payFailButton;
    private Button audioPlayButton;
    private Button audioPayButton;
    private Button audioCatonButton;
    private Button audioContentButton;

    /**
     * Holds the upload observer under a string key.
     */
    private DisposableContainer disposables = new DisposableContainer();

    /**
     * Reader-mode constructor; it delegates with isAudio false.
     */
    public ErrorReportDialog(Context context, String bookId, String chapterId, String errorDesc, String chapterName) {
        this(context, bookId, chapterId, errorDesc, chapterName, false);
    }

    public ErrorReportDialog(Context context, String bookId, String chapterId, String errorDesc, String chapterName, boolean isAudio) {
        super(context, R.style.dialog_normal);
        this.context = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.errorDesc = errorDesc;
        this.isAudio = isAudio;
    }

    /**
     * Builds the record that is stored locally and uploaded; the same fields are used again later
     * to find and delete the stored row.
     */
    private ChapterErrorBeanInfo createErrorInfo(String bookId, String chapterId, String chapterName, String errorCode, String errorDes) {
        ChapterErrorBeanInfo info = new ChapterErrorBeanInfo();
        info.bookId = bookId;
        info.chapterId = chapterId;
        info.chapterName = chapterName;
        info.errorCode = errorCode;
        info.errorDes = errorDes;
        return info;
    }

    /**
     * Hides the soft keyboard through the focused view's window token before closing; if nothing
     * has focus, it only dismisses.
     */
    private void hideKeyboardAndDismiss(Context context) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                inputMethodManager.hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        dismiss();
    }

    /**
     * The report is saved before the upload and stays saved unless the server returns a success.
     */
    private void sendErrorReport(String bookId, String chapterId, String chapterName, String errorCode, String errorDes) {
        // The observer is built first so the same object can be subscribed and then kept in
        // disposables.
        DisposableObserver<PublicBean> observer = new DisposableObserver<PublicBean>() {
            @Override
            public void onStart() {

            }

            // Errors are ignored here, so the saved report stays in the store.
            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onNext(PublicBean publicBean) {
                if (publicBean != null) {
                    if (publicBean.isSuccess()) {
                        // The record is rebuilt from the same arguments so that deleteChapterError
                        // matches the row inserted in subscribe.
                        ChapterErrorBeanInfo info = createErrorInfo(bookId, chapterId, chapterName, errorCode, errorDes);
                        BookDataStore.deleteChapterError(context, info);
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        };
        // the report is stored locally first and removed once the server accepted it
        Observable.create(new ObservableOnSubscribe<PublicBean>() {

            @Override
            public void subscribe(ObservableEmitter<PublicBean> emitter) {
                PublicBean publicBean = null;
                try {
                    // The upload API takes a list, so the single report is wrapped in a
                    // one-element list.
                    ChapterErrorBeanInfo info = createErrorInfo(bookId, chapterId, chapterName, errorCode, errorDes);
                    ArrayList<ChapterErrorBeanInfo> list = new ArrayList<>();
                    list.add(info);
                    BookDataStore.insertChapterError(context, info);
                    publicBean = ApiRepository.getInstance(context).reportChapterErrors(list);
                } catch (Exception e) {
                    ALog.printStackTrace(e);
                }
                // A null result, either from a thrown exception or from the API, makes RxJava 2
                // call onError, so onNext only sees non-null results.
                emitter.onNext(publicBean);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(observer);
        disposables.add("sendChapterError", (Disposable) observer);
    }

    @Override
    public void initData() {
        // The keyboard starts hidden, and the window resizes when it appears so the text box stays
        // visible.
        if (getWindow() != null) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void initView() {
        closeIcon = (ImageView) findViewById(R.id.iv_close_error_report);
        feedbackEdit = (EditText) findViewById(R.id.et_text_error_report);
        doneButton = (Button) findViewById(R.id.bt_done_dialog_error_report);

        infoText = (TextView) findViewById(R.id.tv_info_dialog_error_report);
        // Appending "" shows the text "null" instead of failing when errorDesc is null.
        infoText.setText(errorDesc + "");

        readerLayout = (RelativeLayout) findViewById(R.id.layout_forReader);
        audioLayout = (RelativeLayout) findViewById(R.id.layout_forAudio);

        // INVISIBLE keeps the hidden group's space in the layout, so both modes keep the same
        // dialog size.
        if (isAudio) {
            audioLayout.setVisibility(View.VISIBLE);
            readerLayout.setVisibility(View.INVISIBLE);
        } else {
            audioLayout.setVisibility(View.INVISIBLE);
            readerLayout.setVisibility(View.VISIBLE);
        }

        chapterErrorButton = (Button) findViewById(R.id.btn_chapter_error);
        downloadFailButton = (Button) findViewById(R.id.btn_download_alway_fail);
        catonButton = (Button) findViewById(R.id.btn_caton);
        payFailButton = (Button) findViewById(R.id.btn_pay_fail_abnormal);
        audioPlayButton = (Button) findViewById(R.id.btn_audio_play_error);
        audioPayButton = (Button) findViewById(R.id.btn_audio_pay_error);
        audioCatonButton = (Button) findViewById(R.id.btn_audio_caton);
        audioContentButton = (Button) findViewById(R.id.btn_audio_content_error);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        String feedbackText;
        switch (v.getId()) {
            // Close never sends anything; the typed text is dropped and show clears it next time.
            case R.id.iv_close_error_report:
                hideKeyboardAndDismiss(context);
                dismiss();
                break;
            case R.id.bt_done_dialog_error_report:
                // Codes are checked in button order, and the free-text code is used only when no
                // button is selected. For example, in audio mode with nothing selected and the
                // text "noise", the code is "18"; in reader mode with the third button selected
                // plus text, the code is "3" and the text goes along as the description.
                String errorType = null;
                feedbackText = feedbackEdit.getText().toString();
                if (isAudio) {
                    if (audioPlayButton.isSelected()) {
                        errorType = "11";
                    } else if (audioPayButton.isSelected()) {
                        errorType = "12";
                    } else if (audioCatonButton.isSelected()) {
                        errorType = "13";
                    } else if (audioContentButton.isSelected()) {
                        errorType = "14";
                    } else if (!TextUtils.isEmpty(feedbackText)) {
                        errorType = "18";
                    }
                } else {
                    if (chapterErrorButton.isSelected()) {
                        errorType = "1";
                    } else if (downloadFailButton.isSelected()) {
                        errorType = "2";
                    } else if (catonButton.isSelected()) {
                        errorType = "3";
                    } else if (payFailButton.isSelected()) {
                        errorType = "4";
                    } else if (!TextUtils.isEmpty(feedbackText)) {
                        errorType = "8";
                    }
                }
                // Nothing chosen and no text: the click is tracked before the early return,
                // because the tracking call at the end is skipped.
                if (errorType == null) {
                    ToastHelper.showShortToast("亲,请选择或者输入您需要反馈的内容!");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                BookInfo bookInfo = BookDataStore.findBookByBookId(AppState.getAppContext(), bookId);
                // Only books found in the store and not marked as local are reported; a local book
                // or a missing book skips both the upload and the local save.
                if (bookInfo != null && !bookInfo.isLocalBook()) {
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        sendErrorReport(bookId, chapterId, chapterName, errorType, feedbackEdit.getText().toString());
                    } else {
                        ChapterErrorBeanInfo info = createErrorInfo(bookId, chapterId, chapterName, errorType, feedbackText);
                        BookDataStore.insertChapterError(context, info);
                    }
                }

                // The confirmation toast and the dismissal happen on every path past the empty
                // check, including local books and offline saves.
                ToastHelper.showShortToast("发送错误反馈成功,我们将及时处理!");
                hideKeyboardAndDismiss(context);
                dismiss();
                break;
            // Each category button toggles itself and clears its siblings in the same group, so at
            // most one stays selected and a second tap on it clears the choice.
            case R.id.btn_chapter_error:
                chapterErrorButton.setSelected(!chapterErrorButton.isSelected());
                downloadFailButton.setSelected(false);
                catonButton.setSelected(false);
                payFailButton.setSelected(false);
                break;
            case R.id.btn_download_alway_fail:
                downloadFailButton.setSelected(!downloadFailButton.isSelected());
                chapterErrorButton.setSelected(false);
                catonButton.setSelected(false);
                payFailButton.setSelected(false);
                break;
            case R.id.btn_caton:
                catonButton.setSelected(!catonButton.isSelected());
                chapterErrorButton.setSelected(false);
                payFailButton.setSelected(false);
                downloadFailButton.setSelected(false);
                break;
            case R.id.btn_pay_fail_abnormal:
                payFailButton.setSelected(!payFailButton.isSelected());
                chapterErrorButton.setSelected(false);
                catonButton.setSelected(false);
                downloadFailButton.setSelected(false);
                break;
            // The audio group follows the same rule as the reader group, but only among the four
            // audio buttons.
            case R.id.btn_audio_play_error:
                audioPlayButton.setSelected(!audioPlayButton.isSelected());
                audioPayButton.setSelected(false);
                audioCatonButton.setSelected(false);
                audioContentButton.setSelected(false);
                break;
            case R.id.btn_audio_pay_error:
                audioPlayButton.setSelected(false);
                audioPayButton.setSelected(!audioPayButton.isSelected());
                audioCatonButton.setSelected(false);
                audioContentButton.setSelected(false);
                break;
            case R.id.btn_audio_caton:
                audioPlayButton.setSelected(false);
                audioPayButton.setSelected(false);
                audioCatonButton.setSelected(!audioCatonButton.isSelected());
                audioContentButton.setSelected(false);
                break;
            case R.id.btn_audio_content_error:
                audioPlayButton.setSelected(false);
                audioPayButton.setSelected(false);
                audioCatonButton.setSelected(false);
                audioContentButton.setSelected(!audioContentButton.isSelected());
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 创建界面被回调，创建后若无特殊情况不会再回调
     *
     * @param savedInstanceState 保存的界面信息
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other dialogs here, this one sets its layout in onCreate, so the view lookups
        // in initView need onCreate to have run first.
        setContentView(R.layout.a_dialog_error_report);
        setCancelable(true);
    }

    @Override
    public void setListener() {
        // All ten clickable views share one onClick, which tells them apart by view id.
        doneButton.setOnClickListener(this);
        closeIcon.setOnClickListener(this);
        chapterErrorButton.setOnClickListener(this);
        downloadFailButton.setOnClickListener(this);
        catonButton.setOnClickListener(this);
        payFailButton.setOnClickListener(this);
        audioPlayButton.setOnClickListener(this);
        audioPayButton.setOnClickListener(this);
        audioCatonButton.setOnClickListener(this);
        audioContentButton.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Resets the state after super.show(), so a dialog that is shown again starts with no
        // category selected and an empty text box; every field used here has to be set already.
        super.show();
        downloadFailButton.setSelected(false);
        chapterErrorButton.setSelected(false);
        catonButton.setSelected(false);
        payFailButton.setSelected(false);
        audioPlayButton.setSelected(false);
        audioPayButton.setSelected(false);
        audioCatonButton.setSelected(false);
        audioContentButton.setSelected(false);
        feedbackEdit.setText("");
    }

}
