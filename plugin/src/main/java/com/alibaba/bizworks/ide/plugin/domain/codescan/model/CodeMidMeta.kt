/*
 * Holds one class's scan state: its code fqn, a smart pointer to its PSI element, the metadata
 * produced for it, its dependencies and some flags. Setting metaRef or calling addOtherMeta stores
 * this object inside each MdFile under a private prop key and binds the file by qname in
 * ScanContext.globalScanContext(), so a global scan context must be reachable at that moment. The
 * companion reads that prop back to go from an MdFile to its CodeMidMeta.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ide.plugin.idea.action.common.read
import com.fasterxml.jackson.annotation.JsonIgnore
import com.intellij.psi.PsiElement
import com.intellij.psi.SmartPointerManager
import com.intellij.psi.SmartPsiElementPointer

/**
 * 代码中间元信息
 * @property codeRef 代码对应的 PsiElement
 * @property metaRef 代码对应的 mdFile
 */
class CodeMidMeta {

  /**
   * 完整类名
   */
  var codeFqn: String

  var isBuiltIn: Boolean = false

  var presentableText: String? = null

  var isFake: Boolean = false

  /**
   * 是否来自平台预置包
   */
  val isPlatformPreset: Boolean

  private var _realFqn: String? = null

  /**
   * 真实的 fqn，未设置时为 codeFqn
   */
  var realFqn: String
    set(value) {
      this._realFqn = value
    }
    get() {
      // Until it is set, this follows codeFqn; a fake scan sets it to the scanned class's own
      // name.
      if (_realFqn == null) {
        return this.codeFqn
      }
      return _realFqn!!
    }

  var isSkipStubs: Boolean = false
  var scanDeep: Int = 0


  @JsonIgnore
  var refPsiElement: SmartPsiElementPointer<PsiElement>? = null

  @JsonIgnore
  var codeRef: PsiElement? = null

  var metaRef: Metadata? = null
    set(metaRef) {
      field = metaRef
      this.addRefToThis(metaRef)
      this.registryToScanContext(metaRef)
    }
  val otherMetas: MutableList<Metadata>

  /**
   * 是否完成扫描
   */
  var finishScan: Boolean
    private set
    get

  /**
   * 依赖的其他 module 的
   */
  var dependences: Set<String>? = null
    private set

  var depTypes: Set<String>? = null
    private set

  val metaQname: String?
    get() = if (this.metaRef is MdFile) {
      (this.metaRef as MdFile?)?.qname
    } else {
      null
    }

  fun finish() {
    this.finishScan = true
  }

  fun addDependency(fqn: String) {
    // The set is replaced rather than mutated, so a set handed out earlier stays unchanged, and
    // adding an fqn twice keeps one copy.
    dependences = if (dependences == null) setOf(fqn) else dependences!! + fqn
  }

  fun addOtherMeta(metadata: Metadata) {
    this.otherMetas.add(metadata)
    this.addRefToThis(metadata)
    this.registryToScanContext(metadata)
  }

  private fun registryToScanContext(meta: Metadata?) {
    ScanContext.globalScanContext().bind(meta)
  }

  private fun addRefToThis(meta: Metadata?) {
    bindCodeMidMeta(meta, this)
  }

  /**
   * Lists metaRef first, then otherMetas, as a new list each call.
   */
  @get:JsonIgnore
  val allMeta: List<Metadata> get() {
    val metaRef = this.metaRef
    return if (metaRef != null) {
      val rs = mutableListOf(metaRef)
      rs.addAll(this.otherMetas)
      rs.toList()
    } else {
      otherMetas.toList()
    }
  }

  constructor(fqn: String, refPsiElement: PsiElement?, isPlatformPreset: Boolean = false) {
    this.codeFqn = fqn
    this.finishScan = false
    // The pointer is created under read access and codeRef is resolved from it immediately, so
    // codeRef is the element as of construction.
    this.refPsiElement = refPsiElement?.let { read { SmartPointerManager.createPointer(it) } }
    this.codeRef = this.refPsiElement?.let { read { it.element } }
    this.otherMetas = ArrayList()
    this.isPlatformPreset = isPlatformPreset
  }

  companion object {
    private val META_REF_KEY: String = "__REF_CODE_MID_META"

    fun bindCodeMidMeta(meta: Metadata?, codeMidMeta: CodeMidMeta?) {
      if (meta == null) {
        return
      } else {
        // Only MdFile carries the prop; other Metadata is ignored.
        val file = if (meta is MdFile) meta else null
        file?.setProp(META_REF_KEY, codeMidMeta)
      }
    }

    fun getCodeMidMeta(meta: Metadata?): CodeMidMeta? {
      if (meta == null) {
        return null
      } else {
        val file = if (meta is MdFile) meta else null
        return if (file != null) file.getProp(META_REF_KEY) as CodeMidMeta? else null
      }
    }
  }
}

fun Metadata?.getCodeMidMeta(): CodeMidMeta? {
  return CodeMidMeta.getCodeMidMeta(this)
}
