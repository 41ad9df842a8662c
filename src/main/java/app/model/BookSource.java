package app.model;

import java.io.Serializable;

/**
 * A local file offered for import to the shelf. type tells the book format the import builds
 * (2 text split into chapters, 1 packaged book); fileType 0 marks a folder, which opens its path
 * instead of importing. id is the file path that serves as the book key.
 */
public class BookSource implements Serializable {
    public int type;
    public String id;
    public String name;
    public String filePath;
    public int fileType;
    public boolean addedToShelf;
    public boolean selectable;
}
