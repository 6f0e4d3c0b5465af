/*
 * Marker annotation for fields, kept at runtime so that reflection can find the annotated fields
 * while the application runs.
 */
package com.alvovia.datasong.client.plus.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
@Documented
public @interface DetAutowired {
}
