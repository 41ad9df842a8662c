package com.tormedex.recharge.order;

/**
 * The batch order sheet under its older name; it is the same page as SingLotOrderPageActivity.
 */
public class LotOrderPageActivity extends SingLotOrderPageActivity {
}
