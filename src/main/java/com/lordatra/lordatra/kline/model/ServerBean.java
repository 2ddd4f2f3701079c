/*
 * Gson shape of a JSON object with an int under "t" and a nested object under "d". The nested
 * types have only public fields and no accessors.
 */
package com.lordatra.lordatra.kline.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ServerBean {

    @SerializedName("t")
    public int Type;
    @SerializedName("d")
    public DataBean Data;

    public static class DataBean {

        @SerializedName("z")
        public int ServerTimeZone;
        @SerializedName("d")
        public boolean IsOpenSummerTime;
        @SerializedName("h")
        public int EndHour;
        @SerializedName("m")
        public int EndMinute;
        @SerializedName("l")
        public List<HolidaysBean> Holidays;
    }

    /**
     * Each entry keeps its WorkFrom and WorkTo values as two raw strings, not as parsed times.
     */
    public static class HolidaysBean {

        @SerializedName("f")
        public String WorkFrom;
        @SerializedName("t")
        public String WorkTo;
        @SerializedName("a")
        public boolean Enabled;
        @SerializedName("s")
        public String Symbol;
    }
}
