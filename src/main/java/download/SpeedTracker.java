package download;

/**
 * Takes the byte counts of a running download so the speed can be worked out from them.
 */
public interface SpeedTracker {

    void reset();

    void begin(long startBytes);

    void computeSpeed(long curBytes);

    void onProgress(long bytes);
}
