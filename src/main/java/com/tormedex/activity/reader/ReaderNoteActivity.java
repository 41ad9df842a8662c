/*
 * Opens with a BookNote in the intent, builds its view in code inside the common page layout, and
 * fills it from that note. The save button writes the edited text back into the note, stores it on
 * a background task and posts BookNoteEvent type 1 so the reader marks the passage. The title's
 * back button leaves without saving.
 */
package com.tormedex.activity.reader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianzhong.dxks01.R;
import com.tormedex.database.bean.BookNote;
import com.tormedex.event.type.BookNoteEvent;
import com.tormedex.view.DianZhongCommonTitle;

import org.greenrobot.eventbus.EventBus;

import app.common.BookDataStore;
import app.common.DensityUtils;
import app.task.TaskExecutor;
import navigation.ActivityNavigator;

/**
 * Writes a note on a passage picked in the reader: the passage above, the note below; saving
 * stores the note and has the reader mark the passage (BookNoteEvent type 1).
 */
public class ReaderNoteActivity extends ActivityNavigator {

    private DianZhongCommonTitle commonTitle;
    private TextView passageView;
    private EditText noteEdit;
    private Button saveButton;
    private BookNote bookNote;

    /**
     * The note travels as a Serializable extra. A context that is not an activity needs
     * FLAG_ACTIVITY_NEW_TASK to start one.
     */
    public static void launch(Context context, BookNote bookNote) {
        Intent intent = new Intent(context, ReaderNoteActivity.class);
        intent.putExtra("bookNote", bookNote);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        ActivityNavigator.showActivity(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_common_page);
    }

    @Override
    public void initView() {
        commonTitle = findViewById(R.id.commontitle);
        ViewGroup content = findViewById(R.id.layout_content);
        // 16dp turned into pixels for this screen and used on all four sides, so at density 2 each
        // side gets 32px.
        int pad = DensityUtils.dip2px(this, 16);
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(pad, pad, pad, pad);
        passageView = new TextView(this);
        passageView.setTextColor(Color.parseColor("#666666"));
        // A long passage is cut at six lines, so the note box stays in view.
        passageView.setMaxLines(6);
        column.addView(passageView);
        noteEdit = new EditText(this);
        noteEdit.setHint("写下你的想法");
        // Gravity.TOP starts the typed text at the top of the five-line box instead of its
        // vertical middle.
        noteEdit.setGravity(Gravity.TOP);
        noteEdit.setMinLines(5);
        column.addView(noteEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        saveButton = new Button(this);
        saveButton.setText("保存");
        column.addView(saveButton);
        content.addView(column);
    }

    @Override
    public void initData() {
        commonTitle.setTitle("写笔记");
        // The note is needed by every later step, so a missing extra closes the page and leaves
        // the views unfilled.
        bookNote = (BookNote) getIntent().getSerializableExtra("bookNote");
        if (bookNote == null) {
            finish();
            return;
        }
        passageView.setText(bookNote.showText);
        noteEdit.setText(bookNote.noteText);
    }

    @Override
    public void setListener() {
        commonTitle.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The note object read from the intent is changed in place. Its text and time are
                // set before the task is queued, so the background save stores the edited values.
                final BookNote note = bookNote;
                note.noteText = noteEdit.getText().toString();
                note.updateTime = System.currentTimeMillis();
                // The application context is handed to the task because this activity finishes
                // right after the click.
                final Context app = getApplicationContext();
                TaskExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        BookDataStore.saveBookNote(app, note);
                    }
                });
                // The event is posted and the page closed without waiting for the background save
                // to finish.
                EventBus.getDefault().post(new BookNoteEvent(note, 1));
                finish();
            }
        });
    }

    @Override
    public String getTagName() {
        return "ReaderNoteActivity";
    }
}
