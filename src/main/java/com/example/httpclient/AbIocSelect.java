/*
 * Runtime field annotation carrying a selected value and an optional not-selected value, readable
 * by reflection.
 */
package com.example.httpclient;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * IOC组件SelectView注解.
 * 
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface AbIocSelect {
	String selected();
	String noSelected() default "";
}
