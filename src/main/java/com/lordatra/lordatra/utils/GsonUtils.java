/*
 * Wraps one shared Gson instance for parsing JSON; a single Gson can be reused across calls and
 * threads.
 */
package com.lordatra.lordatra.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordatra.lordatra.kline.model.SymbolSessionsEntity;

import java.util.List;

public class GsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T parseJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    /**
     * Parses a stored session list such as [[{"o":"...","c":"..."}],...] (SortModel
     * QuoteSessions/TradeSessions).
     */
    public static List<List<SymbolSessionsEntity>> jsonToSymbolSessionsEntityList(String json) {
        // The anonymous TypeToken subclass keeps the nested generic type, which a class literal
        // cannot express, so Gson builds inner lists of SymbolSessionsEntity.
        return GSON.fromJson(json, new TypeToken<List<List<SymbolSessionsEntity>>>() {
        }.getType());
    }
}
