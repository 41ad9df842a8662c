// Stand-in for the maker's recharge SDK's pay entry, which no registry serves: it takes an order
// (the request's fields and the action) and answers its result message. No pay channel stands
// behind it, so every order answers unpaid (code 400, status 17, the order cancelled), unless paid
// is set (a test alone sets it): then the order is paid (code 200) with an order number made from
// the amount's id (a chapter order's: its chapterId) and the user, and the plan's id (plan_id) for
// an order of a VIP plan; the server stand-in is told of the paid order before it answers
// (stubserver.StubServer.orderPaid), as the maker's SDK places its orders with the maker's server,
// and the answer carries the balance the server gives after it (remain_sum, voucher, their units).
package com.dzrecharge;

import com.dzrecharge.constant.RechargeAction;
import com.dzrecharge.constant.RechargeMsgResult;

import java.util.Map;

public final class RechargeSdk {

    /** Whether orders are paid; false, as without a pay channel. */
    public static volatile boolean paid;

    private static int orders;

    private RechargeSdk() {
    }

    /** The result of the order given by params for action. */
    public static synchronized RechargeMsgResult pay(Map<String, String> params, RechargeAction action) {
        RechargeMsgResult result = new RechargeMsgResult(params);
        if (paid) {
            result.resultCode = 200;
            result.errorInfo.setErrCode(action, 0);
            String plan = result.extraMap.get("plan_id");
            String money = result.extraMap.get(RechargeMsgResult.RECHARGE_MONEY_ID);
            result.extraMap.put("recharge_order_num", (money != null ? money : result.extraMap.get("chapterId"))
                    + "-" + result.extraMap.get(RechargeMsgResult.USER_ID) + "-" + (++orders)
                    + (plan == null || plan.isEmpty() ? "" : "-" + plan));
            // the order placed with the server before the answer (in this process: the server
            // stand-in), whose balance after it the answer carries
            result.extraMap.putAll(stubserver.StubServer.orderPaid(result.extraMap));
        } else {
            result.resultCode = 400;
            result.errorInfo.setErrCode(action, 17);
            result.extraMap.put("errdes", "未完成充值，订单已取消");
        }
        return result;
    }
}
