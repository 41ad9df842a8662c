package app.tts;

/**
 * How the read-aloud engine is set up: the account of the voice service (app key, secret, user)
 * and the voice the reader picked (voice, type, speed 0-10, pitch, volume, engine, sample rate,
 * audio format), as the plugin check returns them.
 */
public class TtsParams {
    public final String appKey;
    public final String secretKey;
    public String uid;
    public String speed;
    public String voice;
    public String voiceType;
    public String pitch;
    public String volume;
    public String engine;
    public String sampleRate;
    public String audioFormat;

    public TtsParams(String appKey, String secretKey) {
        this.appKey = appKey;
        this.secretKey = secretKey;
    }

    static float toFloat(String value, float fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
