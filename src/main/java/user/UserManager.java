package user;

/**
 * State of the recharge-retention pop-up (the H5 offer shown when the user leaves the recharge
 * page): whether it is showing, how it ended, and the ids its clicks are logged with. While it
 * shows, or once it has ended in a recharge, other retention cells stay hidden.
 */
public class UserManager {

    private static final UserManager INSTANCE = new UserManager();

    private boolean dialogShowing;
    private boolean rechargeFinished;
    private int finishCode;
    private String sourceId = "";
    private String orderId = "";
    private String productId = "";
    private String pageId = "";
    private String channel = "";
    private int showTime;

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setDialogShowing(boolean showing) {
        dialogShowing = showing;
    }

    /** Forgets the pop-up's ids and how it ended. */
    public synchronized void reset() {
        rechargeFinished = false;
        finishCode = 0;
        sourceId = "";
        orderId = "";
        productId = "";
        pageId = "";
        channel = "";
        showTime = 0;
    }

    /** How the pop-up ended (the page's code). */
    public synchronized void setFinishCode(int code) {
        finishCode = code;
    }

    /** The pop-up ended in a recharge: it is no longer showing. */
    public synchronized void finishRecharge() {
        rechargeFinished = true;
        dialogShowing = false;
    }

    /** Retention cells are held back while the pop-up shows and after it ended in a recharge. */
    public synchronized boolean isRestricted() {
        return dialogShowing || rechargeFinished;
    }

    public synchronized String getSourceId() {
        return sourceId;
    }

    public synchronized String getOrderId() {
        return orderId;
    }

    public synchronized String getProductId() {
        return productId;
    }

    public synchronized String getPageId() {
        return pageId;
    }

    public synchronized String getChannel() {
        return channel;
    }

    /** Seconds the pop-up's offer counts down from; 0 when it has none. */
    public synchronized int getShowTime() {
        return showTime;
    }
}
