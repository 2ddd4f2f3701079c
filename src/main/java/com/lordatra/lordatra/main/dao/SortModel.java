/*
 * Plain data holder for one row of the SORT_MODEL table. SortModelDao builds it through the full
 * constructor when reading rows, refills an existing one through the setters, and reads it back
 * through the getters when binding insert and update statements. Fields hold only what they are
 * given; nothing here is computed or checked.
 */
package com.lordatra.lordatra.main.dao;

public class SortModel {
    /**
     * Boxed so it can be null: SortModelDao treats a null id as having no key, leaves the _id
     * column unbound so SQLite assigns one on insert, then writes the new row id back through
     * setId.
     */
    private Long id;
    /**
     * The String fields may be null; a null is stored as SQL NULL and read back as null.
     */
    private String NameEn;
    private String NameCn;
    /**
     * The double and int fields are primitive and their columns are NOT NULL, so they are always
     * written; an object made with the empty constructor writes 0 for each.
     */
    private double Bid;
    private double Ask;
    private double High;
    private double Low;
    private double Open;
    private double Close;
    private double Spread;
    private int Digits;
    private String Currency;
    private int TradeMode;
    private int Type_B;
    private int Type_A;
    private int Type;
    /**
     * Both flags are stored as 1 or 0 in INTEGER columns and read back as true for any nonzero
     * value.
     */
    private boolean isRecommend;
    private boolean isOptional;
    private String QuoteSessions;
    private String TradeSessions;

    /**
     * Parameter order matches column order 0 to 19 in SortModelDao, which passes cursor values
     * positionally; reordering parameters without changing the DAO puts values into the wrong
     * fields, often without a compile error since many share a type.
     */
    public SortModel(Long id, String NameEn, String NameCn, double Bid, double Ask,
            double High, double Low, double Open, double Close, double Spread,
            int Digits, String Currency, int TradeMode, int Type_B, int Type_A,
            int Type, boolean isRecommend, boolean isOptional, String QuoteSessions,
            String TradeSessions) {
        this.id = id;
        this.NameEn = NameEn;
        this.NameCn = NameCn;
        this.Bid = Bid;
        this.Ask = Ask;
        this.High = High;
        this.Low = Low;
        this.Open = Open;
        this.Close = Close;
        this.Spread = Spread;
        this.Digits = Digits;
        this.Currency = Currency;
        this.TradeMode = TradeMode;
        this.Type_B = Type_B;
        this.Type_A = Type_A;
        this.Type = Type;
        this.isRecommend = isRecommend;
        this.isOptional = isOptional;
        this.QuoteSessions = QuoteSessions;
        this.TradeSessions = TradeSessions;
    }

    /**
     * Leaves id and strings null, numbers 0 and flags false.
     */
    public SortModel() {
    }

    public String getNameEn() {
        return NameEn;
    }

    public void setNameEn(String NameEn) {
        this.NameEn = NameEn;
    }

    public String getNameCn() {
        return NameCn;
    }

    public void setNameCn(String NameCn) {
        this.NameCn = NameCn;
    }

    public double getBid() {
        return Bid;
    }

    public void setBid(double Bid) {
        this.Bid = Bid;
    }

    public double getAsk() {
        return Ask;
    }

    public void setAsk(double Ask) {
        this.Ask = Ask;
    }

    public double getHigh() {
        return High;
    }

    public void setHigh(double High) {
        this.High = High;
    }

    public double getLow() {
        return Low;
    }

    public void setLow(double Low) {
        this.Low = Low;
    }

    public double getOpen() {
        return Open;
    }

    public void setOpen(double Open) {
        this.Open = Open;
    }

    public double getClose() {
        return Close;
    }

    public void setClose(double Close) {
        this.Close = Close;
    }

    public double getSpread() {
        return Spread;
    }

    public void setSpread(double Spread) {
        this.Spread = Spread;
    }

    public int getDigits() {
        return Digits;
    }

    public void setDigits(int Digits) {
        this.Digits = Digits;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String Currency) {
        this.Currency = Currency;
    }

    public int getTradeMode() {
        return TradeMode;
    }

    public void setTradeMode(int TradeMode) {
        this.TradeMode = TradeMode;
    }

    public int getType_B() {
        return Type_B;
    }

    public void setType_B(int Type_B) {
        this.Type_B = Type_B;
    }

    public int getType_A() {
        return Type_A;
    }

    public void setType_A(int Type_A) {
        this.Type_A = Type_A;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    /**
     * Named getIsRecommend rather than isRecommend; SortModelDao calls it by this name, as it does
     * getIsOptional.
     */
    public boolean getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public boolean getIsOptional() {
        return isOptional;
    }

    public void setIsOptional(boolean isOptional) {
        this.isOptional = isOptional;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Primitive overload; SortModelDao.updateKeyAfterInsert passes a long row id, which resolves
     * to this method rather than the Long one.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getQuoteSessions() {
        return QuoteSessions;
    }

    public void setQuoteSessions(String QuoteSessions) {
        this.QuoteSessions = QuoteSessions;
    }

    public String getTradeSessions() {
        return TradeSessions;
    }

    public void setTradeSessions(String TradeSessions) {
        this.TradeSessions = TradeSessions;
    }

}
