/*
 * Wraps a nullable PSI element into a CodeElementRef; null stays null.
 */
@file:JvmName("CodeElementRefKt")

package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.intellij.psi.PsiElement

fun PsiElement?.toRef(): CodeElementRef? = this?.let { CodeElementRef.of(it) }
