package com.tormedex.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

import reader.core.TextElement;

/**
 * A marked passage of a chapter, from the stamp of its first char to the stamp of its last, with
 * the text shown and an optional note.
 */
public class DzSelection implements Parcelable {

    public long startPos;
    public long endPos;
    public String showText;
    public String note;
    public int style;

    public DzSelection(long startPos, long endPos) {
        this.startPos = Math.min(startPos, endPos);
        this.endPos = Math.max(startPos, endPos);
    }

    public DzSelection(long startPos, long endPos, String showText, String note) {
        this(startPos, endPos);
        this.showText = showText;
        this.note = note;
    }

    protected DzSelection(Parcel in) {
        startPos = in.readLong();
        endPos = in.readLong();
        showText = in.readString();
        note = in.readString();
        style = in.readInt();
    }

    /**
     * True when the element lies inside the passage.
     */
    public boolean contains(TextElement element) {
        return element != null && element.stamp >= startPos && element.stamp <= endPos;
    }

    /**
     * Two selections match when they cover the same range.
     */
    public boolean matches(DzSelection other) {
        return other != null && other.startPos == startPos && other.endPos == endPos;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startPos);
        dest.writeLong(endPos);
        dest.writeString(showText);
        dest.writeString(note);
        dest.writeInt(style);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DzSelection> CREATOR = new Creator<DzSelection>() {
        @Override
        public DzSelection createFromParcel(Parcel in) {
            return new DzSelection(in);
        }

        @Override
        public DzSelection[] newArray(int size) {
            return new DzSelection[size];
        }
    };
}
