/*
 * Gson-mapped record for one entry of the list that GroupEntity holds under key "s". One-letter
 * JSON keys are read into public fields, which the accessors also expose. Keys absent from the
 * JSON leave the fields at false, 0 or 0.0.
 */
package com.lordatra.lordatra.kline.model;

import com.google.gson.annotations.SerializedName;

public class GroupSecuritiesEntity {

    @SerializedName("n")
    public String Name;
    @SerializedName("d")
    public String Description;
    @SerializedName("s")
    public boolean Show;
    @SerializedName("t")
    public boolean Trade;
    /**
     * DealingMode and MaxDeviation are plain ints; no constants or checks here limit their values.
     */
    @SerializedName("m")
    public int DealingMode;
    @SerializedName("v")
    public int MaxDeviation;
    /**
     * MinLot, MaxLot and Step are doubles stored exactly as decoded. The setters assign without
     * any checks, so any relation among these three values must be kept by the code that sets
     * them.
     */
    @SerializedName("i")
    public double MinLot;
    @SerializedName("a")
    public double MaxLot;
    @SerializedName("p")
    public double Step;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public boolean isShow() {
        return Show;
    }

    public void setShow(boolean show) {
        Show = show;
    }

    public boolean isTrade() {
        return Trade;
    }

    public void setTrade(boolean trade) {
        Trade = trade;
    }

    public int getDealingMode() {
        return DealingMode;
    }

    public void setDealingMode(int dealingMode) {
        DealingMode = dealingMode;
    }

    public int getMaxDeviation() {
        return MaxDeviation;
    }

    public void setMaxDeviation(int maxDeviation) {
        MaxDeviation = maxDeviation;
    }

    public double getMinLot() {
        return MinLot;
    }

    public void setMinLot(double minLot) {
        MinLot = minLot;
    }

    public double getMaxLot() {
        return MaxLot;
    }

    public void setMaxLot(double maxLot) {
        MaxLot = maxLot;
    }

    public double getStep() {
        return Step;
    }

    public void setStep(double step) {
        Step = step;
    }
}
