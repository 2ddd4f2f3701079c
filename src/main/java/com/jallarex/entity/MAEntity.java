/*
 * Holds an int array NS and a list of Data entries, each holding a float array MAS.
 */
package com.jallarex.entity;

import java.util.List;

public class MAEntity {

    public int[] NS;

    public List<Data> list;

    public static class Data {

        public float[] MAS;
    }
}
