/*
 * Holds share text and links plus reader toggles as public fields with accessors. Nothing ties
 * nightMode and dayMode together; both can be true at once. Share fields and soundEnabled have no
 * setters and are set directly on the fields.
 */
package app.settings;

/**
 * 基础的资源内容
 */
public class ConfigFlags {

    public ConfigFlags() {
    }

    public String shareTitle;
    public String shareUrl;
    public String shareImage;
    public String shareText;

    public boolean soundEnabled;
    public boolean nightMode;
    public boolean autoBuy;
    public boolean dayMode;


    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public boolean isAutoBuy() {
        return autoBuy;
    }

    public void setAutoBuy(boolean autoBuy) {
        this.autoBuy = autoBuy;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public boolean isDayMode() {
        return dayMode;
    }

    public void setDayMode(boolean dayMode) {
        this.dayMode = dayMode;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getShareImage() {
        return shareImage;
    }

    public String getShareText() {
        return shareText;
    }
}
