/*
 * Pairs an integer parameter N, zero until assigned, with a list of Data entries, each holding one
 * WR float.
 */
package com.jallarex.entity;

import java.util.List;

public class WREntity {

    public int N;

    public List<Data> list;

    public static class Data {

        public float WR;
    }

}
