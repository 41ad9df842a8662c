package app.presenter;

/**
 * Host of the local-import pages: the scanned list and the folder browser ask it to open a folder,
 * refresh the list, load the files and show the empty state.
 */
public interface UploadCallback {

    void openPath(String path);

    void refreshList();

    void loadFiles();

    void showEmpty();

    /** The shelf name of an imported file: its file name without the extension ("a.txt" gives "a"). */
    static String toBookName(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot > 0 ? fileName.substring(0, dot) : fileName;
    }
}
