/*
 * Has the same defaults and fields as KDEntity: N of 9, M1 and M2 of 3, and a list of K, D and J
 * float triples.
 */
package com.jallarex.entity;

import java.util.List;

public class KDJEntity {

    public int N=9;

    public int M1=3;

    public int M2=3;

    public List<Data> list;

    public static class Data {

        public float K;

        public float D;

        public float J;
    }

}
