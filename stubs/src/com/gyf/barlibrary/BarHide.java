// Stand-in for ImmersionBar's bar-hiding choice.
package com.gyf.barlibrary;

public enum BarHide {
    /** Both bars shown (the default). */
    FLAG_SHOW_BAR,
    /** The navigation bar hidden, brought back by a swipe. */
    FLAG_HIDE_NAVIGATION_BAR
}
