/*
 * Lists the read-aloud voices for the reader, which starts this page for a result.
 * setAudioPartData rebuilds one row per voice in models, common voices first and then quality
 * voices, and marks the one saved in AppPrefs. A tap hands the voice to the presenter's check, a
 * long press plays its sample, and the presenter calls back to show the sample line, a pay dialog,
 * or a result. A chosen or just-paid voice ends the page with its modelId under EXTRA_TTS_MODEL.
 */
package com.tormedex.activity.reader;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.bean.AudioPartListInfo;
import com.tormedex.bean.AudioPartPayInfo;
import com.tormedex.bean.PluginSpeechModel;
import com.tormedex.view.DianZhongCommonTitle;

import java.util.ArrayList;
import java.util.List;

import app.common.AppPrefs;
import app.common.DensityUtils;
import app.dialog.TwoButtonDialog;
import app.presenter.AudioPartPresenter;
import app.view.AudioPlayView;
import navigation.ActivityNavigator;

/**
 * The voices of read-aloud, opened from the reader for a result: a tap on a voice checks it (and
 * buys it when it must be bought) and hands its model id back ("ttsModel"); a long press plays
 * its sample.
 */
public class AudioPartActivity extends ActivityNavigator implements AudioPlayView {

    /**
     * This is the result extra the caller reads; it carries a model's modelId, not its id.
     */
    public static final String EXTRA_TTS_MODEL = "ttsModel";

    private DianZhongCommonTitle commonTitle;
    private LinearLayout listLayout;
    private TextView playingText;
    private AudioPartPresenter presenter;
    /**
     * Holds the voices as shown, and paySuccess searches it by id, so it must match the rows built
     * from it.
     */
    private final List<PluginSpeechModel> models = new ArrayList<>();

    /**
     * Started with startActivityForResult, so setUseAudioPartResult's setResult reaches the
     * caller's onActivityResult with requestCode.
     */
    public static void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AudioPartActivity.class);
        activity.startActivityForResult(intent, requestCode);
        ActivityNavigator.showActivity(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        FrameLayout content = findViewById(R.id.layout_content);
        ScrollView scrollView = new ScrollView(this);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // The sample line sits above the voice rows and stays hidden until startPlay.
        playingText = createRow("");
        playingText.setVisibility(View.GONE);
        column.addView(playingText);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        column.addView(listLayout);
        // A ScrollView takes one child, so the sample line and the rows share one vertical column.
        scrollView.addView(column);
        content.addView(scrollView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        commonTitle.setTitle("语音包");
        presenter = new AudioPartPresenter(this);
        presenter.loadAudioPartList();
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // presenter is only set in initData, so it can still be null if the page closes before
        // that.
        if (presenter != null) {
            presenter.release();
        }
        super.onDestroy();
    }

    @Override
    public void setAudioPartData(AudioPartListInfo audioPartListInfo) {
        // Both the list and the rows are cleared first, so a repeated delivery replaces the voices
        // instead of adding to them.
        models.clear();
        if (audioPartListInfo.common != null) {
            models.addAll(audioPartListInfo.common);
        }
        if (audioPartListInfo.quality != null) {
            models.addAll(audioPartListInfo.quality);
        }
        listLayout.removeAllViews();
        // The saved voice's model id is compared with each modelId to mark the one in use.
        String current = AppPrefs.getInstance().getTtsSpeechModel();
        for (final PluginSpeechModel model : models) {
            // For example, title "A", subtitle "B" and a matching modelId give "A", a line break,
            // "B  (使用中)"; a null title becomes empty and an empty subtitle drops its line.
            String text = (model.title == null ? "" : model.title)
                    + (TextUtils.isEmpty(model.subtitle) ? "" : "\n" + model.subtitle)
                    + (TextUtils.equals(current, model.modelId) ? "  (使用中)" : "");
            TextView row = createRow(text);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.checkAudioPart(model);
                }
            });
            row.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    presenter.play(model);
                    // Returning true consumes the long press, so the row's click does not also run
                    // the check.
                    return true;
                }
            });
            listLayout.addView(row);
        }
    }

    @Override
    public void startPlay(PluginSpeechModel pluginSpeechModel) {
        playingText.setText("正在试听：" + pluginSpeechModel.title);
        playingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopPlay(PluginSpeechModel pluginSpeechModel) {
        // Hides the sample line whatever voice is passed.
        playingText.setVisibility(View.GONE);
    }

    /**
     * The voice is the user's: the reader gets its model id.
     */
    @Override
    public void setUseAudioPartResult(PluginSpeechModel pluginSpeechModel) {
        Intent data = new Intent();
        data.putExtra(EXTRA_TTS_MODEL, pluginSpeechModel.modelId);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Matches the paid part by id, then hands that voice's modelId back as the result; an id with
     * no match leaves the page open.
     */
    @Override
    public void paySuccess(String partId) {
        for (PluginSpeechModel model : models) {
            if (TextUtils.equals(model.id, partId)) {
                setUseAudioPartResult(model);
                return;
            }
        }
    }

    @Override
    public void showPayDialog(final AudioPartPayInfo audioPartPayInfo, boolean isBookshelfAutoBuyVip) {
        StringBuilder text = new StringBuilder();
        // payTip is preferred and the title is the fallback, so with no payTip, title "T", price
        // "P" and balance "B" the text is "T", "P" and "B" on three lines.
        text.append(TextUtils.isEmpty(audioPartPayInfo.payTip) ? (audioPartPayInfo.title == null ? "" : audioPartPayInfo.title) : audioPartPayInfo.payTip);
        if (!TextUtils.isEmpty(audioPartPayInfo.price)) {
            text.append('\n').append(audioPartPayInfo.price);
        }
        if (!TextUtils.isEmpty(audioPartPayInfo.userBalance)) {
            text.append('\n').append(audioPartPayInfo.userBalance);
        }
        // The right button "购买" pays for the part by its id, and the left button "取消" reports the
        // pay window closed with false.
        new TwoButtonDialog(this).showTexts(text.toString(), "购买", "取消", new TwoButtonDialog.ChoiceCallback() {
            @Override
            public void onRightClick() {
                presenter.payAudioPart(audioPartPayInfo.id);
            }

            @Override
            public void onLeftClick() {
                presenter.onPayWindowClosed(false);
            }
        });
    }

    @Override
    public void closedPayWindow(boolean isCellRechargeShow) {
        // Shows the cancel message only when isCellRechargeShow is false.
        if (!isCellRechargeShow) {
            showMessage("已取消购买");
        }
    }

    /**
     * Builds a padded, dark-gray text row, used both for each voice and for the sample line.
     */
    private TextView createRow(String text) {
        TextView row = new TextView(this);
        int pad = DensityUtils.dip2px(this, 16);
        row.setPadding(pad, pad, pad, pad);
        row.setTextColor(Color.parseColor("#333333"));
        row.setText(text);
        return row;
    }

    @Override
    public String getTagName() {
        return "AudioPartActivity";
    }
}
