package com.lordatra.lordatra.commen.model

/**
 * Outgoing order {"t":3,"d":{c,t,d,p,v,l,k,s,y}}; Gson uses the field names as keys.
 */
class T3 {
    /**
     * The default is 0; set it to 3 before sending an order.
     */
    var t: Int = 0
    /**
     * Gson leaves out a null d.
     */
    var d: DBean? = null

    class DBean {
        var c: Int = 0
        var t: Int = 0
        var d: Int = 0
        var p: Double = 0.0
        var v: Int = 0
        var l: Double = 0.0
        var k: Double = 0.0
        var s: String = ""
        // Left null on market orders, so Gson leaves "y" out.
        var y: Int? = null
    }
}
