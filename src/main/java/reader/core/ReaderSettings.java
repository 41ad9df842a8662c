/*
 * Stores reader preferences in one private SharedPreferences file through a single shared
 * instance. Typed getters return a fixed default when a key is absent. Most setters write through
 * putInt or putBoolean, which apply asynchronously. Several setters ignore values outside an
 * allowed range without error, and the default font size is derived once from the system font
 * scale and then stored.
 */
package reader.core;

import android.content.Context;
import android.content.SharedPreferences;

public class ReaderSettings {

    /**
     * Read through getAutoReadOption; only these five entries exist.
     */
    public final static int[] autoReadOptions = new int[]{0, 900000, 1800000, 3600000, 5400000};
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object.
     */
    public volatile static ReaderSettings instance;
    /**
     * One shared editor is reused for every write, and each put is followed by apply.
     */
    public final SharedPreferences.Editor editor;
    public final SharedPreferences prefs;

    public ReaderSettings(Context context) {
        prefs = context.getSharedPreferences("dz-reader", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public static ReaderSettings getInstance(Context context) {
        if (instance == null) {
            synchronized (ReaderSettings.class) {
                if (instance == null) {
                    // The application context is kept rather than the caller's, so a passed
                    // Activity is not held by the singleton.
                    instance = new ReaderSettings(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public static boolean isOutOfRange(int index, int[] array) {
        return index < 0 || index >= array.length;
    }

    public static int getAutoReadOption(int index) {
        // Any index outside 0..4 falls back to the first entry: getAutoReadOption(7) returns 0,
        // getAutoReadOption(2) returns 1800000.
        if (isOutOfRange(index, autoReadOptions)) {
            return autoReadOptions[0];
        }
        return autoReadOptions[index];
    }

    // ==================== 动画样式 ====================

    public int getAnimStyle() {
        return getInt("reader_anim_style_1", 2);
    }

    public void setAnimStyle(int style) {
        // Styles outside 0..6 are ignored, leaving the stored style unchanged.
        if (style >= 0 && style <= 6) {
            putInt("reader_anim_style_1", style);
        }
    }

    // ==================== 自动阅读 ====================

    public int getAutoReadIndex() {
        return getInt("auto_read_index", 3);
    }

    public void setAutoReadIndex(int index) {
        // Only 3 or 4 are stored, so the value read back is always 3 or 4, with 3 when nothing was
        // saved.
        if (index == 3 || index == 4) {
            putInt("auto_read_index", index);
        }
    }

    public int getAutoReadSpeed() {
        return getInt("auto_read_speed", 5);
    }

    public void setAutoReadSpeed(int speed) {
        // Speeds outside 1..10 are ignored.
        if (speed >= 1 && speed <= 10) {
            putInt("auto_read_speed", speed);
        }
    }

    // ==================== 亮度设置 ====================

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getBrightnessPercent() {
        return getInt("reader_brightness_percent", 80);
    }

    public boolean isBrightnessSys() {
        return getBoolean("reader_brightness_sys", true);
    }

    // ==================== 颜色样式 ====================

    public int getDefaultColorStyle() {
        return getInt("reader_color_style_default", 0);
    }

    public int getColorStyle() {
        // With no stored color style, falls back to the stored default style, which itself falls
        // back to 0.
        return getInt("reader_color_style", getDefaultColorStyle());
    }

    // ==================== 字体大小 ====================

    public int getFontSizeDefault(Context context) {
        int defaultSize = getInt("reader_font_size_default", -1);
        // -1 marks that no default has been stored yet.
        if (defaultSize != -1) {
            return defaultSize;
        }
        float fontScale = context.getResources().getConfiguration().fontScale;
        // Maps the system font scale to a size: above about 1.3 gives 27, above 1.15 gives 24,
        // above 1.01 gives 21, above 0.85 gives 18, otherwise 15. Example: scale 1.0 fails the
        // first three tests and passes the fourth, giving 18.
        if (fontScale > 1.300001f) {
            defaultSize = 27;
        } else if (fontScale > 1.151f) {
            defaultSize = 24;
        } else if (fontScale > 1.01f) {
            defaultSize = 21;
        } else if (fontScale > 0.851f) {
            defaultSize = 18;
        } else {
            defaultSize = 15;
        }
        // The derived size is saved, so later calls return it even if the system font scale
        // changes.
        setFontSizeDefault(defaultSize);
        return defaultSize;
    }

    public int getFontNewSize(Context context) {
        // getFontSizeDefault runs on every call because it is the default argument, so a default
        // is computed and saved even when a new size is already stored.
        return getInt("reader_font_new_size", getFontSizeDefault(context));
    }

    // ==================== 其他设置 ====================

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public int getLayoutStyle() {
        return getInt("reader_layout_style", 2);
    }

    public boolean isEyeMode() {
        return getBoolean("READER_EYE_MODE", false);
    }

    public boolean isNightMode() {
        return getBoolean("reader_night_mode", false);
    }

    public int getVoiceSpeed() {
        return getInt("reader_voice_speed", 50);
    }

    public int getVoiceTime() {
        return getInt("reader_voice_time", 0);
    }

    public boolean isLandscapeMode() {
        return getBoolean("reader_landscape_mode", false);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    public void setBrightnessPercent(int percent) {
        putInt("reader_brightness_percent", percent);
    }

    public void setBrightnessSys(boolean isSystem) {
        putBoolean("reader_brightness_sys", isSystem);
    }

    public void setColorStyle(int styleId) {
        putInt("reader_color_style", styleId);
    }

    public void setDefaultColorStyle(int styleId) {
        putInt("reader_color_style_default", styleId);
    }

    public void setEyeMode(boolean isEyeMode) {
        putBoolean("READER_EYE_MODE", isEyeMode);
    }

    public void setFontNewSize(int sizeInDp) {
        int adjustedSize = sizeInDp;
        // Clamped to 11..52 before storing: 60 is saved as 52 and 8 as 11.
        if (adjustedSize > 52) {
            adjustedSize = 52;
        } else if (adjustedSize < 11) {
            adjustedSize = 11;
        }
        putInt("reader_font_new_size", adjustedSize);
    }

    public void setFontSizeDefault(int sizeInDp) {
        putInt("reader_font_size_default", sizeInDp);
    }

    public void setFontSizeStyle(int styleId) {
        putInt("reader_font_size_style", styleId);
    }

    public void setLandscapeMode(boolean isLandscape) {
        putBoolean("reader_landscape_mode", isLandscape);
    }

    public void setLayoutStyle(int style) {
        // Styles outside 0..3 are ignored.
        if (style >= 0 && style <= 3) {
            putInt("reader_layout_style", style);
        }
    }

    public void setNightMode(boolean isNightMode) {
        putBoolean("reader_night_mode", isNightMode);
    }

    public void setVoiceSpeed(int speed) {
        putInt("reader_voice_speed", speed);
    }

    public void setVoiceTime(int time) {
        // Times outside 0..4 are ignored.
        if (time >= 0 && time <= 4) {
            putInt("reader_voice_time", time);
        }
    }
}
