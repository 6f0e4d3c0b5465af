package com.alvovia.datasong.lib.annotation.column;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column group DataSong table meta
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSColumnGroup {
    // No default is given, so every use must name the group explicitly.
    String value();
}
