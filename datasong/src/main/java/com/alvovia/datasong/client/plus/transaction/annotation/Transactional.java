package com.alvovia.datasong.client.plus.transaction.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 事务注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Documented
public @interface Transactional {

    /**
     * 事务名称
     * 可不填
     * @return String
     */
    String value() default "";

    /**
     * 事务超时时间，
     * 默认10s
     * @return long（毫秒）
     */
    long timeout() default 10000;

}
