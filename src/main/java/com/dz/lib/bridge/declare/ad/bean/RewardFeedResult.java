/*
 * Result of a reward feed load: type 0 means a template view, 1 an activity.
 */
package com.dz.lib.bridge.declare.ad.bean;

import android.view.View;

public class RewardFeedResult {

    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_VIEW = 0;

    public int type = TYPE_VIEW;

    public View templateView;


}
