/*
 * Carries N defaulting to 9, M1 and M2 both defaulting to 3, and a list of Data entries, each
 * holding K, D and J floats.
 */
package com.jallarex.entity;

import java.util.List;

/*
* 快速随机平均值
* */
public class KDEntity {

    public int N =9;

    public int M1=3;

    public int M2=3;

    public List<Data> list;


    public static class Data {

        public float K;

        public float D;

        public float J;
    }

}
