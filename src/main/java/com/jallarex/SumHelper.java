/*
 * Keeps a sliding window of the latest size values and reports their max, min, sum and average.
 */
package com.jallarex;

import java.util.ArrayList;
import java.util.List;

public class SumHelper {


    public List<Float> list;
    private int size;

    private SumHelper(int size) {
        this.size = size;
        list = new ArrayList<>();
    }


    public static SumHelper create(int size) {
        return new SumHelper(size);
    }

    /**
     * Once the window is full, each add drops the oldest value; with size 0 the list stays empty.
     */
    public void add(float value) {
        list.add(value);
        if (list.size() > size) {
            list.remove(0);
        }
    }


    /**
     * getMax and getMin read element 0 first, so either one throws IndexOutOfBoundsException on an
     * empty list, while getAvg divides 0 by 0 and returns NaN.
     */
    public float getMax() {
        float max = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            max = Math.max(max, list.get(i));
        }
        return max;
    }

    public float getMin() {
        float min = list.get(0);
        for (int i = 1; i < list.size(); i++) {
            min = Math.min(min, list.get(i));
        }
        return min;
    }


    public float getSum() {
        float sum = 0;
        for (float item : list) {
            sum += item;
        }
        return sum;
    }

    public float getAvg() {
        return getSum() / list.size();
    }
}
