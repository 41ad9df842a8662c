/*
 * Groups local file entries under a name and a label.
 */
package reader.core;

import java.util.ArrayList;

public class ResourceGroup {

    public String name;
    public String label;
    public ArrayList<LocalFileEntry> items;
}
