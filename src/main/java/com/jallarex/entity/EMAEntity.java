/*
 * Holds an int array NS and a list of Data entries, each holding a float array EMAS.
 */
package com.jallarex.entity;

import java.util.List;

public class EMAEntity {

    public int[] NS;

    public List<Data> list;

    public static class Data {

        public float[] EMAS;
    }

}
