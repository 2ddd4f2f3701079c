/*
 * Data holder that Gson fills from JSON using one-letter keys, each mapped to a field with a
 * longer name. The getters and setters read and write the same fields, which are also public. A
 * key missing from the JSON leaves its field at the Java default: null, false or 0.
 */
package com.lordatra.lordatra.kline.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupEntity {

    @SerializedName("c")
    public String Currency;
    @SerializedName("n")
    public String Name;
    @SerializedName("a")
    public boolean Enabled;
    @SerializedName("t")
    public int TimeoutSeconds;
    @SerializedName("e")
    public boolean EnableExpiry;
    /**
     * Unlike the other fields, this one is private, so outside code reaches the list only through
     * its accessors; Gson still sets it by reflection from key "s".
     */
    @SerializedName("s")
    private List<GroupSecuritiesEntity> GroupSecurities;

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public boolean isEnabled() {
        return Enabled;
    }

    public void setEnabled(boolean enabled) {
        Enabled = enabled;
    }

    public int getTimeoutSeconds() {
        return TimeoutSeconds;
    }

    public void setTimeoutSeconds(int timeoutSeconds) {
        TimeoutSeconds = timeoutSeconds;
    }

    public boolean isEnableExpiry() {
        return EnableExpiry;
    }

    public void setEnableExpiry(boolean enableExpiry) {
        EnableExpiry = enableExpiry;
    }

    public List<GroupSecuritiesEntity> getGroupSecurities() {
        return GroupSecurities;
    }

    public void setGroupSecurities(List<GroupSecuritiesEntity> groupSecurities) {
        GroupSecurities = groupSecurities;
    }
}
