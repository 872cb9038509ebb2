/*
 * Extension helpers for null and blank checks, for running blocks on empty or non-empty
 * collections, and for loosely converting values to Boolean or to numbers.
 */
package com.alibaba.bizworks.ide.common.utils

inline fun Any?.nil(action: () -> Unit) {
    if (this == null) {
        action()
    }
}

fun Any?.objIsNotNullOrBlank(): Boolean {
    return !objIsNullOrBlank()
}

/**
 * Containers recurse, so they count as blank only when every element does; an empty array,
 * collection or map is blank because all is true on no elements. Maps check values only. For
 * example, listOf("", null) is blank, but listOf("a") is not.
 */
fun Any?.objIsNullOrBlank(): Boolean {
    return when (this) {
        null -> true
        is String -> {
            isBlank()
        }
        is Array<*> -> {
            all { it.objIsNullOrBlank() }
        }
        is Collection<*> ->{
            all { it.objIsNullOrBlank() }
        }
        is Map<*,*> ->{
            all { it.value.objIsNullOrBlank() }
        }
        else -> false
    }
}

/**
 * Returns null when the action is skipped, but also when the action itself returns null.
 */
inline fun <T, R> Collection<T>?.nullOrEmpty(action: () -> R): R? {
    if (this == null || this.isEmpty()) {
        return action()
    }
    return null
}

inline fun <T, R> Collection<T>?.notNullOrEmpty(action: (Collection<T>) -> R): R? {
    if (this != null && this.isNotEmpty()) {
        return action(this)
    }
    return null
}

/**
 * extract value as type, return null if not a certain type
 */
inline fun <reified T> Any?.castSafely(): T? = this as? T

/**
 * extract value as type, or throw ClassCastException
 */
inline fun <reified T> Any.cast(): T = this as T

/**
 * try casting as target if it is
 */
fun Any?.asBoolean(): Boolean? {
    // Numbers are truncated before the check, so 1.9 gives true and 2 gives false; strings give
    // true only for "true" in any letter case.
    return when (this) {
        is Boolean -> this
        is Number -> this.toInt() == 1
        is String -> this.toBoolean()
        else -> null
    }
}

fun Any?.asInt(): Int? {
    // Fractions are truncated, so 2.7 gives 2, but the string "2.7" fails parsing and gives null.
    return when (this) {
        is Int -> this
        is Number -> this.toInt()
        is String -> this.toIntOrNull()
        is Boolean -> if (this) 1 else 0
        else -> null
    }
}

fun Any?.asLong(): Long? {
    return when (this) {
        is Long -> this
        is Number -> this.toLong()
        is String -> this.toLongOrNull()
        is Boolean -> if (this) 1 else 0
        else -> null
    }
}

fun Any?.asFloat(): Float? {
    return when (this) {
        is Float -> this
        is Number -> this.toFloat()
        is String -> this.toFloatOrNull()
        is Boolean -> if (this) 1f else 0f
        else -> null
    }
}

fun Any?.asDouble(): Double? {
    return when (this) {
        is Double -> this
        is Number -> this.toDouble()
        is String -> this.toDoubleOrNull()
        is Boolean -> if (this) 1.0 else 0.0
        else -> null
    }
}
