/*
 * Holds the single eagerly created PayManager that getInstance returns.
 */
package payment;

/**
 * 支付管理持有者(单例模式)
 *
 */

public final class PayManagerHolder {

    public static final PayManager manager = new PayManager();

    public static PayManager getManager() {
        return manager;
    }

}
