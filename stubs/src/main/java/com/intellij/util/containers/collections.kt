/*
 * Stand-in for IntelliJ's Kotlin collection helper com.intellij.util.containers.isNullOrEmpty:
 * true for a null or empty collection.
 */
@file:JvmName("ContainerUtilStandInKt")
@file:OptIn(ExperimentalContracts::class)

package com.intellij.util.containers

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.contract

fun <T> Collection<T>?.isNullOrEmpty(): Boolean {
    contract { returns(false) implies (this@isNullOrEmpty != null) }
    return this == null || this.isEmpty()
}
