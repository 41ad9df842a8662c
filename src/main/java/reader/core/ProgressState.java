/*
 * Pairs a value with an enabled flag; createDefault gives value 100 with the flag false.
 */
package reader.core;

public class ProgressState {

    public int value;
    public boolean enabled;

    public ProgressState(int val, boolean busy) {
        this.value = val;
        // The busy argument is stored as enabled.
        this.enabled = busy;
    }

    public static ProgressState createDefault() {
        return new ProgressState(100, false);
    }
}
