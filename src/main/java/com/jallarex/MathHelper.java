/*
 * Collects candles and computes the AR and BR ratios as percentages over the last num of them; the
 * list keeps every added entry, and num only limits how far back each ratio reads.
 */
package com.jallarex;

import com.jallarex.entity.CandleEntity;

import java.util.ArrayList;
import java.util.List;

public class MathHelper {


    public List<CandleEntity> list;
    private int num;

    private MathHelper(int size) {
        this.num = size;
        list = new ArrayList<>();
    }

    public static MathHelper create(int size) {
        return new MathHelper(size);
    }

    public void add(CandleEntity data) {
        list.add(data);
    }

    public float getAR() {
        // The window starts num entries from the end, or at 0 when fewer exist. Example: High -
        // Open of 2 and 1 with Open - Low of 1 and 2 gives 3 / 3 * 100 = 100. If the lower sums
        // reach zero, float division yields infinity or NaN.
        int start = Math.max(0, list.size() - num);
        float up = 0;
        float down = 0;
        for (int i = start; i < list.size(); i++) {
            CandleEntity candleData = list.get(i);
            up += candleData.High - candleData.Open;
            down += candleData.Open - candleData.Low;
        }
        return up / down * 100;
    }

    public float getBR() {
        int start = Math.max(0, list.size() - num);
        float up = 0;
        float down = 0;
        for (int i = start; i < list.size(); i++) {
            // The first entry in the list has no previous close, so its own close is used; every
            // other entry measures its High and Low against the prior candle's Close.
            if (i == 0) {
                CandleEntity candleData = list.get(i);
                up += candleData.High - candleData.Close;
                down += candleData.Close - candleData.Low;
            } else {
                CandleEntity candleData = list.get(i);
                CandleEntity preData = list.get(i - 1);
                up += candleData.High - preData.Close;
                down += preData.Close - candleData.Low;
            }
        }
        return up / down * 100;
    }
}
