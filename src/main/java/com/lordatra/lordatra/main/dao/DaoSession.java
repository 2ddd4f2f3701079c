/*
 * Holds the greenDAO session for the SortModel table. The constructor copies the shared SortModel
 * DAO config, gives it an identity scope of the requested type, builds the DAO on it and registers
 * it for the entity class. clear() empties that identity scope.
 */
package com.lordatra.lordatra.main.dao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sortModelDaoConfig;

    private final SortModelDao sortModelDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up below private to this session; the map must hold
        // an entry for SortModelDao or this throws.
        sortModelDaoConfig = daoConfigMap.get(SortModelDao.class).clone();
        sortModelDaoConfig.initIdentityScope(type);

        sortModelDao = new SortModelDao(sortModelDaoConfig, this);

        registerDao(SortModel.class, sortModelDao);
    }
    
    public void clear() {
        sortModelDaoConfig.clearIdentityScope();
    }

    public SortModelDao getSortModelDao() {
        return sortModelDao;
    }

}
