/*
 * Gson record for one time window, read from keys "o" and "c" as raw strings; isEmpty decides
 * whether the window is usable.
 */
package com.lordatra.lordatra.kline.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class SymbolSessionsEntity {

    @SerializedName("o")
    public String OpenTime;
    @SerializedName("c")
    public String CloseTime;

    /**
     * True when either string is null, empty, or equal to the fixed timestamp text below.
     * TextUtils.isEmpty runs first, so the equals calls never see null.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(OpenTime) || TextUtils.isEmpty(CloseTime) || OpenTime.equals("0001-01-01T00:00:00") || CloseTime.equals("0001-01-01T00:00:00");//不充实
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public String getCloseTime() {
        return CloseTime;
    }

    public void setCloseTime(String closeTime) {
        CloseTime = closeTime;
    }

    @Override
    public String toString() {
        return "SymbolSessionsEntity{" +
                "OpenTime='" + OpenTime + '\'' +
                ", CloseTime='" + CloseTime + '\'' +
                '}';
    }
}
