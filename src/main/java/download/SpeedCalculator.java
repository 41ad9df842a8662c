/*
 * Measures speed in bytes per millisecond of uptime in two ways: an average since begin via
 * computeSpeed, or a periodic sample via onProgress. Both write the shared speed field that
 * getSpeed returns.
 */
package download;

import android.os.SystemClock;

public class SpeedCalculator implements SpeedTracker, SpeedReporter {
    public int speed;
    public int sampleIntervalMs = 1000;

    @Override
    public void reset() {
        speed = 0;
        lastSampleTime = 0;
    }

    @Override
    public void begin(long startBytes) {
        startTime = SystemClock.uptimeMillis();
        this.startBytes = startBytes;
    }

    @Override
    public void computeSpeed(long curBytes) {
        // Until begin has set startTime, the call returns and speed keeps its old value.
        if (startTime <= 0) {
            return;
        }
        long diffBytes = curBytes - this.startBytes;
        lastSampleTime = 0;
        long diff = SystemClock.uptimeMillis() - startTime;
        // If no time has passed, the raw byte difference is stored as the speed.
        if (diff <= 0) {
            speed = (int) diffBytes;
        } else {
            // For example, begin(1000) followed by computeSpeed(6000) 2500 ms later gives (6000 -
            // 1000) / 2500 = 2.
            speed = (int) (diffBytes / diff);
        }
    }

    public long lastSampleTime;
    public long lastBytes;

    public long startTime;
    public long startBytes;

    @Override
    public void onProgress(long bytes) {
        boolean postLastSpeed = true;
        if (sampleIntervalMs <= 0) {
            return;
        }

        // The first call only records a baseline, because a rate needs an earlier sample.
        if (lastSampleTime != 0) {
            final long diffTime = SystemClock.uptimeMillis() - this.lastSampleTime;

            // The rate is recomputed once sampleIntervalMs has passed, or sooner while speed is
            // still zero. For example, 3000 bytes over 1500 ms gives 2, and a negative difference
            // is clamped to 0.
            if (diffTime >= sampleIntervalMs || (speed == 0 && diffTime > 0)) {
                speed = (int) ((bytes - lastBytes) / diffTime);
                speed = Math.max(0, speed);
            } else {
                // Keeping the old baseline lets bytes build up until the interval is reached.
                postLastSpeed = false;
            }
        }

        if (postLastSpeed) {
            lastBytes = bytes;
            lastSampleTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public int getSpeed() {
        return speed;
    }
}
