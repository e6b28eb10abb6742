/*
 * DAO for the users table: inserts User models through the inherited insert and exposes the
 * table's rows as a stream of User lists.
 */
package com.sina.sinamedia.data.db.dao;

import android.database.Cursor;

import com.sina.sinamedia.data.db.DBUtils;
import com.sina.sinamedia.data.db.model.User;
import com.squareup.sqlbrite.BriteDatabase;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class UserDao extends BaseDao {

    UserDao(BriteDatabase sqlBriteHelper) {
        super(sqlBriteHelper);
    }

    public void insertUser(User model) {
        insert(model);
    }

    /**
     * sqlbrite emits on subscription and again whenever the users table changes through this
     * BriteDatabase; each row maps to a User via DBUtils.cursorToObject.
     */
    public Observable<List<User>> getUser() {
        return mSqlBriteHelper.createQuery("users", "select * from users")
                .mapToList(new Func1<Cursor, User>() {
                    @Override
                    public User call(Cursor cursor) {
                        return DBUtils.cursorToObject(cursor, User.class);
                    }
                }).subscribeOn(Schedulers.io());
    }
}
