/*
 * Image loading hook for the ad code; AdManagerApi and DzJhApi each take one via setAdImageLoader.
 */
package com.dz.lib.bridge.declare.ad.listener;

import android.widget.ImageView;

public interface AdImageLoader
{
    void loadImage(String url, ImageView iv);
    void loadImage(String url, ImageView iv, int width, int height);
    void loadRoundImage(String url, ImageView iv, float radius);
}
