/*
 * Carries N1 and N2, zero until assigned, and a list of entries, each holding an int UpDown, a
 * volume, and MA5 and MA10 floats.
 */
package com.jallarex.entity;

import java.util.List;

public class VolumeEntity {

    public int N1;

    public int N2;

    public List<Data> list;

    public static class Data {

        public int UpDown;

        public float Volume;

        public float MA5;

        public float MA10;
    }

}
