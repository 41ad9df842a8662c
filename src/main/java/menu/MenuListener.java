package menu;

/**
 * A reader menu panel that can redraw itself for the current reading state (theme, progress,
 * settings) when the reader's menu is shown again.
 */
public interface MenuListener {
    void refreshMenu();
}
