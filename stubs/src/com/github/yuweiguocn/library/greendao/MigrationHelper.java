// Stands in for the greenDAO MigrationHelper library (com.github.yuweiguocn.library.greendao).
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Re-creates the tables of the given DAOs and keeps the rows of the columns that remain. */
public final class MigrationHelper {
    private MigrationHelper() {
    }

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<DaoConfig> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig config = new DaoConfig(db, daoClass);
            if (tableExists(db, config.tablename)) {
                db.execSQL("DROP TABLE IF EXISTS " + quote(temp(config)));
                db.execSQL("CREATE TEMPORARY TABLE " + quote(temp(config))
                        + " AS SELECT * FROM " + quote(config.tablename));
                saved.add(config);
            }
        }
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);
        for (DaoConfig config : saved) {
            List<String> kept = new ArrayList<>(Arrays.asList(config.allColumns));
            Cursor cursor = db.rawQuery("SELECT * FROM " + quote(temp(config)) + " LIMIT 0", null);
            kept.retainAll(Arrays.asList(cursor.getColumnNames()));
            cursor.close();
            if (!kept.isEmpty()) {
                StringBuilder columns = new StringBuilder();
                for (String column : kept) {
                    columns.append(columns.length() == 0 ? "" : ",").append(quote(column));
                }
                db.execSQL("INSERT INTO " + quote(config.tablename) + " (" + columns + ") SELECT "
                        + columns + " FROM " + quote(temp(config)));
            }
            db.execSQL("DROP TABLE " + quote(temp(config)));
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static String temp(DaoConfig config) {
        return config.tablename + "_TEMP";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
