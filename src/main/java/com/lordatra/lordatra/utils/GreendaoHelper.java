/*
 * Opens lordatra.db once through MySQLiteOpenHelper and keeps one DaoSession in a static field for
 * the whole process.
 */
package com.lordatra.lordatra.utils;

import android.content.Context;

import com.lordatra.lordatra.main.dao.DaoMaster;
import com.lordatra.lordatra.main.dao.DaoSession;
import com.lordatra.lordatra.main.dao.SortModelDao;

/**
 * Holds the greenDAO session; App calls init once before any DaoToModelUtils call.
 */
public class GreendaoHelper {

    private static DaoSession daoSession;

    public static void init(Context context) {
        MySQLiteOpenHelper helper = new MySQLiteOpenHelper(context.getApplicationContext(), "lordatra.db", null);
        // getWritableDb opens or creates the database file and runs the helper's create or upgrade
        // callbacks before the master and its session are built.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    public static SortModelDao getSortModelDao() {
        return daoSession.getSortModelDao();
    }
}
