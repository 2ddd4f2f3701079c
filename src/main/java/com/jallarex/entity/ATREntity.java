/*
 * Pairs an integer parameter N, zero until assigned, with a list of Data entries, each holding one
 * ATR float.
 */
package com.jallarex.entity;

import java.util.List;

public class ATREntity {

    public int N;

    public List<Data> list;

    public static class Data {
        public float ATR;
    }
}
