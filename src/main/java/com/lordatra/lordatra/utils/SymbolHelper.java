/*
 * Builds the GMT zone used for symbol times from server settings: ServerTimeZone plus 1 when
 * summer time is on, for example 2 plus summer time gives "GMT+3", and -5 gives "GMT-5". With no
 * server bean, or an offset outside -12 to 12, it falls back to "GMT+0".
 */
package com.lordatra.lordatra.utils;

import com.lordatra.lordatra.kline.model.GroupEntity;
import com.lordatra.lordatra.kline.model.ServerBean;

import java.util.TimeZone;

public class SymbolHelper {

    private GroupEntity groupEntity;//品种组
    private ServerBean serverBean;//系统设置时区





    public void setServerBean(ServerBean serverBean) {
        this.serverBean = serverBean;
    }

    public String getZoneString() {

        if (serverBean == null) {
            return "GMT+0";
        } else {

            int offset = serverBean.Data.ServerTimeZone
                    + (serverBean.Data.IsOpenSummerTime ? 1 : 0);
            if (offset > 12 || offset < -12) {
                return "GMT+0";
            }
            return offset >= 0 ? "GMT+" + offset : "GMT" + offset;
        }
    }

    public TimeZone getTimeZone() {

        return TimeZone.getTimeZone(getZoneString());
    }


}
