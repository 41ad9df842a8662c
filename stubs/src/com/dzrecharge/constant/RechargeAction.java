// Stand-in for the maker's recharge SDK's request kinds. The ordinal travels in intents and
// requests; actionCode() is the three-digit code that leads a five-digit err_code.
package com.dzrecharge.constant;

public enum RechargeAction {
    NONE(100),
    RECHARGE(123),
    PAY(124),
    COMIC_PAY(125),
    PAY_CHECK(126);

    private final int actionCode;

    RechargeAction(int actionCode) {
        this.actionCode = actionCode;
    }

    public int actionCode() {
        return actionCode;
    }

    /** The action with this ordinal; NONE for an ordinal that names none. */
    public static RechargeAction getByOrdinal(int ordinal) {
        RechargeAction[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : NONE;
    }
}
