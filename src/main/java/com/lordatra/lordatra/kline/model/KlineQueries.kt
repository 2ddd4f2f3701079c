package com.lordatra.lordatra.kline.model

/** K-line request body (keys l, p, s). */
typealias KlineQuery = C

/** Minute request body (keys e, p, r, s, t). */
typealias MinuteQuery = D
