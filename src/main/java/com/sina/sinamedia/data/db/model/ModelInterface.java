/*
 * Runtime class annotation giving a model's table and the inclusive database-version range it
 * applies to, open-ended unless endDBVersion is set.
 */
package com.sina.sinamedia.data.db.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface ModelInterface {
    String tableName();

    int fromDBVersion();

    int endDBVersion() default Integer.MAX_VALUE;
}
