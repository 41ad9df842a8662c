/*
 * Builds one row of a list of book notes, showing the chapter name, the marked text and an
 * optional note. bind sets the current note. Click and long-click listeners read that note when
 * fired and hand it to the hosting ReaderCatelogActivity, so a reused row always reports the note
 * it last showed.
 */
package com.tormedex.view.reader;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.activity.reader.ReaderCatelogActivity;
import com.tormedex.database.bean.BookNote;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import reader.util.DimenUtils;

public class ReaderNoteItemView extends LinearLayout {
    public BookNote note;
    public TextView chapterNameView;
    public TextView showTextView;
    public TextView noteTextView;
    public LinearLayout noteLayout;

    public ReaderNoteItemView(Context context) {
        this(context, null);
    }

    public ReaderNoteItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public static BookNote getNote(ReaderNoteItemView readerNoteItemView) {
        return readerNoteItemView.note;
    }

    /**
     * Both branches set visibility, so a reused row that showed a note hides the note area again
     * when the new note's text is null or empty.
     */
    public void bind(BookNote note) {
        this.note = note;
        chapterNameView.setText(note.chapterName);
        showTextView.setText(note.showText);
        if (TextUtils.isEmpty(note.noteText)) {
            noteLayout.setVisibility(GONE);
        } else {
            noteLayout.setVisibility(VISIBLE);
            noteTextView.setText(note.noteText);
        }
    }

    public final void initViews(Context context) {
        setOrientation(VERTICAL);
        int padding = DimenUtils.dip2px(context, 15.0F);
        setPadding(padding, padding, padding, padding);

        LayoutInflater.from(context).inflate(R.layout.a_item_note, this, true);
        chapterNameView = (TextView) findViewById(R.id.textView_chapterName);
        showTextView = (TextView) findViewById(R.id.textView_showText);
        noteTextView = (TextView) findViewById(R.id.textView_noteText);
        noteLayout = (LinearLayout) findViewById(R.id.layout_note);
        // AbsListView.LayoutParams lets the row be added to a list view at full width and its own
        // height.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);
        bindListeners();
    }


    /**
     * The casts require the row to live in a ReaderCatelogActivity and throw ClassCastException
     * elsewhere.
     */
    public final void bindListeners() {
        this.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookNoteItemClick(getNote(ReaderNoteItemView.this));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ReaderCatelogActivity) getContext()).onBookNoteItemLongClick(getNote(ReaderNoteItemView.this));
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }
}
