/*
 * Abstract base for one selectable filter parameter. Subclasses supply its key, value and display
 * tag, and isChecked tracks whether it is selected; the constants name the keys used.
 */
package app.model2;

public abstract class ParamItem {
    public static final String PARAM_KEY_STATUS = "status";
    public static final String PARAM_KEY_SORT = "sort";
    public static final String PARAM_KEY_LEVEL_1 = "oid";
    public static final String PARAM_KEY_LEVEL_2 = "cid";
    public static final String PARAM_KEY_LEVEL_3 = "tid";


    public abstract String getParamKey();

    public abstract String getParamValue();

    public abstract String getTagName();

    /**
     * Public, and also reachable through isChecked()/setChecked(), so both paths read and write
     * the same flag.
     */
    public boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }
}
