/*
 * Carries three integer parameters defaulting to 6, 12 and 24, and a list of Data entries, each
 * holding the three floats BIAS1 to BIAS3.
 */
package com.jallarex.entity;

import java.util.List;

//乖离率
public class BIASEntity {

    public int L1=6;

    public int L2=12;

    public int L3=24;

    public List<Data> list;


    public static class Data {

        public float BIAS1;

        public float BIAS2;

        public float BIAS3;

    }

}
