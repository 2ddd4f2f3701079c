/*
 * Carries N defaulting to 12 and a list of Data entries, each holding the six floats WS, MS, SS,
 * WR, MR and SR.
 */
package com.jallarex.entity;

import java.util.List;

public class MIKEEntity {

    public int N=12;

    public List<Data> list;

    public static class Data {
        public float WS;
        public float MS;
        public float SS;
        public float WR;
        public float MR;
        public float SR;
    }

}
