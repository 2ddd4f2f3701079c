/*
 * Static helpers turn double prices into rounded differences, percentage changes and profit
 * amounts, using BigDecimal and rounding half-up. Every method builds its BigDecimals straight
 * from the double arguments, so the exact binary value of each double is what gets subtracted. The
 * String results strip trailing zeros and use plain notation, except income, which keeps its fixed
 * scale. The Double results are converted back through doubleValue.
 */
package com.lordatra.lordatra.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigdecimalUtils {
    /**
     * 增长率例如百分之23.87
     * */
    public static String growthRate(double newPrice,double oldPrice,int scale) {
        // new BigDecimal(double) keeps the double's full binary expansion, so 0.1 enters as
        // 0.1000000000000000055…; only the final divide rounds it.
        BigDecimal decimal1 = new BigDecimal(newPrice);
        BigDecimal decimal2 = new BigDecimal(oldPrice);
        // Throws ArithmeticException when oldPrice is zero. Example: new 1.2387, old 1, scale 2
        // gives "23.87"; a 100% rise gives "100".
        return decimal1.subtract(decimal2).multiply(new BigDecimal("100")).divide(decimal2, scale, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /**
     * 点差绝对值
     * */
    public static String spread(double newPrice,double oldPrice,int scale) {
        BigDecimal decimal1 = new BigDecimal(newPrice);
        BigDecimal decimal2 = new BigDecimal(oldPrice);
        BigDecimal result;
        // Subtracting the smaller price from the larger one gives a non-negative gap, and equal
        // prices reach the else branch and print as "0". Example: 5.5 and 3.25 at scale 2 give
        // "2.25" whichever order they are passed in.
        if (decimal1.compareTo(decimal2)>0) {
            result = decimal1.subtract(decimal2).setScale(scale, RoundingMode.HALF_UP);
        } else {
            result = decimal2.subtract(decimal1).setScale(scale, RoundingMode.HALF_UP);
        }
        return result.stripTrailingZeros().toPlainString();
    }

    /**
     * 点差
     * */
    public static Double spreadDouble(double newPrice,double oldPrice,int scale) {
        BigDecimal decimal1 = new BigDecimal(newPrice);
        BigDecimal decimal2 = new BigDecimal(oldPrice);
        // Unlike spread, this keeps the sign: new 3.25, old 5.5, scale 2 returns -2.25.
        return decimal1.subtract(decimal2).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * 按小数位数换算的点差绝对值
     * */
    public static Double spreadDigits(double newPrice, double oldPrice, Float digits) {
        BigDecimal decimal1 = new BigDecimal(newPrice);
        BigDecimal decimal2 = new BigDecimal(oldPrice);
        BigDecimal result;
        if (decimal1.compareTo(decimal2)>0) {
            // The multiplier is 10^(digits-1), so digits 2 scales the gap by 10 and digits 0 by 0.1.
            // The scale is digits truncated to an int.
            result = decimal1.subtract(decimal2).multiply(BigDecimal.ONE.scaleByPowerOfTen(digits.intValue() - 1)).setScale(digits.intValue(), RoundingMode.HALF_UP);
        } else {
            result = decimal2.subtract(decimal1).multiply(BigDecimal.ONE.scaleByPowerOfTen(digits.intValue() - 1)).setScale(digits.intValue(), RoundingMode.HALF_UP);
        }
        // Example with digits 2, new 1.5, old 1.25: the gap 0.25 times 10 is 2.50 at scale 2,
        // returned as 2.5.
        return result.doubleValue();
    }


    //利润
    public static String income(double salePrice, double buyPrice, double tickValue, int tickSize) {
        // The price difference is multiplied by tickValue and rounded to tickSize decimals,
        // keeping trailing zeros. Sale 5.5, buy 3.25, tickValue 2, tickSize 2 gives "4.50", and a
        // loss comes out negative.
        return  new BigDecimal(salePrice).subtract(new BigDecimal(buyPrice)).multiply(new BigDecimal(tickValue)).setScale(tickSize, RoundingMode.HALF_UP).toPlainString();
    }
}
