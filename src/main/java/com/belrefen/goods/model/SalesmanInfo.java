/*
 * A course advisor's contact, mapped by Gson and passed to TeacherQrFragment as a Parcelable. The
 * parcel carries name, phone and qr code as three strings.
 */
package com.belrefen.goods.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 课程顾问（老师二维码）
 */
public class SalesmanInfo implements Parcelable {
    private String name;
    private String phone;
    @SerializedName("qr_code")
    private String qrCode;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getQrCode() {
        return qrCode;
    }

    /** 名称、电话与二维码都有 */
    public boolean isIntact() {
        // TextUtils.isEmpty treats null and empty the same, so one blank field makes this false.
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(qrCode);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order name, phone, qrCode must match the read order in CREATOR; changing
        // either side alone mixes the fields up.
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(qrCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SalesmanInfo> CREATOR = new Creator<SalesmanInfo>() {
        @Override
        public SalesmanInfo createFromParcel(Parcel in) {
            // Fills the fields directly, in the same order they were written.
            SalesmanInfo info = new SalesmanInfo();
            info.name = in.readString();
            info.phone = in.readString();
            info.qrCode = in.readString();
            return info;
        }

        @Override
        public SalesmanInfo[] newArray(int size) {
            return new SalesmanInfo[size];
        }
    };
}
