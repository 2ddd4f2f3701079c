package com.lordatra.lordatra.utils;

import com.lordatra.lordatra.main.dao.SortModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchUtils {

    /**
     * Case-insensitive substring match on the Chinese name. The keyword is quoted, so regex
     * characters in it match themselves. Returns the matching models in list order.
     */
    public static List searchCn(String keyword, List<SortModel> sortModelList) {
        List filterListCn = new ArrayList();

        Pattern pattern = Pattern.compile(Pattern.quote(keyword), Pattern.CASE_INSENSITIVE);

        for (int i = 0; i < sortModelList.size(); i++) {
            //中文
            Matcher matcher1 = pattern.matcher(sortModelList.get(i).getNameCn());
            if (matcher1.find()) {
                filterListCn.add(sortModelList.get(i));
            }
        }

        return filterListCn;

    }

    /**
     * Returns true when the text contains a CJK character (a single letter or only digits is
     * false). An empty string matches the digit pattern and is false.
     */
    public static boolean isChinese(String text) {

        Pattern pattern = Pattern.compile("[0-9]*"); // 判断是否为数字
        Pattern pattern1 = Pattern.compile("[a-zA-Z]"); // 判断是否为字母
        Pattern pattern2 = Pattern.compile("[\u4E00-\u9FA5]"); // 判断是否是中文

        if (pattern.matcher(text).matches()) {
            return false;
        } else if (pattern1.matcher(text).matches()) {
            return false;
        } else if (pattern2.matcher(text).find()) {
            return true;
        } else {
            return false;
        }
    }
}
