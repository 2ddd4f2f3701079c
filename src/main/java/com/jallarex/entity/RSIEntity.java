/*
 * Carries three integer parameters N1 to N3, zero until assigned, and a list of Data entries, each
 * holding RSI1 to RSI3 floats.
 */
package com.jallarex.entity;

import java.util.List;

public class RSIEntity {

    public int N1;

    public int N2;

    public int N3;

    public List<Data> list;

    public static class Data {

        public float RSI1;

        public float RSI2;

        public float RSI3;
    }


}
