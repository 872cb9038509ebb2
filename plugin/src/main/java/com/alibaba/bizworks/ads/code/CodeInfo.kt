/*
 * Wraps an optional Java meta-model and exposes its canonical and presentable texts, both null
 * whenever no model is held.
 */
package com.alibaba.bizworks.ads.code

import com.alibaba.bizworks.ads.code.java.JavaCodeMetaModel

class CodeInfo {

    var javaMetaModel:JavaCodeMetaModel? =null
        private set


    val canonicalText: String?
        get() =getDefault()?.canonicalText

    val presentableText: String?
        get() =getDefault()?.presentableText


    fun getDefault(): JavaCodeMetaModel? {
        return javaMetaModel
    }

}
