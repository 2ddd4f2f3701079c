/*
 * Decodes a drawable resource at reduced size in two passes. The first, bounds-only decode reads
 * the image's dimensions, getSimpleSize turns them into an integer sample factor, and the second
 * decode produces the scaled bitmap.
 */
package com.jallarex.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitMapUtil {

    /**
     * 根据计算的inSampleSize，得到压缩后图片
     */
    public static Bitmap createBitMap(Resources res, int reqWidth, int reqHeight, int resId) {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // RGB_565 takes two bytes per pixel instead of four, and the same options object carries
        // this setting into the second, real decode.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        BitmapFactory.decodeResource(res, resId, options);
        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = getSimpleSize(options.outWidth, options.outHeight, reqWidth, reqHeight);
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // This call reuses the first call's options object, so both the RGB_565 setting and the
        // computed sample size apply here.
        return BitmapFactory.decodeResource(res, resId, options);
    }

    //计算压缩比例 根据宽高来看，哪个大压缩比就大 1表示不压缩
    public static int getSimpleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
        int simpleSize = 1;
        // Only the longer side is checked; a square image is checked by its width.
        if (outWidth >= outHeight && outWidth > reqWidth) {
            // Integer division truncates, so the factor never exceeds the true ratio. For example,
            // width 1000 with reqWidth 300 gives 3, and the decoded side stays at or above the
            // requested size; a zero reqWidth here throws ArithmeticException.
            simpleSize = outWidth / reqWidth;
        } else if (outWidth < outHeight && outHeight > reqHeight) {
            simpleSize = outHeight / reqHeight;
        }
        // A negative requested size makes the quotient zero or negative, and this clamps it back
        // to 1, which means no scaling.
        if (simpleSize < 1) {
            simpleSize = 1;
        }
        return simpleSize;
    }

}
