/*
 * Defines a callback pair: onSelected receives a candle with its position, and onHide takes no
 * arguments.
 */
package com.jallarex.listener;

import com.jallarex.entity.CandleEntity;

public interface OnSelectedListener {
    //选中显示数据
    public void onSelected(CandleEntity data, int position);

    public void onHide();
}
