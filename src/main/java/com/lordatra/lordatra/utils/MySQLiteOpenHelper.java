/*
 * greenDAO open helper whose schema upgrade runs MigrationHelper.migrate for the SortModel table,
 * with listener callbacks that create and drop all tables through DaoMaster.
 */
package com.lordatra.lordatra.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.lordatra.lordatra.main.dao.DaoMaster;
import com.lordatra.lordatra.main.dao.SortModelDao;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    public MySQLiteOpenHelper(Context context, String name,
                              SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // The listener lets MigrationHelper recreate every table, with SortModelDao named as the
        // table to migrate.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {

            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }
            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        //升级时迁移的表
        }, SortModelDao.class);

    }
}
