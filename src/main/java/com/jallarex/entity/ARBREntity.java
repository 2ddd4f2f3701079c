/*
 * Pairs an integer parameter N, zero until assigned, with a list of Data entries, each holding AR
 * and BR floats.
 */
package com.jallarex.entity;

import java.util.List;

public class ARBREntity {

    public int N;

    public List<Data> list;

    public static class Data {
        public float AR;
        public float BR;
    }
}
