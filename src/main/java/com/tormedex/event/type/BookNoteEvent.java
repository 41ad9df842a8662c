package com.tormedex.event.type;

import com.tormedex.database.bean.BookNote;

/**
 * A change to a note of the open book, posted on the event bus: type 1 highlights it, 2 removes
 * its highlight, 3 clears all highlights.
 */
public class BookNoteEvent {

    public BookNote bookNote;
    public int type;

    public BookNoteEvent(BookNote bookNote, int type) {
        this.bookNote = bookNote;
        this.type = type;
    }
}
