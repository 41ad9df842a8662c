/*
 * Describes one book being read, with display details, its shared ConfigFlags and layout and
 * playback preferences, all in mutable public fields with plain accessors. The copy constructor
 * gives a second object with the same values.
 */
package app.settings;

import java.util.Map;

/**
 * 基础阅读设置
 */
public class ReaderSettings {
    public String bookId;
    public String chapterId;
    public String title = "";
    public String author = "";
    /**
     * Starts as a fresh ConfigFlags; with no setter, it can only be replaced through the public
     * field.
     */
    public ConfigFlags readSettings = new ConfigFlags();
    public String cover = "";
    public String intro = "";
    public String sourceTag;

    public boolean loggedIn;
    public boolean offlineEnabled;
    public Map<String, String> tagMap;

    /**
     * Default layout values; the constructors never check their range.
     */
    public int fontSize = 10;
    public int lineSpacing = 7;

    public boolean autoPlay = true;
    public boolean nightBackground = true;
    public boolean autoDownload = false;

    public long lastReadTime = 0l;

    /**
     * Keeps the defaults: title, author, cover and intro start as "", while bookId, chapterId,
     * sourceTag and tagMap start null.
     */
    public ReaderSettings() {
    }

    /**
     * Copies every field, but readSettings and tagMap are copied by reference, so changes to the
     * flags or the map through either object show in both; a null original throws
     * NullPointerException.
     */
    public ReaderSettings(ReaderSettings original) {
        this.readSettings = original.readSettings;
        this.setLoggedIn(original.loggedIn);
        this.setBookId(original.bookId);
        this.setChapterId(original.chapterId);
        this.setTitle(original.title);
        this.setAuthor(original.author);
        this.setCover(original.cover);
        this.setIntro(original.intro);
        this.setOfflineEnabled(original.offlineEnabled);
        this.setFontSize(original.fontSize);
        this.setLineSpacing(original.lineSpacing);
        this.setAutoPlay(original.autoPlay);
        this.setNightBackground(original.nightBackground);
        this.setAutoDownload(original.autoDownload);

        this.setTagMap(original.tagMap);
        this.setSourceTag(original.sourceTag);
        this.setLastReadTime(original.lastReadTime);
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ConfigFlags getReadSettings() {
        return readSettings;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }


    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getLineSpacing() {
        return lineSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isNightBackground() {
        return nightBackground;
    }

    public void setNightBackground(boolean nightBackground) {
        this.nightBackground = nightBackground;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    /**
     * May be null; neither constructor creates a map.
     */
    public Map<String, String> getTagMap() {
        return tagMap;
    }

    public void setTagMap(Map<String, String> tagMap) {
        this.tagMap = tagMap;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    public long getLastReadTime() {
        return lastReadTime;
    }

    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }
}
