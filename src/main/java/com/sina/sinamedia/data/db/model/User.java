/*
 * Model with three public string fields, filled directly or copied from an earlier model.
 */
package com.sina.sinamedia.data.db.model;

/**
 * A signed-in user as kept in the "users" table.
 */
@ModelInterface(tableName = "users", fromDBVersion = 1)
public class User implements IModel {
    public String uid;
    public String nickName;
    public String avatar;

    public User() {
    }

    @Override
    public IModel inflateFromPreModel(IModel oldModel) {
        // Copies only when the old model is a User; otherwise the fields stay as they are, and
        // this is returned either way.
        if (oldModel instanceof User) {
            User old = (User) oldModel;
            uid = old.uid;
            nickName = old.nickName;
            avatar = old.avatar;
        }
        return this;
    }
}
