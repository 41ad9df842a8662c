package com.tormedex.reader.model;

/**
 * Encoding of a chapter file: the charset name, its kind (3 UTF-8, 2 UTF-16, 0 other) and the
 * file length in bytes.
 */
public class FileInfo {

    public String encoding;
    public int encodingType;
    public long length;

    public FileInfo(String encoding, int encodingType, long length) {
        this.encoding = encoding;
        this.encodingType = encodingType;
        this.length = length;
    }
}
