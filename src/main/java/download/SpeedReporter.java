package download;

/**
 * Gives the speed a SpeedTracker has worked out.
 */
public interface SpeedReporter {

    int getSpeed();
}
