/*
 * Stand-in for the annotation of the Aibolit injection library, which no registry serves; written
 * from this project's callers. See README.md.
 */
package com.danikula.aibolit.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface InjectOnItemClickListener {

    int value();
}
