/*
 * Renders metadata type descriptions and annotations as Java source text with JavaPoet. Types go
 * through MdTypeGenUtils.toPoetType and print either fully qualified or with packages stripped.
 * Annotations are built from a name plus string-valued members.
 */
package com.alibaba.bizworks.sync.core.codegen

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo
import com.alibaba.bizworks.ide.common.utils.defaultEmpty
import com.alibaba.bizworks.ide.common.utils.removeAllPackage
import com.alibaba.bizworks.sync.core.csi.MdTypeGenUtils
import com.squareup.javapoet.AnnotationSpec
import com.squareup.javapoet.ClassName
import kotlin.jvm.JvmStatic

object CodeGenUtils {

  fun typeInfoToTypeStr(typeInfo: MdTypeInfo): String = MdTypeGenUtils.toPoetType(typeInfo).toString()

  fun typeInfoToSimpleTypeStr(typeInfo: MdTypeInfo): String {
    return MdTypeGenUtils.toPoetType(typeInfo).toString().removeAllPackage()
  }

  @JvmStatic
  fun getAnnoStr(name: String, value: String? = null): String {
    // A null value gives an annotation with no members; otherwise the value becomes the single
    // "value" member.
    val map = if (value != null) mapOf("value" to value) else emptyMap()
    return getAnnoStr(name, map)
  }

  @JvmStatic
  fun getAnnoStr(name: String, attrMap: Map<String, String>): String {
    val builder = AnnotationSpec.builder(ClassName.bestGuess(name))
    // Each value is written as a quoted, escaped Java string literal through the $S format.
    attrMap.forEach { (k, v) -> builder.addMember(k, "\$S", v.defaultEmpty()) }

    return builder.build().toString()
  }
}
