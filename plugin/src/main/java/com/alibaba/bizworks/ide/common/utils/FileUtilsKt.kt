/*
 * Adds an existence check to hutool Resource that picks a separate test for each concrete resource
 * type.
 */
@file:JvmName("FileUtilsKt")

package com.alibaba.bizworks.ide.common.utils

import cn.hutool.core.io.resource.BytesResource
import cn.hutool.core.io.resource.CharSequenceResource
import cn.hutool.core.io.resource.ClassPathResource
import cn.hutool.core.io.resource.FileObjectResource
import cn.hutool.core.io.resource.FileResource
import cn.hutool.core.io.resource.InputStreamResource
import cn.hutool.core.io.resource.MultiResource
import cn.hutool.core.io.resource.Resource
import cn.hutool.core.io.resource.UrlResource
import cn.hutool.core.io.resource.VfsResource

/**
 * ClassPathResource always counts as present, CharSequenceResource counts when its text reads
 * without exception, MultiResource counts when any member exists, and unknown types throw
 * IllegalArgumentException.
 */
val Resource.isExists: Boolean
    get() = when (this) {
        is ClassPathResource -> true
        is InputStreamResource -> stream != null
        is FileObjectResource -> fileObject != null
        is BytesResource -> readBytes() != null
        is CharSequenceResource -> try {
            readUtf8Str()
            true
        } catch (e: Exception) {
            false
        }

        is MultiResource -> any { it.isExists }
        is VfsResource -> exists()
        is FileResource -> file?.exists() ?: false
        is UrlResource -> url != null
        else -> throw IllegalArgumentException("Unsupported resource type: ${javaClass.name}")
    }
