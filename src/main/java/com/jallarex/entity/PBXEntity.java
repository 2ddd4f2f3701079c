/*
 * Carries six integer parameters M1 to M6, all zero until assigned, and a list of Data entries.
 * Each entry holds the six floats PBX1 to PBX6.
 */
package com.jallarex.entity;

import java.util.List;

public class PBXEntity {

    public int M1;

    public int M2;

    public int M3;

    public int M4;

    public int M5;

    public int M6;

    public List<Data> list;

    public static class Data {
        public float PBX1;

        public float PBX2;

        public float PBX3;

        public float PBX4;

        public float PBX5;

        public float PBX6;
    }


}
