package com.alvovia.datasong.lib.annotation.column;

import com.alvovia.datasong.lib.common.column.ColumnMode;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation is to annotate the column mode for DataSong table meta
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface DSColumnMode {
    // Defaults to ColumnMode.Normal; because of RUNTIME retention the value is readable by
    // reflection.
    ColumnMode value() default ColumnMode.Normal;
}
