/*
 * Holds a page value in which -1 means use defaultValue.
 */
package reader.core;

public class PageStatus {

    public int currentValue;
    public int defaultValue;
    public int startIndex;
    public int kind;
    public String label;

    public int getValueOrDefault() {
        return currentValue == -1 ? defaultValue : currentValue;
    }

    public boolean isValid() {
        // Accepts -1 or any positive value; 0 and other negatives are invalid.
        return currentValue == -1 || currentValue > 0;
    }
}
