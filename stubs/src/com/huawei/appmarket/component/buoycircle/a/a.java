// Stand-in for the app-market buoy's app info (the SDK's class is named "a"): what a buoy page is
// told about the game it floats over, passed along in intents.
package com.huawei.appmarket.component.buoycircle.a;

import android.os.Parcel;
import android.os.Parcelable;

public class a implements Parcelable {
    public String appId;
    public String packageName;
    public String cpId;
    public String sdkVersionCode;

    public a() {
    }

    protected a(Parcel in) {
        appId = in.readString();
        packageName = in.readString();
        cpId = in.readString();
        sdkVersionCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(packageName);
        dest.writeString(cpId);
        dest.writeString(sdkVersionCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<a> CREATOR = new Creator<a>() {
        @Override
        public a createFromParcel(Parcel in) {
            return new a(in);
        }

        @Override
        public a[] newArray(int size) {
            return new a[size];
        }
    };
}
