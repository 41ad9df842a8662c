// Stand-in for the app-market buoy's market-launch parameters (the SDK's class is named "a", its
// setters a/b/c/d as the app calls them): the values the page that opens the market is given.
package com.huawei.appmarket.component.buoycircle.impl.h.f;

public class a {
    /** Set by a(boolean): whether the market must be present for the launch. */
    public boolean needMarket;
    /** Set by b(String): the market's package. */
    public String marketPackage;
    /** Set by a(int): the lowest market version that will do. */
    public int minVersion;
    /** Set by c(String): the market's app id. */
    public String marketAppId;
    /** Set by d(String): the market's name, shown to the user. */
    public String marketName;
    /** Set by a(String): the SDK version code of the asking game. */
    public String sdkVersionCode;

    public void a(boolean needMarket) {
        this.needMarket = needMarket;
    }

    public void b(String marketPackage) {
        this.marketPackage = marketPackage;
    }

    public void a(int minVersion) {
        this.minVersion = minVersion;
    }

    public void c(String marketAppId) {
        this.marketAppId = marketAppId;
    }

    public void d(String marketName) {
        this.marketName = marketName;
    }

    public void a(String sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }
}
