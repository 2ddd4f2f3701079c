/*
 * Carries the integer parameters Short, Long and M, all zero until set, and a list of MACD, DIF
 * and DEA float triples.
 */
package com.jallarex.entity;

import java.util.List;

public class MACDEntity {
    public int Short;

    public int Long;

    public int M;

    public List<Data> list;

    public static class Data {

        public float MACD;
        public float DIF;
        public float DEA;
    }

}
