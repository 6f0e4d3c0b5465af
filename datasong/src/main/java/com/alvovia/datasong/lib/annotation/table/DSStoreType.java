package com.alvovia.datasong.lib.annotation.table;

import com.alvovia.datasong.lib.common.StoreType;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the Java object store type
 */
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSStoreType {
    // Required and placed on the class, not on fields; there is no default store type.
    StoreType value();
}
