/*
 * Callback interface that receives two string values in a single call.
 */
package app.util;

public interface StringPairCallback {
    void onValue(String first, String second);
}
