/*
 * Plain mutable holder for one entry's url, rank and title.
 */
package app.data;

public class ItemEntry {

    public String url;
    public int rank;
    public String title;
}
