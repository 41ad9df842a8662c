/*
 * Holds a VIP status flag and time, a super-VIP flag and time, and an icon. parseJSON fills it
 * from JSON, and it travels between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor must handle the five fields in the same order, because a Parcel is read back
 * by position. CREATOR is the static field Android looks up by name to rebuild the object.
 */
package com.tormedex.bean.Store;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.iss.bean.BaseBean;

import org.json.JSONObject;

public class VipInfo extends BaseBean<VipInfo> implements Parcelable {

    public String vipIcon;
    public String vipTime;
    public int isVip;

    public String svipTime;
    public int isSuperVip;

    public VipInfo() { }

    /**
     * createFromParcel delegates to the Parcel constructor. newArray only allocates, leaving every
     * slot null.
     */
    public static final Parcelable.Creator<VipInfo> CREATOR = new Creator<VipInfo>() {
        @Override
        public VipInfo createFromParcel(Parcel source) {
            return new VipInfo(source);
        }

        @Override
        public VipInfo[] newArray(int size) {
            return new VipInfo[size];
        }
    };

    @Override
    public JSONObject toJSON() {
        return null;
    }

    @Override
    public VipInfo cursorToBean(Cursor cursor) {
        return null;
    }

    @Override
    public ContentValues beanToValues() {
        return null;
    }

    @Override
    public VipInfo parseJSON(JSONObject json) {
        // json must not be null, since it is read here without a check. A missing key gives an
        // empty string for text fields and 0 for isVip and isSuperVip.
        vipIcon = json.optString("vipIcon");
        vipTime = json.optString("vipTime");
        isVip = json.optInt("isVip");

        svipTime = json.optString("svipTime");
        isSuperVip = json.optInt("isSuperVip");


        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is string, string, int, string, int, and it must match the reads in
        // VipInfo(Parcel). A new field has to be added at the same position in both.
        dest.writeString(this.vipIcon);
        dest.writeString(this.vipTime);
        dest.writeInt(this.isVip);

        dest.writeString(this.svipTime);
        dest.writeInt(this.isSuperVip);
    }

    public VipInfo(Parcel in) {
        this.vipIcon = in.readString();
        this.vipTime = in.readString();
        this.isVip = in.readInt();

        this.svipTime = in.readString();
        this.isSuperVip = in.readInt();
    }

}
