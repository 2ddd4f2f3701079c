/*
 * Mutable data holder for one quoted instrument: two name strings (NameEn, NameCn), price figures
 * as doubles, integer type and mode codes, session and time strings, and three boolean flags. Each
 * field is read and written only through its own getter and setter. No method derives one field
 * from another or checks a value, so callers must keep the figures consistent. Unset numbers read
 * 0, unset strings null and unset flags false.
 */
package com.lordatra.lordatra.quote.model;

public class Quotes {
    /**
     * Exposed through two getters, isOptional and getOptional, which both return this same field.
     */
    private boolean isOptional;
    /**
     * Type_A, Type_B and Type are independent ints; nothing here ties them together or limits
     * their range.
     */
    private int Type_A;
    private int Type_B;
    private int Type;
    private String NameEn;
    private String NameCn;
    private double Bid;
    private double Ask;
    private double High;
    private double Low;
    private double Open;
    private double Close;
    /**
     * Spread is stored as set, not computed from Bid and Ask, so it can disagree with them unless
     * the caller updates both.
     */
    private double Spread;
    /**
     * Digits is only stored; no method here uses it to round or format the prices.
     */
    private int Digits;
    private String Currency;
    private int TradeMode;
    private String time;
    /**
     * time and grawth are plain strings kept exactly as passed in, with no parsing.
     */
    private String grawth;
    private String QuoteSessions;
    private String TradeSessions;

    public String getQuoteSessions() {
        return QuoteSessions;
    }

    public void setQuoteSessions(String quoteSessions) {
        QuoteSessions = quoteSessions;
    }

    /**
     * These two flags, like isOptional, start false and change only through their setters.
     */
    private boolean isRecommend;
    private boolean isSelect;

    public boolean isOptional() {
        return isOptional;
    }

    public String getTradeSessions() {
        return TradeSessions;
    }

    public void setTradeSessions(String tradeSessions) {
        TradeSessions = tradeSessions;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getGrawth() {
        return grawth;
    }

    public void setGrawth(String grawth) {
        this.grawth = grawth;
    }

    public boolean getOptional() {
        return isOptional;
    }

    public void setOptional(boolean optional) {
        isOptional = optional;
    }

    public String getNameEn() {
        return NameEn;
    }

    public void setNameEn(String nameEn) {
        NameEn = nameEn;
    }

    public String getNameCn() {
        return NameCn;
    }

    public void setNameCn(String nameCn) {
        NameCn = nameCn;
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

    public double getSpread() {
        return Spread;
    }

    public void setSpread(double spread) {
        Spread = spread;
    }

    public int getDigits() {
        return Digits;
    }

    public void setDigits(int digits) {
        Digits = digits;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public int getTradeMode() {
        return TradeMode;
    }

    public void setTradeMode(int tradeMode) {
        TradeMode = tradeMode;
    }

    public int getType_B() {
        return Type_B;
    }

    public void setType_B(int type_B) {
        Type_B = type_B;
    }

    public int getType_A() {
        return Type_A;
    }

    public void setType_A(int type_A) {
        Type_A = type_A;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean recommend) {
        isRecommend = recommend;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
