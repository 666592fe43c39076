/*
 * Wraps the app's greenDAO database for the rest of the program. The constructor opens a writable
 * database, creates the master and one session, takes the four DAOs and opens a full-table cursor
 * on each table. The insert and delete-all helpers work through the DAOs and then requery the
 * matching cursor so it reflects the change. close() releases the cursors and then the database,
 * so it must be the last call. If setup throws, the exception is only printed, and fields not yet
 * assigned stay null.
 */
package com.brisavan.zigzagapp2.greendao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DataBaseHelper{
    public static final String DATABASE_NAME = "com.brisavan.zigzag-db";
    private SQLiteDatabase mSQLiteDatabase;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;
    private PointDao mPointDao;
    private PointPhotoUrlDao mUrlDao;
    private Cursor mPointCursor;
    private Cursor mUrlsCursor;
    private Cursor mAdditionalCursor;
    private Cursor mAdditionalValueCursor;


    private AdditionalDao mAdditionalDao;
    private Additional_valueDao mAdditionalValueDao;

    public DataBaseHelper(Context context) {
        try {
            // The third argument is the cursor factory; null selects the default one.
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, DATABASE_NAME, null);
            mSQLiteDatabase = helper.getWritableDatabase();
            mDaoMaster = new DaoMaster(mSQLiteDatabase);
            mDaoSession = mDaoMaster.newSession();
            mPointDao = mDaoSession.getPointDao();
            // With no selection, grouping or order, the query returns every row and column of the
            // table. The cursor stays open until close().
            mPointCursor = mSQLiteDatabase.query(mPointDao.getTablename(), mPointDao.getAllColumns(), null,
                    null, null, null, null);

            mUrlDao = mDaoSession.getPointPhotoUrlDao();
            mUrlsCursor = mSQLiteDatabase.query(mUrlDao.getTablename(), mUrlDao.getAllColumns(), null,
                    null, null, null, null);

            mAdditionalDao = mDaoSession.getAdditionalDao();
            mAdditionalCursor = mSQLiteDatabase.query(mAdditionalDao.getTablename(), mAdditionalDao.getAllColumns(), null,
                    null, null, null, null);

            mAdditionalValueDao = mDaoSession.getAdditional_valueDao();
            mAdditionalValueCursor = mSQLiteDatabase.query(mAdditionalValueDao.getTablename(), mAdditionalValueDao.getAllColumns(), null,
                    null, null, null, null);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The cursors are closed before the database they read from. After a failed constructor this
     * throws NullPointerException on the first cursor that was never set.
     */
    public void close(){
        mPointCursor.close();
        mUrlsCursor.close();
        mAdditionalCursor.close();
        mAdditionalValueCursor.close();
        mSQLiteDatabase.close();
    }

    /**
     * Get-or-create: key 7 with no stored row inserts new Point(7) and returns it, and a second
     * call with 7 loads that row instead of adding another.
     */
    public Point takePointByKey(long key){
        Point point = mPointDao.load(key);
        if (point == null){
            point = new Point(key);
            insertPoint(point);
        }
        return point;
    }

    public Point getPointByKey(long key){
        return mPointDao.load(key);
    }

    /**
     * Replace by key: an object that already has id 5 first has row 5 deleted, then is inserted
     * again with its current values. An object with a null id is simply inserted and gets a new
     * id.
     */
    public void insertUrl(PointPhotoUrl urlObject){
        if (mUrlDao.getKey(urlObject) != null){
            mUrlDao.delete(urlObject);
        }
        mUrlDao.insert(urlObject);
        mUrlsCursor.requery();
    }

    /**
     * Uses the same delete-then-insert replacement as insertUrl, here for Additional rows.
     */
    public void insertAdditional (Additional additional){
        if (mAdditionalDao.getKey(additional) != null){
            mAdditionalDao.delete(additional);
        }
        mAdditionalDao.insert(additional);
        mAdditionalCursor.requery();
    }

    public void insertAdditionalValue (Additional_value value){
        if (mAdditionalValueDao.getKey(value) != null){
            mAdditionalValueDao.delete(value);
        }
        mAdditionalValueDao.insert(value);
        mAdditionalValueCursor.requery();
    }

    public boolean isPointExist(long pointId){
        return (mPointDao.load(pointId) != null);
    }

    /**
     * The returned Long is unboxed, so a point without an id throws NullPointerException.
     */
    public long getPointKey(Point point){
        return mPointDao.getKey(point);
    }

    public void deleteAllPoints(){
        mPointDao.deleteAll();
        mPointCursor.requery();
    }

    /**
     * Child photo URL rows are deleted before the point itself. Both delete() calls throw
     * DaoException if the entities are not attached to a session.
     */
    public void deletePoint(Point point){
        for (PointPhotoUrl url : point.getPhotoUrls()){
            url.delete();
        }
        point.delete();
    }

    public void deleteAllUrls(){
        mUrlDao.deleteAll();
        mUrlsCursor.requery();
    }

    /**
     * No existing row is removed first, so inserting a point whose id is already stored fails on
     * the primary key.
     */
    public void insertPoint(Point point){
        mPointDao.insert(point);
        mPointCursor.requery();
    }

}
