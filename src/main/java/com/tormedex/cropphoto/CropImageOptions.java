package com.tormedex.cropphoto;

/**
 * Limits of the crop window that CropWindowCalculator.setOptions takes over.
 */
public class CropImageOptions {
    public float minLeft;
    public float minTop;
    public float maxWidth;
    public float maxHeight;
    public float minWidth;
    public float minHeight;
}
