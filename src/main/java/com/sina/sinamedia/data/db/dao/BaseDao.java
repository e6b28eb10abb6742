/*
 * Base for DAOs that share one BriteDatabase. insert reads a model's ModelInterface annotation to
 * find its table and version range, turns the model into ContentValues through DBUtils, and writes
 * the row.
 */
package com.sina.sinamedia.data.db.dao;

import android.content.ContentValues;

import com.sina.sinamedia.data.db.DBUtils;
import com.sina.sinamedia.data.db.model.IModel;
import com.sina.sinamedia.data.db.model.ModelInterface;
import com.squareup.sqlbrite.BriteDatabase;

public abstract class BaseDao {

    protected BriteDatabase mSqlBriteHelper;

    BaseDao(BriteDatabase sqlBriteHelper) {
        mSqlBriteHelper = sqlBriteHelper;
    }

    /**
     * Returns the new row id from BriteDatabase.insert, or -1 for a null model; throws when the
     * class lacks the annotation or its conversion yields null.
     */
    protected long insert(IModel model) {
        if (model == null) {
            return -1;
        }

        Class cls = model.getClass();
        ModelInterface info = (ModelInterface) cls
                .getAnnotation(ModelInterface.class);
        if (info == null) {
            throw new UnsupportedOperationException("No Annotation Info");
        }

        String tableName = info.tableName();

        // The model's version range must cover version 2: fromDBVersion 1 with the default
        // endDBVersion passes, while fromDBVersion 3 throws.
        if (2 < info.fromDBVersion()
                || 2 > info.endDBVersion()) {
            throw new UnsupportedOperationException(
                    "You can not use previously model");
        }

        ContentValues contentValues = DBUtils.generateContentValues(model);
        if (contentValues == null) {
            throw new UnsupportedOperationException(
                    "Convert to ContentValues Failed");
        }
        return mSqlBriteHelper.insert(tableName, contentValues);
    }
}
