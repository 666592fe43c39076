/*
 * Builds one greenDAO session over an open SQLite database. For each of the four entity DAOs it
 * copies the shared configuration and gives the copy an identity scope of the requested type. It
 * then creates the DAO against that copy and registers it under its entity class. The getters
 * always return those same DAO instances, and clear() empties the identity caches that everything
 * loaded through this session shares.
 */
package com.brisavan.zigzagapp2.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pointDaoConfig;
    private final DaoConfig pointPhotoUrlDaoConfig;
    private final DaoConfig additionalDaoConfig;
    private final DaoConfig additional_valueDaoConfig;

    private final PointDao pointDao;
    private final PointPhotoUrlDao pointPhotoUrlDao;
    private final AdditionalDao additionalDao;
    private final Additional_valueDao additional_valueDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of one shared through the map
        // entry. A missing map entry makes clone() throw NullPointerException.
        pointDaoConfig = daoConfigMap.get(PointDao.class).clone();
        pointDaoConfig.initIdentityScope(type);

        pointPhotoUrlDaoConfig = daoConfigMap.get(PointPhotoUrlDao.class).clone();
        pointPhotoUrlDaoConfig.initIdentityScope(type);

        additionalDaoConfig = daoConfigMap.get(AdditionalDao.class).clone();
        additionalDaoConfig.initIdentityScope(type);

        additional_valueDaoConfig = daoConfigMap.get(Additional_valueDao.class).clone();
        additional_valueDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, so entities it loads get it through __setDaoSession and
        // can resolve their relations through the same session.
        pointDao = new PointDao(pointDaoConfig, this);
        pointPhotoUrlDao = new PointPhotoUrlDao(pointPhotoUrlDaoConfig, this);
        additionalDao = new AdditionalDao(additionalDaoConfig, this);
        additional_valueDao = new Additional_valueDao(additional_valueDaoConfig, this);

        // Keying each DAO by entity class lets the inherited generic session calls pick the right
        // DAO for an object.
        registerDao(Point.class, pointDao);
        registerDao(PointPhotoUrl.class, pointPhotoUrlDao);
        registerDao(Additional.class, additionalDao);
        registerDao(Additional_value.class, additional_valueDao);
    }
    
    /**
     * Only cached objects are dropped and rows stay in the database, so later loads build fresh
     * instances.
     */
    public void clear() {
        pointDaoConfig.getIdentityScope().clear();
        pointPhotoUrlDaoConfig.getIdentityScope().clear();
        additionalDaoConfig.getIdentityScope().clear();
        additional_valueDaoConfig.getIdentityScope().clear();
    }

    public PointDao getPointDao() {
        return pointDao;
    }

    public PointPhotoUrlDao getPointPhotoUrlDao() {
        return pointPhotoUrlDao;
    }

    public AdditionalDao getAdditionalDao() {
        return additionalDao;
    }

    public Additional_valueDao getAdditional_valueDao() {
        return additional_valueDao;
    }

}
