/*
 * Gson target for one symbol record. Each public field is filled from a short JSON key of one or
 * two letters, and every field also has a getter and setter that read and write it directly. Two
 * nested lists hold SymbolSessionsEntity windows, one for TradeSessions and one for QuoteSessions.
 * The static isEmpty helper decides whether one inner list holds any usable window, using each
 * entry's own isEmpty check. toString builds a debug line from most of the fields. Missing keys
 * leave numbers at 0 or 0.0, booleans at false and references at null.
 */
package com.lordatra.lordatra.kline.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SymbolEntity {

    @SerializedName("n")
    public String Name;
    @SerializedName("r")
    public String Description;
    @SerializedName("c")
    public String Currency;
    @SerializedName("d")
    public int Digits;
    @SerializedName("y")
    public int Spread;
    @SerializedName("z")
    public double ContractSize;
    @SerializedName("i")
    public double InitialMargin;
    @SerializedName("h")
    public double HedgedMargin;
    @SerializedName("j")
    public int StopsLevel;
    /**
     * SecurityGroupIndex is a plain int from key "g"; nothing in this class checks its range.
     */
    @SerializedName("g")
    public int SecurityGroupIndex;
    @SerializedName("m")
    public double Multiply;
    /**
     * Two-letter keys such as "ts" and "tv" are separate JSON names from the one-letter "t" used
     * by TradeSessions. Gson rejects a class in which two fields share a serialized name, so any
     * renamed key must stay unique across the whole class.
     */
    @SerializedName("ts")
    public double TickSize;
    @SerializedName("tv")
    public double TickValue;
    /**
     * toString leaves out Percentage, ProfitCalMode and MarginCalMode, along with TickSize and
     * TickValue above, so debug output does not show them.
     */
    @SerializedName("pt")
    public double Percentage;
    @SerializedName("pc")
    public int ProfitCalMode;
    @SerializedName("mc")
    public int MarginCalMode;
    @SerializedName("u")
    public int TradeMode;
    @SerializedName("x")
    public int Count;
    @SerializedName("sb")
    public int SpreadBalance;
    @SerializedName("k")
    public int Direction;
    @SerializedName("v")
    public boolean Visible;
    @SerializedName("f")
    public int UpdateFlag;
    /**
     * Bid, Ask, High, Low, Open and Close are stored as decoded doubles; nothing here rounds them
     * to Digits.
     */
    @SerializedName("b")
    public double Bid;
    @SerializedName("a")
    public double Ask;
    @SerializedName("w")
    public double High;
    @SerializedName("l")
    public double Low;
    @SerializedName("op")
    public double Open;
    @SerializedName("cl")
    public double Close;
    /**
     * Kept as the raw string from the JSON; this class never parses it.
     */
    @SerializedName("ti")
    public String LastTickTime;
    /**
     * An outer list of inner lists of SymbolSessionsEntity. The static isEmpty below tests one
     * inner list at a time. The outer list stays null when the key is absent.
     */
    @SerializedName("t")
    public List<List<SymbolSessionsEntity>> TradeSessions;
    /**
     * Swap values arrive as strings rather than numbers and are stored unparsed; the same holds
     * for SwapShort.
     */
    @SerializedName("lo")
    public String SwapLong;
    @SerializedName("sh")
    public String SwapShort;
    @SerializedName("p")
    public double Point;
    /**
     * The only field whose name starts in lower case, so its setter must write this.tripleSwapDay
     * to get past the parameter of the same name; toString omits it.
     */
    @SerializedName("sr")
    public int tripleSwapDay;
    /**
     * Same nested shape as TradeSessions, read from key "q".
     */
    @SerializedName("q")
    public List<List<SymbolSessionsEntity>> QuoteSessions;

    /**
     * Returns the stored list itself, not a copy, so changes made through the result show up in
     * this entity.
     */
    public List<List<SymbolSessionsEntity>> getTradeSessions() {
        return TradeSessions;
    }

    public double getTickSize() {
        return TickSize;
    }

    public void setTickSize(double tickSize) {
        TickSize = tickSize;
    }

    public double getTickValue() {
        return TickValue;
    }

    public void setTickValue(double tickValue) {
        TickValue = tickValue;
    }

    public double getPercentage() {
        return Percentage;
    }

    public void setPercentage(double percentage) {
        Percentage = percentage;
    }

    public int getProfitCalMode() {
        return ProfitCalMode;
    }

    public void setProfitCalMode(int profitCalMode) {
        ProfitCalMode = profitCalMode;
    }

    public int getMarginCalMode() {
        return MarginCalMode;
    }

    public void setMarginCalMode(int marginCalMode) {
        MarginCalMode = marginCalMode;
    }
    public void setTradeSessions(List<List<SymbolSessionsEntity>> tradeSessions) {
        TradeSessions = tradeSessions;
    }

    public List<List<SymbolSessionsEntity>> getQuoteSessions() {
        return QuoteSessions;
    }

    public void setQuoteSessions(List<List<SymbolSessionsEntity>> quoteSessions) {
        QuoteSessions = quoteSessions;
    }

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

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public int getDigits() {
        return Digits;
    }

    public void setDigits(int digits) {
        Digits = digits;
    }

    public int getSpread() {
        return Spread;
    }

    public void setSpread(int spread) {
        Spread = spread;
    }

    public double getContractSize() {
        return ContractSize;
    }

    public void setContractSize(double contractSize) {
        ContractSize = contractSize;
    }


    public double getInitialMargin() {
        return InitialMargin;
    }

    public void setInitialMargin(double initialMargin) {
        InitialMargin = initialMargin;
    }

    public double getHedgedMargin() {
        return HedgedMargin;
    }

    public void setHedgedMargin(double hedgedMargin) {
        HedgedMargin = hedgedMargin;
    }

    public int getStopsLevel() {
        return StopsLevel;
    }

    public void setStopsLevel(int stopsLevel) {
        StopsLevel = stopsLevel;
    }


    public double getPoint() {
        return Point;
    }

    public void setPoint(double point) {
        Point = point;
    }

    public double getMultiply() {
        return Multiply;
    }

    public void setMultiply(double multiply) {
        Multiply = multiply;
    }

    public int getTradeMode() {
        return TradeMode;
    }

    public void setTradeMode(int tradeMode) {
        TradeMode = tradeMode;
    }

    public int getCount() {
        return Count;
    }

    public void setCount(int count) {
        Count = count;
    }

    public int getSpreadBalance() {
        return SpreadBalance;
    }

    public void setSpreadBalance(int spreadBalance) {
        SpreadBalance = spreadBalance;
    }

    public int getDirection() {
        return Direction;
    }

    public void setDirection(int direction) {
        Direction = direction;
    }

    public boolean isVisible() {
        return Visible;
    }

    public void setVisible(boolean visible) {
        Visible = visible;
    }

    public int getUpdateFlag() {
        return UpdateFlag;
    }

    public void setUpdateFlag(int updateFlag) {
        UpdateFlag = updateFlag;
    }

    public double getBid() {
        return Bid;
    }

    public void setBid(double bid) {
        Bid = bid;
    }

    public double getAsk() {
        return Ask;
    }

    public void setAsk(double ask) {
        Ask = ask;
    }

    public double getHigh() {
        return High;
    }

    public void setHigh(double high) {
        High = high;
    }

    public double getLow() {
        return Low;
    }

    public void setLow(double low) {
        Low = low;
    }

    public double getOpen() {
        return Open;
    }

    public void setOpen(double open) {
        Open = open;
    }

    public double getClose() {
        return Close;
    }

    public void setClose(double close) {
        Close = close;
    }

    public String getLastTickTime() {
        return LastTickTime;
    }

    public void setLastTickTime(String lastTickTime) {
        LastTickTime = lastTickTime;
    }

    public int getSecurityGroupIndex() {
        return SecurityGroupIndex;
    }

    public String getSwapLong() {
        return SwapLong;
    }

    public void setSwapLong(String swapLong) {
        SwapLong = swapLong;
    }

    public String getSwapShort() {
        return SwapShort;
    }

    public void setSwapShort(String swapShort) {
        SwapShort = swapShort;
    }

    public void setSecurityGroupIndex(int securityGroupIndex) {
        SecurityGroupIndex = securityGroupIndex;
    }

    public int getTripleSwapDay() {
        return tripleSwapDay;
    }

    public void setTripleSwapDay(int tripleSwapDay) {
        this.tripleSwapDay = tripleSwapDay;
    }

    /**
     * Returns true for a null or empty list. Otherwise it returns true only when every entry is
     * null or reports isEmpty, and the loop stops at the first usable entry. For example, [null,
     * entry with blank OpenTime] gives true, while [blank entry, entry with both times filled]
     * returns false on reaching the second element.
     */
    public static boolean isEmpty(List<SymbolSessionsEntity> list) {
        // The null test comes first so that isEmpty is never called on a null list.
        if (list == null || list.isEmpty()) {
            return true;
        }
        for (SymbolSessionsEntity entity : list) {
            // Null entries are skipped rather than counted as usable.
            if (entity != null && !entity.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a one-line dump for logs. The session lists print through List.toString, which calls
     * SymbolSessionsEntity.toString on each inner entry, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "SymbolEntity{" +
                "Name='" + Name + '\'' +
                ", Description='" + Description + '\'' +
                ", Currency='" + Currency + '\'' +
                ", Digits=" + Digits +
                ", Spread=" + Spread +
                ", ContractSize=" + ContractSize +
                ", InitialMargin=" + InitialMargin +
                ", HedgedMargin=" + HedgedMargin +
                ", StopsLevel=" + StopsLevel +
                ", Point=" + Point +
                ", Multiply=" + Multiply +
                ", TradeMode=" + TradeMode +
                ", Count=" + Count +
                ", SpreadBalance=" + SpreadBalance +
                ", Direction=" + Direction +
                ", Visible=" + Visible +
                ", UpdateFlag=" + UpdateFlag +
                ", Bid=" + Bid +
                ", Ask=" + Ask +
                ", High=" + High +
                ", Low=" + Low +
                ", Open=" + Open +
                ", Close=" + Close +
                ", SwapLong='" + SwapLong + '\'' +
                ", SwapShort='" + SwapShort + '\'' +
                ", LastTickTime='" + LastTickTime + '\'' +
                ", SecurityGroupIndex=" + SecurityGroupIndex +
                ", QuoteSessions=" + QuoteSessions +
                ", TradeSessions=" + TradeSessions +
                '}';
    }
}
