/*
 * Carries four integer parameters defaulting to 3, 6, 12 and 24, and a list of Data entries, each
 * holding one BBI float.
 */
package com.jallarex.entity;

import java.util.List;

public class BBIEntity {

    public int N1=3;

    public int N2=6;

    public int N3=12;

    public int N4=24;

    public List<Data> list;

    public static class Data {
        public float BBI;
    }
}
