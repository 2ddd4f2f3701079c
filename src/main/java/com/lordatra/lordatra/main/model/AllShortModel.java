/*
 * Gson-mapped symbol table: d holds one DBean for each symbol, with its prices, display digits and
 * session lists. Gson writes the private fields by matching their short names to the JSON keys. It
 * ignores keys with no matching field, so a renamed field would lose its value without an error.
 * The getters only read.
 */
package com.lordatra.lordatra.main.model;

import com.lordatra.lordatra.kline.model.SymbolSessionsEntity;

import java.util.List;

/**
 * Gson model of the symbol table {"t":5,"d":[...]}.
 */
public class AllShortModel {

    /**
     * This top-level d is the list of symbols; DBean has its own int d, a separate key at the
     * inner level.
     */
    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    /**
     * One symbol: n name, a/b ask/bid, h/l high/low, op/cl open/close, y spread, d digits,
     * c currency, u trade mode, q/t quote and trade sessions.
     */
    public static class DBean {
        private String n;
        private double a;
        private double b;
        private double h;
        private double l;
        private double op;
        private double cl;
        private double y;
        private int d;
        private String c;
        private int u;
        /**
         * Both session fields share the nested list-of-lists shape that
         * GsonUtils.jsonToSymbolSessionsEntityList reads from stored JSON.
         */
        private List<List<SymbolSessionsEntity>> q;
        private List<List<SymbolSessionsEntity>> t;

        public String getN() {
            return n;
        }

        public double getA() {
            return a;
        }

        public double getB() {
            return b;
        }

        public double getH() {
            return h;
        }

        public double getL() {
            return l;
        }

        public double getOp() {
            return op;
        }

        public double getCl() {
            return cl;
        }

        public double getY() {
            return y;
        }

        public int getD() {
            return d;
        }

        public String getC() {
            return c;
        }

        public int getU() {
            return u;
        }

        public List<List<SymbolSessionsEntity>> getQ() {
            return q;
        }

        public List<List<SymbolSessionsEntity>> getT() {
            return t;
        }
    }
}
