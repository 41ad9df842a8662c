package app.common;

/**
 * Which shelf layout the app's style uses: the primary shelf (the default style) shows the top
 * operation block with its notifications under it, the secondary one (style2) the top block
 * alone; other styles show neither.
 */
public class VipItemAdapter {

    public static boolean isPrimaryStyle() {
        return StyleConfig.isDefaultStyle();
    }

    public static boolean isSecondaryStyle() {
        return "style2".equals(StyleConfig.getStyle());
    }
}
