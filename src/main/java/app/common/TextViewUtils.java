/*
 * Sets text only when the view exists and the value is non-empty; otherwise the view keeps its
 * text.
 */
package app.common;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * 文字赋值帮助类
 */

public class TextViewUtils {

    public static void setTextIfNotEmpty(TextView target, String value){
        if(target!=null && !TextUtils.isEmpty(value)){
            target.setText(value);
        }
    }
}
