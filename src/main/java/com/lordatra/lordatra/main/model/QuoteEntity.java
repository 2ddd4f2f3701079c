/*
 * Holds one price quote as a mutable bean: a symbol, a bid and an ask as doubles, and a time zone
 * as text, with no validation, so unset prices read as 0.0 and unset strings as null.
 */
package com.lordatra.lordatra.main.model;

public class QuoteEntity {

    private String Symbol;
    private double Bid;
    private double Ask;
    private String TimeZone;

    public String getSymbol() {
        return Symbol;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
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

    public String getTimeZone() {
        return TimeZone;
    }

    public void setTimeZone(String timeZone) {
        TimeZone = timeZone;
    }
}
