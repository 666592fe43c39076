package com.brisavan.zigzagapp2.greendao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PointPhotoUrls".
 */
public class PointPhotoUrl {

    private Long id;
    private String PhotoUrl;
    private long star_Id;
    private long Sended;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PointPhotoUrlDao myDao;

    private Point point;
    private Long point__resolvedKey;


    public PointPhotoUrl() {
    }

    public PointPhotoUrl(Long id) {
        this.id = id;
    }

    public PointPhotoUrl(Long id, String PhotoUrl, long star_Id, long Sended) {
        this.id = id;
        this.PhotoUrl = PhotoUrl;
        this.star_Id = star_Id;
        this.Sended = Sended;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getPointPhotoUrlDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public long getStar_Id() {
        return star_Id;
    }

    public void setStar_Id(long star_Id) {
        this.star_Id = star_Id;
    }

    public long getSended() {
        return Sended;
    }

    public void setSended(long Sended) {
        this.Sended = Sended;
    }

    /** To-one relationship, resolved on first access. */
    public Point getPoint() {
        long __key = this.star_Id;
        if (point__resolvedKey == null || !point__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PointDao targetDao = daoSession.getPointDao();
            Point pointNew = targetDao.load(__key);
            synchronized (this) {
                point = pointNew;
            	point__resolvedKey = __key;
            }
        }
        return point;
    }

    public void setPoint(Point point) {
        if (point == null) {
            throw new DaoException("To-one property 'star_Id' has not-null constraint; cannot set to-one to null");
        }    
        synchronized (this) {
            this.point = point;
            star_Id = point.getId();
            point__resolvedKey = star_Id;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }    
        myDao.refresh(this);
    }

}
