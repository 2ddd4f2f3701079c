package com.lordatra.lordatra.main.model;

import java.util.List;

/**
 * Gson model of a quote tick {"t":0,"d":[{"q":"<Base64 record>"}]}.
 */
public class T0 {

    /**
     * Null when the tick has no d; each element holds one record.
     */
    private List<DBean> d;

    public List<DBean> getD() {
        return d;
    }

    public static class DBean {
        /**
         * Base64 of the binary quote record (symbol, bid, ask, time).
         */
        private String q;

        /**
         * Still Base64 text; decode it before reading the binary fields.
         */
        public String getQ() {
            return q;
        }
    }
}
