/*
 * Holds one candle's time in two forms, its open, close, high and low prices, volume and an
 * average as public fields. Getters and setters cover every field but date. Because the fields are
 * public, callers can also bypass the accessors entirely.
 */
package com.jallarex.entity;

import java.util.Date;

/*
* k线实体
* */
public class CandleEntity {

    /**
     * Nothing in this class keeps millis, time and date in step, so a caller that changes one must
     * update the others itself.
     */
    public long millis;
    public String time;
    public float Open;
    public float Close;
    public float High;
    public float Low;
    public float Volume;

    /**
     * Avg is only stored; nothing in this class derives it from the prices or the volume.
     */
    public float Avg;

    /**
     * Date has no getter or setter, so it is read and written only by direct field access, and
     * setMillis leaves it unchanged.
     */
    public Date date ;

    public void setMillis(long millis){
        this.millis=millis;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setOpen(float open) {
        Open = open;
    }

    public void setClose(float close) {
        Close = close;
    }

    public void setHigh(float high) {
        High = high;
    }

    public void setLow(float low) {
        Low = low;
    }

    public void setVolume(float volume) {
        Volume = volume;
    }

    public void setAvg(float avg) {
        Avg = avg;
    }

    public long getMillis(){
        return millis;
    }

    public String getTime() {
        return time;
    }

    public float getOpen() {
        return Open;
    }

    public float getClose() {
        return Close;
    }

    public float getHigh() {
        return High;
    }

    public float getLow() {
        return Low;
    }

    public float getVolume() {
        return Volume;
    }

    public float getAvg() {
        return Avg;
    }
}
