/*
 * Carries N defaulting to 26 and P defaulting to 2, and a list of Data entries, each holding
 * middle, upper and lower floats.
 */
package com.jallarex.entity;

import java.util.List;

//布林线
public class BOLLEntity {
    public int N=26;

    public int P=2;

    public List<Data> list;

    public static class Data {

        //中线
        public float MID;

        //上阻线
        public float UPPER;

        //下阻线
        public float LOWER;
    }

}
