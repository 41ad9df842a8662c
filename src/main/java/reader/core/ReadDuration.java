/*
 * Records a named interval; getDuration is endTime minus startTime.
 */
package reader.core;

public class ReadDuration {

    public String tag;
    public String name;
    public long startTime;
    public long endTime;

    public long getDuration() {
        return endTime - startTime;
    }
}
