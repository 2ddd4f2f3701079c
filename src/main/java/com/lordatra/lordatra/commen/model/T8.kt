/*
 * Account snapshot read by Gson: the JSON key d fills dec through @SerializedName, and dec starts
 * as an empty DBean, so it holds zeros when no d key arrives.
 */
package com.lordatra.lordatra.commen.model

import com.google.gson.annotations.SerializedName

/**
 * Gson model of the account push {"t":8,"d":{login,balance,equity,margin,fmarginfree}}.
 */
class T8 {
    @SerializedName("d")
    var dec: DBean = DBean()

    class DBean {
        var login: Int = 0
        var balance: Double = 0.0
        var equity: Double = 0.0
        var margin: Double = 0.0
        var fmarginfree: Double = 0.0
    }
}
