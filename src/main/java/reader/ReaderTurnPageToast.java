package reader;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Switch of the reader's turn-page toast from the 9000 config (call 1011): 1 shows it, 0 not.
 */
public class ReaderTurnPageToast implements Serializable {
    public int toastSwitch;

    /**
     * Returns null for malformed text. An absent key reads as 0.
     */
    public static ReaderTurnPageToast parseJson(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            ReaderTurnPageToast bean = new ReaderTurnPageToast();
            bean.toastSwitch = jsonObject.optInt("toastSwitch", 0);
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
