package com.tormedex.recharge.order;

/**
 * The single-chapter order sheet under its older name; it is the same page as
 * SingSingleOrderActivity.
 */
public class SingleOrderActivity extends SingSingleOrderActivity {
}
