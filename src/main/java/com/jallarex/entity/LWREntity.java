/*
 * Carries integer parameters N, M1 and M2, which start at zero, and a list of Data entries, each
 * holding LWR1 and LWR2 floats.
 */
package com.jallarex.entity;

import java.util.List;

public class LWREntity {

    public int N;

    public int M1;

    public int M2;

    public List<Data> list;

    public static class Data {
        public float LWR1;

        public float LWR2;
    }
}
