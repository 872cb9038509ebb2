/*
 * Exposes DocUtils.getDocCommentDesc as an extension property on documented elements.
 */
@file:JvmName("DocUtilsKt")

package com.alibaba.bizworks.ide.plugin.utils.psi

import com.intellij.psi.PsiJavaDocumentedElement

val PsiJavaDocumentedElement.docCommentDesc: String?
    get() = DocUtils.getDocCommentDesc(this)
