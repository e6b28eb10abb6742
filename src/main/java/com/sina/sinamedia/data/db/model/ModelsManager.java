/*
 * Process-wide registry of annotated model classes, built once on the first getInstance call with
 * lazy double-checked locking. The constructor copies the annotation values of the registered
 * classes (only User here) into private Model records. The lookups filter those records by table
 * name and database version and return the classes in registration order.
 */
package com.sina.sinamedia.data.db.model;

import java.util.ArrayList;

public class ModelsManager {
    private static volatile ModelsManager sInstance;

    @SuppressWarnings("unchecked")
    private ModelsManager() {
        addModel(User.class);
    }

    public static ModelsManager getInstance() {
        if (sInstance == null) {
            synchronized (ModelsManager.class) {
                if (sInstance == null) {
                    sInstance = new ModelsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Classes without the annotation are skipped silently. mModels is already set when the
     * constructor calls this, since field initializers run before the constructor body.
     */
    @SuppressWarnings("unchecked")
    private void addModel(Class cls) {
        ModelInterface annotation = (ModelInterface) cls.getAnnotation(ModelInterface.class);
        if (annotation != null) {
            Model m = new Model();
            m.cls = cls;
            m.tableName = annotation.tableName();
            m.endDBVersion = annotation.endDBVersion();
            m.fromDBVersion = annotation.fromDBVersion();
            mModels.add(m);
        }
    }

    private ArrayList<Model> mModels = new ArrayList<Model>();

    /**
     * Matches on fromDBVersion alone, inclusive at both ends: a model with fromDBVersion 2 is
     * returned for start 1 to 3 but not for 3 to 5, whatever its endDBVersion.
     */
    @SuppressWarnings("unchecked")
    public ArrayList<Class<IModel>> getModels(String tableName, int startDbVersion,
                                                int toDbVersion) {
        ArrayList<Class<IModel>> allCls = new ArrayList<Class<IModel>>();
        for (Model m : mModels) {
            if (m.tableName.equals(tableName) && m.fromDBVersion >= startDbVersion
                    && m.fromDBVersion <= toDbVersion) {
                allCls.add(m.cls);
            }
        }
        return allCls;
    }

    @SuppressWarnings("unchecked")
    public Class<IModel> getModel(String tableName, int dbVersion) {
        Class<IModel> rightClass = null;
        for (Model m : mModels) {
            if (m.tableName.equals(tableName) && dbVersion >= m.fromDBVersion
                    && dbVersion <= m.endDBVersion) {
                rightClass = m.cls;
                break;
            }
        }
        return rightClass;
    }

    public ArrayList<Class<IModel>> getAllModels(int dbVersion) {
        ArrayList<Class<IModel>> allCls = new ArrayList<Class<IModel>>();
        for (Model m : mModels) {
            if (dbVersion >= m.fromDBVersion && dbVersion <= m.endDBVersion) {
                allCls.add(m.cls);
            }
        }
        return allCls;
    }

    private static class Model {
        public Class<IModel> cls;
        public String tableName;
        public int fromDBVersion;
        public int endDBVersion;
    }
}
