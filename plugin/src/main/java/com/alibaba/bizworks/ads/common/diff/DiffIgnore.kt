package com.alibaba.bizworks.ads.common.diff

/**
 * Marks a type, method or field to be left out when objects are compared. The object-diff library
 * in use (Javers) matches its ignore annotation by simple name, so this one is honoured as well.
 */
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER,
    AnnotationTarget.FIELD,
)
@Retention(AnnotationRetention.RUNTIME)
annotation class DiffIgnore
