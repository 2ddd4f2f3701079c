/*
 * Parses a sample quote JSON held in a field, Base64-decodes the q string of the first entry and
 * reads a fixed binary layout from it into a QuoteEntity: a 12-byte symbol, a float bid at offset
 * 12, a float ask at offset 16 and an int32 of seconds at offset 20, formatted as GMT time.
 */
package com.lordatra.lordatra;

import android.util.Base64;

import com.lordatra.lordatra.main.model.QuoteEntity;
import com.lordatra.lordatra.main.model.T0;
import com.lordatra.lordatra.utils.BitConverter;
import com.lordatra.lordatra.utils.GsonUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class TEST {
    private String json = "{\"t\":0,\"d\":[{\"q\":\"TlpESlBZAAAAAAAAgZWXQi+dl0K00qFc\"}]}";

    private void getJson() {
        T0 response = GsonUtils.parseJson(json, T0.class);
        String q = response.getD().get(0).getQ();
        QuoteEntity quoteEntity = new QuoteEntity();
        try {
            //Symbol 6个char\0\0\0\0\0\0
            quoteEntity.setSymbol(new String(Base64.decode(q, 0), 0, 12, "utf-8").trim());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //Bid
        float bid = BitConverter.ToFloat(Base64.decode(q, 0), 12);
        // Going through the float's decimal string keeps its short form in the double, e.g. 1.1f
        // becomes 1.1 rather than 1.100000023841858.
        quoteEntity.setBid(Double.parseDouble(String.valueOf(bid)));

        //Ask
        float ask = BitConverter.ToFloat(Base64.decode(q, 0), 16);
        quoteEntity.setAsk(Double.parseDouble(String.valueOf(ask)));

        //Time
        int seconds = BitConverter.ToInt32(Base64.decode(q, 0), 20);
        //转换时间戳
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Widened to long before multiplying so seconds * 1000 cannot overflow int.
        String times = sdf.format(new Date((long) seconds * 1000));
        quoteEntity.setTimeZone(times);

    }
}
