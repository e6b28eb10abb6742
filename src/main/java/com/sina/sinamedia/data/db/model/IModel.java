/*
 * Common type of stored models, which build themselves from another IModel.
 */
package com.sina.sinamedia.data.db.model;

public interface IModel {

    IModel inflateFromPreModel(IModel oldModel);
}
