/*
 * Appends timestamped text to a log file named after the current minute, and builds javascript:
 * URLs that call a page function with quoted string arguments. writeLog returns true only after
 * the line is written and flushed; any exception is logged and yields false.
 */
package app.common;

import android.text.TextUtils;

import com.dz.lib.utils.ALog;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.time.TimeUtils;

/**
 * html与app之间交互的日志，写入sd卡
 */
public class HtmlLogWriter {
    /**
     * h5中需要用javascript协议
     */
    public static String JS_PREFIX = "javascript:";

    /**
     * 往sd卡中写日志
     *
     * @param str 写入字符串
     * @return 是否成功
     */
    public static boolean writeLog(String str) {
        boolean flag = false;
        if (TextUtils.isEmpty(str)) {
            return flag;
        }
        FileOutputStream fos = null;
        try {
            // The file name is "HTML" followed by the time as yy-MM-dd_HH-mm and then ".txt", so
            // all writes within one minute target the same file.
            String path = FileUtils.getRootPath() + ".ishugui/.log/HTML";
            path += "" + new SimpleDateFormat("yy-MM-dd_HH-mm").format(new Date(TimeUtils.currentTime())) + ".txt";
            File file = new File(path);
            File fileTemp = new File(path.substring(0, path.lastIndexOf("/")));
            if (!fileTemp.exists()) {
                fileTemp.mkdirs();
            }
            // An existing file for that minute is deleted first. So even though the stream is
            // opened in append mode, each call leaves the file holding only its own line.
            if (file.exists()) {
                file.delete();
                file = new File(path);
            }

            try {
                fos = new FileOutputStream(file, true);
                SimpleDateFormat sdf = new SimpleDateFormat("[yy/MM/dd_HH:mm:ss] ");
                String dateString = sdf.format(new Date(System.currentTimeMillis()));
                fos.write((dateString + str + "\n").getBytes());
                fos.flush();
                flag = true;
            } catch (Exception ex) {
                ALog.printStackTrace(ex);
            }
        } catch (Exception ex) {
            ALog.printStackTrace(ex);
        } finally {
            FileUtils.close(fos);
        }
        return flag;
    }

    /**
     * 构建js方法调用的形式
     * @param methodName 方法名称
     * @param params 入参
     * @return 返回结果
     */
    public static String buildJsCall(String methodName, String... params) {
        // Each parameter is wrapped in single quotes and joined by commas: buildJsCall("show",
        // "a", "b") gives "javascript:show('a','b')", and no parameters give "javascript:show()".
        String paramStr = "";
        if (params != null && params.length > 0) {
            for (int i = 0; i < params.length; i++) {
                if (i == 0) {
                    paramStr = "'" + params[i] + "'";
                } else {
                    paramStr = paramStr + "," + "'" + params[i] + "'";
                }
            }
        }
        return JS_PREFIX + methodName + "(" + paramStr + ")";
    }
}
