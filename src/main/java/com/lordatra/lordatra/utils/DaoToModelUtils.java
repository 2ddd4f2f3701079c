/*
 * Wraps the greenDAO SortModel table, reached through GreendaoHelper, with calls to clear it,
 * insert, update and load rows, and look rows up by name. Names can be matched either as a
 * substring or exactly. Each method fetches the DAO again and keeps no state between calls.
 */
package com.lordatra.lordatra.utils;

import com.lordatra.lordatra.main.dao.SortModel;
import com.lordatra.lordatra.main.dao.SortModelDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public class DaoToModelUtils {
    //删除所有缓存的Sort
    public static void deleteSort() {
        SortModelDao dao = GreendaoHelper.getSortModelDao();
        // deleteAll runs only when count reports rows, so clearing an empty table issues no
        // delete.
        if (dao.count()>0) {
            dao.deleteAll();
        }
    }

    //插入单个的Sort
    public static void insetSort(SortModel sortModel) {
        GreendaoHelper.getSortModelDao().insert(sortModel);
    }

    //根据简称查询
    public static List<SortModel> QueryCn(String nameCn) {
        SortModelDao dao = GreendaoHelper.getSortModelDao();
        QueryBuilder qb = dao.queryBuilder();

        // The argument is wrapped in % wildcards to match a substring, and any % or _ inside it
        // also act as LIKE wildcards.
        qb.where(SortModelDao.Properties.NameCn.like("%"+nameCn+"%"));
        return qb.list();
    }

    //根据英文名称查询
    public static List<SortModel> QueryEn(String nameEn) {
        SortModelDao dao = GreendaoHelper.getSortModelDao();
        QueryBuilder qb = dao.queryBuilder();

        qb.where(SortModelDao.Properties.NameEn.like("%"+nameEn+"%"));
        return qb.list();
    }

    //更新
    public static void updata(SortModel sortModel) {
        SortModelDao dao = GreendaoHelper.getSortModelDao();
        // updateInTx wraps this single update in its own transaction.
        dao.updateInTx(sortModel);
    }

    //获取第一个SortModel
    public static SortModel getSortModel() {
        SortModelDao dao = GreendaoHelper.getSortModelDao();
        if (dao.count()>0) {
            // The whole table is loaded only to return its first row. An empty table yields a
            // fresh, unsaved SortModel rather than null.
            return dao.loadAll().get(0);
        }
        return new SortModel();
    }

    //获取SortModel的list
    public static List<SortModel> getSortModelAllList() {
        SortModelDao dao = GreendaoHelper.getSortModelDao();
        if (dao!=null) {
            return dao.loadAll();
        }
        return null;
    }

    /**
     * 通过外币名称获取外币信息
     */
    public static SortModel getSortMode(String name) {
        SortModelDao dao = GreendaoHelper.getSortModelDao();
        QueryBuilder qb = dao.queryBuilder();
        qb.where(SortModelDao.Properties.NameEn.eq(name));
        // unique returns null when no row has this NameEn and throws when more than one row
        // matches.
        return (SortModel) qb.unique();
    }

}
