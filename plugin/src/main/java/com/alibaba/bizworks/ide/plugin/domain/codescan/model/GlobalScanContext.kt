/*
 * Shared state of one scan run: classes indexed, being scanned, finished and marked for deletion,
 * all keyed by code fqn, plus an MdFile index by qname and the collected errors. finish() moves an
 * entry from scanning to finished, and remove() later strips deleted fqns from finished.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.file.MdFile

class GlobalScanContext {

  val indexedFqn: MutableMap<String, CodeMidMeta> = LinkedHashMap()
  val scanningFqn: MutableMap<String, CodeMidMeta> = LinkedHashMap()
  val finishedFqn: MutableMap<String, CodeMidMeta> = LinkedHashMap()
  val toDeleteFqn: MutableMap<String, CodeMidMeta> = LinkedHashMap()
  private val qNameToMeta = LinkedHashMap<String, MdFile>()

  val errors: MutableList<ScanError> = ArrayList()

  companion object {
    // Adds the error to whichever context ScanContext.globalScanContext() returns.
    fun registerError(scanError: ScanError) {
      ScanContext.globalScanContext().registerError(scanError)
    }
  }

  fun start(codeMidMeta: CodeMidMeta) {
    this.scanningFqn[codeMidMeta.codeFqn] = codeMidMeta
  }

  fun register(codeMidMeta: CodeMidMeta) {
    this.indexedFqn[codeMidMeta.codeFqn] = codeMidMeta
  }


  fun registerToDelete(codeMidMeta: CodeMidMeta) {
    this.toDeleteFqn[codeMidMeta.codeFqn] = codeMidMeta
  }

  fun finish(codeMidMeta: CodeMidMeta) {
    this.finishedFqn[codeMidMeta.codeFqn] = codeMidMeta
    this.scanningFqn.remove(codeMidMeta.codeFqn)
  }

  fun remove(){
    for (entry in toDeleteFqn) {
      this.finishedFqn.remove(entry.key)
    }
  }

  fun bind(meta: Metadata?): MdFile? {
    val file = if (meta is MdFile) meta else null
    // Files without a valid qname are not indexed; for a repeated qname the last file wins and the
    // previous one is returned.
    return file?.validQname()?.let { this.qNameToMeta.put(it, file) }
  }

  fun findMetaByQName(qname: String?): MdFile? {
    return if (qname == null) null else this.qNameToMeta.get(qname)
  }

  fun findCodeMidMetaByQName(qname: String?): CodeMidMeta? {
    val file = this.findMetaByQName(qname)
    return if (file != null) file.getCodeMidMeta() else null
  }

  fun isIndexed(codeFqn: String): Boolean {
    return this.indexedFqn[codeFqn] != null
  }

  fun registerError(scanError: ScanError) {
    this.errors.add(scanError)
  }
}
