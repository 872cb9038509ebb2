/*
 * Declares a logger private to this file.
 */
@file:JvmName("SimpleExtensibleKt")

package com.alibaba.bizworks.ide.common.ext

import io.github.oshai.kotlinlogging.KotlinLogging

private val log = KotlinLogging.logger { }
