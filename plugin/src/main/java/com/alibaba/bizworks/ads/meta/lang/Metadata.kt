/*
 * Defines the shared contract of metadata elements: name, code name, extension info, owner and
 * global id, with kind taken from a class mapping unless overridden. updateContext hands a
 * MetaContext up to the enclosing module and refreshes container namespaces. The companion builds
 * and parses {namespace}name strings and swaps array markers in names.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.alibaba.bizworks.ads.meta.lang.file.MdContainable
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.exception.MetadataDefineException
import com.alibaba.bizworks.ide.common.meta.MdKind

import javax.xml.namespace.QName

interface Metadata {

  val name: String?

  val codeName: String?

  var ext: MdExtInfo?

  val kind: MdKind get() {
    // Used only when a subclass doesn't override kind; a class with no mapping throws
    // MetadataDefineException.
    return MdKindMapper.getMdKindForClass(javaClass) ?: throw MetadataDefineException(
      "元数据定义异常！定义需要 override kind 或者需要在 MdKindUtil 中配置类和 Kind 的映射。"
    ).logError()
  }

  val owner: MdContainable?

  fun updateContext(metaContext: MetaContext) {
    val o = owner
    // Only an MdModule stores the tenant id, and other elements recurse to their owner first, so
    // outer namespaces are regenerated before inner ones.
    if (this !is MdModule && o != null) {
      o.updateContext(metaContext)
    } else if (this is MdModule) {
      tenantId = metaContext.tenantId
    }
    if (this is MdContainable) {
      this.genAndUpdateNamespace()
    }
  }

  val globalId: String?

  companion object {
    const val MEMBER_SEPARATOR = "/#/#/"
    const val NAME_SEPARATOR = ""
    const val ARRAY_TEXT = "[]"
    const val ARRAY_LENGTH_TEXT = "..."
    const val META_ARRAY_TEXT = "Array"
    const val META_ARRAY_LENGTH_TEXT = "..."
    const val META_ARRAY_TEXT_ERROR = "Array"

    // For example ("a.b", "Order") gives {a.b}Order, and a null part appears as the text null.
    @JvmStatic
    fun toQname(namespace: String?, name: String?): String {
      return "{" + namespace + "}" + name
    }

    @JvmStatic
    fun fromQname(qname: String?): Pair<String, String>? {
      // Null input yields null; otherwise QName.valueOf splits {a.b}Order into (a.b, Order).
      return qname?.let {
        val qn = QName.valueOf(it)
        Pair(qn.namespaceURI, qn.getLocalPart())
      }
    }

    @JvmStatic
    fun encodeName(original: String): String {
      var rs = original
      // For example int[] becomes intArray, and decodeName turns it back.
      if (original.contains(ARRAY_TEXT)) {
        rs = original.replace(ARRAY_TEXT, META_ARRAY_TEXT)
      }
      if (original.contains(ARRAY_LENGTH_TEXT)) {
        rs = rs.replace(ARRAY_LENGTH_TEXT, META_ARRAY_LENGTH_TEXT)
      }
      return rs
    }

    @JvmStatic
    fun decodeName(original: String): String {
      var rs = original
      if (original.contains(META_ARRAY_TEXT)) {
        rs = original.replace(META_ARRAY_TEXT, ARRAY_TEXT)
      }
      if (original.contains(META_ARRAY_LENGTH_TEXT)) {
        rs = rs.replace(META_ARRAY_LENGTH_TEXT, ARRAY_LENGTH_TEXT)
      }
      return rs
    }
  }
}
