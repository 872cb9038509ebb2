/*
 * Holds one controller's scan state: its code fqn, its PSI element, the method APIs produced for
 * it, and a finish flag that only finish() can set.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.alibaba.bizworks.ads.meta.lang.file.MdMethodApi
import com.fasterxml.jackson.annotation.JsonIgnore
import com.intellij.psi.PsiElement

/**
 * API 代码元信息
 * @property codeRef 代码对应的 PsiElement
 * @property metaRef 代码对应的 mdFile
 */
class ControllerMeta {

  constructor(codeFqn: String, codeRef: PsiElement?){
    this.codeFqn = codeFqn
    this.codeRef = codeRef
  }

  var codeFqn: String;

  @JsonIgnore
  var codeRef: PsiElement?

  var metaRef: List<MdMethodApi>? = null

  var finishScan: Boolean = false
    private set
    get

  fun finish() {
    this.finishScan = true
  }

}
