/*
 * Holds a decoded message made of an integer type code under key "t" and a list of records under
 * key "d", each record mapping short JSON keys to readable field names through Gson's
 * @SerializedName. DBean carries the per-record values, among them symbol, volume, open and close
 * prices and times, profit, stop loss and take profit. Three DBean fields, income, isSelect and
 * type, have no key annotation and hold state kept alongside the received values. Every member is
 * a plain getter or setter with no checks or conversion.
 */
package com.lordatra.lordatra.commen.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson fills this class by reflection, so it needs no constructor; any key absent from the JSON
 * leaves its field at the Java default of 0, false or null.
 */
public class T1 {

    @SerializedName("t")
    private int type;
    /**
     * Null when the message has no "d" key, so code iterating getDec must handle null.
     */
    @SerializedName("d")
    private List<DBean> dec;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DBean> getDec() {
        return dec;
    }

    public void setDec(List<DBean> dec) {
        this.dec = dec;
    }

    /**
     * Static, so Gson can build instances without an enclosing T1. Its own key "d" means digits
     * and is separate from the outer "d" list, since keys are scoped per JSON object.
     */
    public static class DBean {
        /**
         * l : 登录
         * i : 订单
         * s : symbol
         * d : digits
         * c : command
         * v : 手数
         * b : 开仓时间
         * f : 开仓价格
         * j : 平仓时间
         * e : 过期时间
         * u : 平仓价格
         * p : 盈利
         * r : 原因
         * g : 止损价格
         * h : 止盈价格
         * m : 神奇编号
         * n : 备注
         * z : 保证金比例
         * o : operation
         * io : isoldtrade
         * q : orderswaps
         */

        @SerializedName("l")
        private int login;
        @SerializedName("i")
        private int orderid;
        @SerializedName("s")
        private String symbol;
        @SerializedName("d")
        private int digits;
        @SerializedName("c")
        private int command;
        /**
         * Volume and prices are doubles, so decimal values such as 0.1 are stored as their nearest
         * binary value.
         */
        @SerializedName("v")
        private double volume;
        /**
         * Times arrive as strings and are kept as received; no parsing or time zone handling
         * happens here.
         */
        @SerializedName("b")
        private String opentime;
        @SerializedName("f")
        private double openprice;
        @SerializedName("j")
        private String closetime;
        @SerializedName("e")
        private String expiration;
        @SerializedName("u")
        private double closeprice;
        @SerializedName("p")
        private double profit;
        @SerializedName("r")
        private int reason;
        @SerializedName("g")
        private double stoploss;
        @SerializedName("h")
        private double takeProfit;
        @SerializedName("m")
        private int magic;
        @SerializedName("n")
        private String comment;
        @SerializedName("z")
        private double marginrate;
        @SerializedName("o")
        private int operation;
        /**
         * The two-letter key "io" is matched as a whole name, so it does not clash with "i" or
         * "o".
         */
        @SerializedName("io")
        private boolean isoldtrade;
        @SerializedName("q")
        private double orderswaps;
        private double income;//收益金额
        private  boolean isSelect;//是否选中
        /**
         * Boolean flag unrelated to the outer int type read from "t"; its getter is getType rather
         * than isType.
         */
        private boolean type;

        /**
         * Selection flag for this record, toggled by setSelect; nothing in this class sets it from
         * the short JSON keys.
         */
        public boolean  isSelect() {
            return isSelect;
        }

        public boolean getType() {
            return type;
        }

        public void setType(boolean type) {
            this.type = type;
        }

        public double getIncome() {
            return income;
        }

        public void setIncome(double income) {
            this.income = income;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public int getOrderid() {
            return orderid;
        }

        public void setOrderid(int orderid) {
            this.orderid = orderid;
        }

        public int getLogin() {
            return login;
        }

        public void setLogin(int login) {
            this.login = login;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public int getDigits() {
            return digits;
        }

        public void setDigits(int digits) {
            this.digits = digits;
        }

        public int getCommand() {
            return command;
        }

        public void setCommand(int command) {
            this.command = command;
        }

        public double getVolume() {
            return volume;
        }

        public void setVolume(double volume) {
            this.volume = volume;
        }

        public String getOpentime() {
            return opentime;
        }

        public void setOpentime(String opentime) {
            this.opentime = opentime;
        }

        public double getOpenprice() {
            return openprice;
        }

        public void setOpenprice(double openprice) {
            this.openprice = openprice;
        }

        public String getClosetime() {
            return closetime;
        }

        public void setClosetime(String closetime) {
            this.closetime = closetime;
        }

        public String getExpiration() {
            return expiration;
        }

        public void setExpiration(String expiration) {
            this.expiration = expiration;
        }

        public double getCloseprice() {
            return closeprice;
        }

        public void setCloseprice(double closeprice) {
            this.closeprice = closeprice;
        }

        public double getProfit() {
            return profit;
        }

        public void setProfit(double profit) {
            this.profit = profit;
        }

        public int getReason() {
            return reason;
        }

        public double getStoploss() {
            return stoploss;
        }

        public void setStoploss(double stoploss) {
            this.stoploss = stoploss;
        }

        public double getTakeProfit() {
            return takeProfit;
        }

        public void setTakeProfit(double takeProfit) {
            this.takeProfit = takeProfit;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }

        public int getMagic() {
            return magic;
        }

        public void setMagic(int magic) {
            this.magic = magic;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;

        }
        public double getMarginrate() {
            return marginrate;
        }

        public void setMarginrate (double marginrate) {
            this.marginrate = marginrate;
        }

        public int getOperation() {
            return operation;
        }

        public void setOperation (int operation) {
            this.operation = operation;

        }

        /**
         * Uses the is-prefix getter pattern on a field whose name already starts with is, which
         * gives isIsoldtrade.
         */
        public boolean isIsoldtrade() {
            return isoldtrade;
        }

        public void setIsoldtrade(boolean isoldtrade) {
            this.isoldtrade = isoldtrade;
        }

        public double getOrderswaps() {
            return orderswaps;
        }

        public void setOrderswaps(double orderswaps) {
            this.orderswaps = orderswaps;
        }
    }
}
