package share;

/**
 * The last book read, as kept for sharing. Its field names are the keys of the stored JSON:
 * a the book id, b the book name, c the introduction.
 */
public class ShareBookInfo {

    public String a;
    public String b;
    public String c;
}
