/*
 * Turns a type-5 JSON symbol list into SortModel rows, but only when getSortModelAllList returns
 * null. Each row is filled from its source entry; categorySort then assigns a type group, a
 * Chinese name, recommend and optional flags, and bid and ask states against close. Each row is
 * inserted one at a time, and the "setGreendao" event with 1 is posted once the loop finishes.
 */
package com.lordatra.lordatra.utils;

import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lordatra.lordatra.main.dao.SortModel;
import com.lordatra.lordatra.main.model.AllShortModel;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SortModelUtils {
    /**
     * Only type 5 messages are handled, and only when getSortModelAllList returns null. A missing
     * t leaves type at 0, so the message is ignored.
     */
    public static void toInsertDao(String message) throws JSONException {
        // Invalid JSON throws JSONException to the caller; only a missing or non-integer t is
        // caught below.
        JSONObject jsonObject = new JSONObject(message);
        int type = 0;
        try {
            type = jsonObject.getInt("t");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The stored list is read for every message, before the type is checked.
        List<SortModel> sortModelAllList = DaoToModelUtils.getSortModelAllList();
        if (type == 5 && sortModelAllList == null) {
            DaoToModelUtils.deleteSort();
            try {
                AllShortModel allShortModel = GsonUtils.parseJson(message, AllShortModel.class);
                // A new SortModel is filled and inserted on each pass.
                for (int i = 0; i < allShortModel.getD().size(); i++) {
                    SortModel sortModel = new SortModel();
                    sortModel.setAsk(allShortModel.getD().get(i).getA());
                    sortModel.setBid(allShortModel.getD().get(i).getB());
                    sortModel.setHigh(allShortModel.getD().get(i).getH());
                    sortModel.setLow(allShortModel.getD().get(i).getL());
                    sortModel.setOpen(allShortModel.getD().get(i).getOp());
                    sortModel.setClose(allShortModel.getD().get(i).getCl());
                    sortModel.setSpread(allShortModel.getD().get(i).getY());
                    sortModel.setDigits(allShortModel.getD().get(i).getD());
                    sortModel.setCurrency(allShortModel.getD().get(i).getC());
                    // categorySort reads the name, so it is set first.
                    sortModel.setNameEn(allShortModel.getD().get(i).getN());
                    categorySort(sortModel);
                    sortModel.setTradeMode(allShortModel.getD().get(i).getU());
                    DaoToModelUtils.insetSort(sortModel);
                }
                // Posted only after every row is inserted; an exception partway through skips the
                // event.
                LiveEventBus.get().with("setGreendao", Integer.class).post(1);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("添加数据到数据库", "方法错误");
            }
        }

    }

    /**
     * Unlisted names keep type 0 and get no Chinese name, and the flags are only ever set to true,
     * so other symbols keep their existing values. A null name makes the string switch throw
     * NullPointerException.
     */
    public static void categorySort(SortModel sortModel) {
        String nameEn = sortModel.getNameEn();
        int type = 0;
        // Type 1 goes to names such as EURUSD and USDJPY, 2 to GOLD, UKOIL, USOIL, XAGUSD, XAUUSD
        // and SILVER, and 3 to index names such as US500 and HK50. EURUSD, GBPUSD, EURGBP, NZDJPY
        // and USDCNH are both recommended and optional; EURCHF, NZDUSD, USDJPY and USDHKD are only
        // optional.
        switch (nameEn) {
            case "EURUSD":
                type = 1;
                sortModel.setNameCn("欧元美元");
                sortModel.setIsRecommend(true);
                sortModel.setIsOptional(true);
                break;
            case "GBPUSD":
                type = 1;
                sortModel.setNameCn("英镑美元");
                sortModel.setIsRecommend(true);
                sortModel.setIsOptional(true);
                break;
            case "GOLD":
                type = 2;
                sortModel.setNameCn("伦敦金");
                break;
            case "AUDJPY":
                type = 1;
                sortModel.setNameCn("澳大利亚元日元");
                break;
            case "AUDNZD":
                type = 1;
                sortModel.setNameCn("澳大利亚元新西兰元");
                break;
            case "AUDUSD":
                type = 1;
                sortModel.setNameCn("澳大利亚元美元");
                break;
            case "CADJPY":
                type = 1;
                sortModel.setNameCn("加拿大元日元");
                break;
            case "EURAUD":
                type = 1;
                sortModel.setNameCn("欧元澳元");
                break;
            case "EURCHF":
                type = 1;
                sortModel.setNameCn("欧元瑞郎");
                sortModel.setIsOptional(true);
                break;
            case "EURGBP":
                type = 1;
                sortModel.setNameCn("欧元英镑");
                sortModel.setIsOptional(true);
                sortModel.setIsRecommend(true);
                break;
            case "GBPAUD":
                type = 1;
                sortModel.setNameCn("英镑澳大利亚元");
                break;
            case "GBPCHF":
                type = 1;
                sortModel.setNameCn("英镑瑞士法郎");
                break;
            case "GBPJPY":
                type = 1;
                sortModel.setNameCn("英镑日元");
                break;
            case "NZDJPY":
                type = 1;
                sortModel.setNameCn("新西兰元日元");
                sortModel.setIsRecommend(true);
                sortModel.setIsOptional(true);
                break;
            case "NZDUSD":
                type = 1;
                sortModel.setNameCn("新西兰元美元");
                sortModel.setIsOptional(true);
                break;
            case "UKOIL":
                type = 2;
                sortModel.setNameCn("布伦特原油");
                break;
            case "US500":
                type = 3;
                sortModel.setNameCn("标准普尔500指数");
                break;
            case "USOIL":
                type = 2;
                sortModel.setNameCn("美国西德克萨斯中质原油");
                break;
            case "XAGUSD":
                type = 2;
                sortModel.setNameCn("伦敦银");
                break;
            case "XAUUSD":
                type = 2;
                // GOLD and XAUUSD share this Chinese name, as SILVER and XAGUSD share theirs.
                sortModel.setNameCn("伦敦金");
                break;
            case "GER30":
                type = 3;
                sortModel.setNameCn("德国指数");
                break;
            case "USDCAD":
                type = 1;
                sortModel.setNameCn("美元加拿大元");
                break;
            case "USDCHF":
                type = 1;
                sortModel.setNameCn("美元瑞士法郎");
                break;
            case "USDJPY":
                type = 1;
                sortModel.setNameCn("美元日元");
                sortModel.setIsOptional(true);
                break;
            case "DollarIndex":
                type = 3;
                sortModel.setNameCn("美元指数");
                break;
            case "SILVER":
                type = 2;
                sortModel.setNameCn("伦敦银");
                break;
            case "USDCNH":
                type = 1;
                sortModel.setNameCn("美元人民币");
                sortModel.setIsRecommend(true);
                sortModel.setIsOptional(true);
                break;
            case "NAS100":
                type = 3;
                sortModel.setNameCn("纳斯达克100指数");
                break;
            case "JPN225":
                type = 3;
                sortModel.setNameCn("日本日经225指数");
                break;
            case "US30":
                type = 3;
                sortModel.setNameCn("道琼斯工业平均指数");
                break;
            case "USDHKD":
                type = 1;
                sortModel.setNameCn("美元港币");
                sortModel.setIsOptional(true);
                break;
            case "HK50":
                type = 3;
                sortModel.setNameCn("香港股票指数");
                break;
        }
        sortModel.setType(type);
        // Equality counts as up: bid 1.1000 with close 1.1000 gives Type_B 1.
        if (isCompareTo(sortModel.getBid(), sortModel.getClose())) {
            sortModel.setType_B(1);
        } else {
            sortModel.setType_B(0);
        }
        if (isCompareTo(sortModel.getAsk(), sortModel.getClose())) {
            sortModel.setType_A(1);
        } else {
            sortModel.setType_A(0);
        }
    }

    /**
     * BigDecimal(double) keeps each value's exact binary expansion, so for finite inputs this is
     * bid1 >= bid2.
     */
    private static Boolean isCompareTo(double bid1, double bid2) {
        BigDecimal bidBig = new BigDecimal(bid1);
        BigDecimal closeBig = new BigDecimal(bid2);
        return bidBig.compareTo(closeBig) >= 0 ? true : false;
    }
}
