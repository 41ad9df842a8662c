/*
 * Holds one chapter file of a book together with its reading positions, marked passages and
 * encoding, so it can be copied and passed across Android's Parcel. The copy constructor, the
 * Parcel constructor and writeToParcel each handle every field, so a field added to one must be
 * added to all three. The Parcel constructor must read values in exactly the order writeToParcel
 * writes them. getEndPos settles the end of the chapter's range, and getFileStamp measures from
 * startPos up to that end.
 */
package com.tormedex.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The document the reader opens: one chapter file of a book, with the position to open it at.
 * It travels to the reader screen as the intent extra "docInfo".
 */
public class DzFile implements Parcelable {

    public String bookId;
    public String bookName;
    /**
     * Identity of the chapter inside the reader: neighbouring chapters link to each other by it.
     */
    public String bookPath;
    public String bookCover;
    /**
     * The file the layout engine reads.
     */
    public String filePath;
    /**
     * The chapter file as stored in the catalogue.
     */
    public String path;
    public String chapterId;
    public String chapterName;
    public int chapterIndex;
    public long currentPos;
    public long historyPos;
    public long startPos;
    public long endPos;
    /**
     * Starts as an empty list, so code that reads it needs no null check.
     */
    public ArrayList<DzSelection> selections = new ArrayList<>();
    public boolean isLocked;
    public boolean isStoreBook;
    public String pageText;
    public float percent;
    public float progress;
    public int chapterCount;
    public FileInfo fileInfo;

    public DzFile() {
    }

    /**
     * The copy is shallow. selections becomes a new list that holds the same DzSelection objects,
     * and fileInfo points to the same FileInfo instance.
     */
    public DzFile(DzFile other) {
        bookId = other.bookId;
        bookName = other.bookName;
        bookPath = other.bookPath;
        bookCover = other.bookCover;
        filePath = other.filePath;
        path = other.path;
        chapterId = other.chapterId;
        chapterName = other.chapterName;
        chapterIndex = other.chapterIndex;
        currentPos = other.currentPos;
        historyPos = other.historyPos;
        startPos = other.startPos;
        endPos = other.endPos;
        // If the source list is null, the copy keeps its own empty list.
        if (other.selections != null) {
            selections.addAll(other.selections);
        }
        isLocked = other.isLocked;
        isStoreBook = other.isStoreBook;
        pageText = other.pageText;
        percent = other.percent;
        progress = other.progress;
        chapterCount = other.chapterCount;
        fileInfo = other.fileInfo;
    }

    /**
     * This constructor reads fields in the same order writeToParcel writes them; a mismatch would
     * shift every later value. readTypedList fills the list already created by the field
     * initializer.
     */
    protected DzFile(Parcel in) {
        bookId = in.readString();
        bookName = in.readString();
        bookPath = in.readString();
        bookCover = in.readString();
        filePath = in.readString();
        path = in.readString();
        chapterId = in.readString();
        chapterName = in.readString();
        chapterIndex = in.readInt();
        currentPos = in.readLong();
        historyPos = in.readLong();
        startPos = in.readLong();
        endPos = in.readLong();
        in.readTypedList(selections, DzSelection.CREATOR);
        // Booleans travel as single bytes, and any nonzero byte reads back as true.
        isLocked = in.readByte() != 0;
        isStoreBook = in.readByte() != 0;
        pageText = in.readString();
        percent = in.readFloat();
        progress = in.readFloat();
        chapterCount = in.readInt();
        // A flag byte shows whether the encoding, type and length follow; if the flag is 0,
        // fileInfo stays null.
        if (in.readByte() != 0) {
            fileInfo = new FileInfo(in.readString(), in.readInt(), in.readLong());
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        dest.writeString(bookName);
        dest.writeString(bookPath);
        dest.writeString(bookCover);
        dest.writeString(filePath);
        dest.writeString(path);
        dest.writeString(chapterId);
        dest.writeString(chapterName);
        dest.writeInt(chapterIndex);
        dest.writeLong(currentPos);
        dest.writeLong(historyPos);
        dest.writeLong(startPos);
        dest.writeLong(endPos);
        dest.writeTypedList(selections);
        dest.writeByte((byte) (isLocked ? 1 : 0));
        dest.writeByte((byte) (isStoreBook ? 1 : 0));
        dest.writeString(pageText);
        dest.writeFloat(percent);
        dest.writeFloat(progress);
        dest.writeInt(chapterCount);
        // This writes the presence flag that the Parcel constructor checks before it reads the
        // three FileInfo values.
        dest.writeByte((byte) (fileInfo != null ? 1 : 0));
        if (fileInfo != null) {
            dest.writeString(fileInfo.encoding);
            dest.writeInt(fileInfo.encodingType);
            dest.writeLong(fileInfo.length);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field when it rebuilds a DzFile from a Parcel.
     */
    public static final Creator<DzFile> CREATOR = new Creator<DzFile>() {
        @Override
        public DzFile createFromParcel(Parcel in) {
            return new DzFile(in);
        }

        @Override
        public DzFile[] newArray(int size) {
            return new DzFile[size];
        }
    };

    public void setFileInfo(FileInfo info) {
        this.fileInfo = info;
    }

    /**
     * Start of the chapter's range in the file.
     */
    public long getLastModified() {
        return startPos;
    }

    /**
     * Length of the chapter's range: up to endPos when it is set, else to the end of the file.
     */
    public long getFileStamp() {
        // For example, startPos 100 with endPos 0 and a fileInfo length of 500 gives 400. An end
        // at or before startPos gives 0, never a negative length.
        long end = getEndPos();
        return end > startPos ? end - startPos : 0;
    }

    /**
     * End of the chapter's range in the file.
     */
    public long getEndPos() {
        // An endPos of 0 or less counts as unset. The fallbacks are checked in order: first
        // fileInfo's stored length, then the size of the file on disk, which File.length reports
        // as 0 for a missing file.
        if (endPos > 0) {
            return endPos;
        }
        if (fileInfo != null) {
            return fileInfo.length;
        }
        if (filePath != null) {
            return new java.io.File(filePath).length();
        }
        return 0;
    }
}
