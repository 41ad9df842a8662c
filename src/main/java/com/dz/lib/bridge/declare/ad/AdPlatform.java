/*
 * String tags for ad platforms; the constant PPS holds "HWPPS", not its own name.
 */
package com.dz.lib.bridge.declare.ad;

public class AdPlatform {

	public static final String DZJH = "DZJH";

	public static final String TT = "TT";

	public static final String LY = "LY";

	/**
	 * 华为pps
	 */
	public static final String PPS = "HWPPS";

	public static final String WBL = "WBL";

}
