package com.lordatra.lordatra.utils;

import android.content.Context;
import android.os.Environment;

import com.lordatra.lordatra.App;

import java.io.File;

/**
 * Photo file paths inside the directories the FileProvider exposes.
 */
public class FileUtils {

    /**
     * A new .jpg path under the external files dir "Pictures", or the cache dir when external
     * storage is unavailable.
     */
    public static String generateImgePath() {
        Context context = App.getInst();
        // Null when external storage is not mounted.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        // Only a path is returned; no file is created. Two calls in the same millisecond get the
        // same name.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getPath();
    }
}
