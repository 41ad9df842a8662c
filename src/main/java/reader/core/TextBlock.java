/*
 * Holds an identified, titled list of text elements and rebuilds its plain text. Element lookups
 * return null rather than throwing on a bad index or an empty list.
 */
package reader.core;

import reader.util.LogUtils;

import java.util.ArrayList;

public class TextBlock {

    public ArrayList<TextElement> elements; // 元素列表
    public String id;
    public String title;

    public TextBlock(String id, String title, ArrayList<TextElement> elements) {
        this.id = id;
        this.title = title;
        this.elements = elements;
    }

    public TextElement getElement(int index) {
        // Out-of-range indexes return null without logging; only an exception inside the guarded
        // get is logged.
        if (index >= 0 && index < elements.size()) {
            try {
                return elements.get(index);
            } catch (Exception e) {
                LogUtils.logError(e);
                return null;
            }
        }
        return null;
    }

    public TextElement getLastElement() {
        try {
            // On an empty list, size() - 1 is -1, so get throws and null is returned after
            // logging.
            return elements.get(elements.size() - 1);
        } catch (Exception e) {
            LogUtils.logError(e);
            return null;
        }
    }

    public String getKey() {
        // Combines id, title and the list's hash code, which depends on the elements' own hash
        // codes.
        return id + "|" + title + "|" + elements.hashCode();
    }

    public String toText() {
        StringBuilder builder = new StringBuilder();
        for (TextElement element : elements) {
            // Type 13 adds a single space, type 11 adds nothing, and every other type appends its
            // own chars via appendTo.
            if(element.type== 13){
                builder.append(" ");
            }else if(element.type== 11){
                builder.append("");
            }else {
                element.appendTo(builder);
            }
        }
        return builder.toString();
    }
}
