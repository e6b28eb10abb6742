/*
 * Singleton that owns the SQLite helper, wraps it with SqlBrite on the io scheduler, and keeps DAO
 * instances built by reflection around that wrapper. DBHelper calls into it for the schema. Each
 * table comes from a ModelInterface-annotated model class, with one column per declared field
 * typed from the Java type. On upgrade, each existing table's rows are converted through a chain
 * of models by inflateFromPreModel, and tables are created for new-version models that had none.
 */
package com.sina.sinamedia.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sina.sinamedia.app.SinaMediaApplication;
import com.sina.sinamedia.data.db.dao.BaseDao;
import com.sina.sinamedia.data.db.model.IModel;
import com.sina.sinamedia.data.db.model.ModelInterface;
import com.sina.sinamedia.data.db.model.ModelsManager;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import rx.schedulers.Schedulers;

/**<p>类说明: DB管理</p>
 */
public class DBManager {
    /**
     * Column type words for createTable. SQLite derives affinity from the name, so int and int64
     * get INTEGER, float REAL, text TEXT, blob BLOB and boolean NUMERIC.
     */
    public static final String INT_TYPE = "int";
    public static final String INT64_TYPE = "int64";
    public static final String TEXT_TYPE = "text";
    public static final String FLOAT_TYPE = "float";
    public static final String BLOb_TYPE = "blob";
    public static final String BOOLEAN_TYPE = "boolean";

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built manager.
     */
    private static volatile DBManager sManager = null;


    private HashMap<Class<? extends BaseDao>, BaseDao> mDaoMap = new HashMap<>();
    private DBHelper mDBHelper = null;
    private BriteDatabase mSqlBriteHelper = null;


    public static DBManager getInstance() {
        if (sManager == null) {
            synchronized (DBManager.class) {
                if (sManager == null) {
                    sManager = new DBManager();
                }
            }
        }
        return sManager;
    }

    /**
     * Reads the application context, so it must first run after the Application has set it in
     * onCreate.
     */
    private DBManager() {
        mDBHelper = new DBHelper(SinaMediaApplication.getAppContext());
        SqlBrite sqlBrite = SqlBrite.create();
        mSqlBriteHelper = sqlBrite.wrapDatabaseHelper(mDBHelper, Schedulers.io());
    }

    @SuppressWarnings("unchecked")
    public synchronized <T extends BaseDao> T getDaoInstance(Class<T> daoClass) {
        BaseDao baseDao = mDaoMap.get(daoClass);
        if (baseDao == null) {
            synchronized (DBManager.class) {
                if (baseDao == null) {
                    try {
                        Constructor<T> contructor = daoClass.getDeclaredConstructor(BriteDatabase.class);
                        contructor.setAccessible(true);
                        baseDao = contructor.newInstance(mSqlBriteHelper);
                        mDaoMap.put(daoClass, baseDao);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return (T) baseDao;
    }

    /**
     * Called by DBHelper.onCreate on a fresh database to create a table for each model listed for
     * that version.
     */
    void onDBCreated(SQLiteDatabase db, int dbVersion) {
        ArrayList<Class<IModel>> allModels = ModelsManager.getInstance().getAllModels(dbVersion);
        for (Class<IModel> model : allModels) {
            createTable(db, model);
        }
    }

    /**
     * Classes without ModelInterface are skipped. Each declared field becomes a column named after
     * it, in HashMap order rather than declaration order, and a field type with no mapping throws
     * UnknownError.
     */
    private void createTable(SQLiteDatabase db, Class<IModel> model) {
        ModelInterface modelAnnotation = model.getAnnotation(ModelInterface.class);
        if (modelAnnotation != null) {
            HashMap<String, Class> fieldMap = new HashMap<String, Class>();
            Field[] fields = model.getDeclaredFields();
            for (int i = 0; i < fields.length; ++i) {
                Field field = fields[i];
                String fieldName = field.getName();
                Class<?> clazz = field.getType();
                fieldMap.put(fieldName, clazz);
            }

            String tableName = modelAnnotation.tableName();

            StringBuffer createTableSql = new StringBuffer("CREATE TABLE " + tableName + " (");

            Set<String> keys = fieldMap.keySet();
            Iterator<String> itr = keys.iterator();
            while (itr.hasNext()) {
                String columnName = itr.next();
                Class<?> clazz = fieldMap.get(columnName);
                // Fields int id and String title in table t give CREATE TABLE t (id int,title
                // text), with columns in map order.
                if (clazz == int.class) {
                    createTableSql.append(columnName + " " + INT_TYPE + ",");
                } else if (clazz == long.class) {
                    createTableSql.append(columnName + " " + INT64_TYPE + ",");
                } else if (clazz == String.class) {
                    createTableSql.append(columnName + " " + TEXT_TYPE + ",");
                } else if (clazz == float.class || clazz == double.class) {
                    createTableSql.append(columnName + " " + FLOAT_TYPE + ",");
                } else if (clazz == byte[].class) {
                    createTableSql.append(columnName + " " + BLOb_TYPE + ",");
                } else if (clazz == boolean.class) {
                    createTableSql.append(columnName + " " + BOOLEAN_TYPE + ",");
                } else {
                    throw new UnknownError("Not Support Format " + clazz);
                }
            }

            // A model with no fields leaves no trailing comma, so no statement runs.
            if (createTableSql.toString().endsWith(",")) {
                createTableSql.deleteCharAt(createTableSql.length() - 1);
                createTableSql.append(")");
                db.execSQL(createTableSql.toString());
            }
        }
    }

    /**
     * Lists every table before changing any. A table with no model in either version is left
     * alone, since both lookups in upgradeTable return null and compare equal.
     */
    void onDBUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Cursor c = db
            .rawQuery("SELECT name FROM sqlite_master WHERE type='table' ORDER BY name", null);
        ArrayList<String> tabNames = new ArrayList<String>();
        while (c.moveToNext()) {
            tabNames.add(c.getString(c.getColumnIndex("name")));
        }
        c.close();

        for (String tabName : tabNames) {
            upgradeTable(tabName, db, oldVersion, newVersion);
        }

        ArrayList<Class<IModel>> allModels = ModelsManager.getInstance().getAllModels(newVersion);
        for (Class<IModel> model : allModels) {
            ModelInterface modelAnnotation = model
				.getAnnotation(ModelInterface.class);
            String tableName = modelAnnotation.tableName();
            int index = tabNames.indexOf(tableName);
            if (index != -1) {
                continue;
            }
            createTable(db, model);
        }
    }

    /**
     * When both versions use the same model class, nothing changes. When a model exists in only
     * one version, the table is dropped and, if a new model exists, recreated empty, so its rows
     * are lost. Otherwise the rows are copied through the model chain.
     */
    private void upgradeTable(String tabName, SQLiteDatabase db, int oldVersion, int newVersion) {
        ModelsManager modelsManager = ModelsManager.getInstance();
        Class<IModel> oldModel = modelsManager.getModel(tabName, oldVersion);
        Class<IModel> newModel = modelsManager.getModel(tabName, newVersion);
        if (oldModel == newModel) return;
        if (oldModel == null || newModel == null) {
            db.execSQL("drop table " + tabName);
            if (newModel != null) {
                createTable(db, newModel);
            }
            return;
        }
        ArrayList<Class<IModel>> upgradeModels = modelsManager.getModels(tabName, oldVersion,
            newVersion);
        // Sorted by fromDBVersion ascending. Rows are read as oldModel and the loop starts at
        // index 1, so with models A, B, C a row read as A passes through B.inflateFromPreModel and
        // then C.
        Collections.sort(upgradeModels, new Comparator<Class<IModel>>() {
            @Override
            public int compare(Class<IModel> lhs, Class<IModel> rhs) {
                ModelInterface ml = lhs.getAnnotation(ModelInterface.class);
                ModelInterface mr = rhs.getAnnotation(ModelInterface.class);
                return ml.fromDBVersion() - mr.fromDBVersion();
            }
        });
        String nativeName = tabName;
        String newName = newModel.getAnnotation(ModelInterface.class).tableName();
        // When the table keeps its name, the old table moves to a _temp name so the new one can be
        // created under the original name.
        if (newName.equals(nativeName)) {
            nativeName += "_temp";
        }
        db.execSQL("alter table " + tabName + " rename to " + nativeName);
        createTable(db, newModel);
        Cursor c = db.rawQuery("select * from " + nativeName, null);
        while (c.moveToNext()) {
            try {
                IModel obj = DBUtils.cursorToObject(c, oldModel);
                // A null from any step ends the chain, and that row is not inserted.
                for (int i = 1; i < upgradeModels.size() && obj != null; i++) {
                    Class<IModel> cls = upgradeModels.get(i);
                    IModel newObj = cls.newInstance();
                    obj = newObj.inflateFromPreModel(obj);
                }
                if (obj != null) {
                    db.insert(newName, null, DBUtils.generateContentValues(obj));
                }
            } catch (Exception e) {
                e.printStackTrace();
                c.close();
                throw new RuntimeException(e);
            }
        }
        c.close();
        // The old data is dropped only after every row has been copied.
        db.execSQL("drop table " + nativeName);
    }

}
