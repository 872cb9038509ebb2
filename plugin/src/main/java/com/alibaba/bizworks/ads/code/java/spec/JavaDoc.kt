/*
 * Holds a doc comment's text, description and tags, and hands the initial tags to own when it is
 * created. Its plain string is just the text, passed through defaultEmpty.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ads.code.java.JavaEleListProp
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

data class JavaDoc(
    var text: String? = null,
    var desc: String? = null,
    private var _tags: List<JavaDocTag> = listOf()
) : AbsJavaElement<JavaDoc>() {

    init {
        own(_tags)
    }

    var tags by JavaEleListProp(::_tags)

    /**
     * The data-class copy() shares the tag list, so the new instance then copies it through
     * copyListProp.
     */
    override fun doCopyElement(): JavaDoc = copy().also {
        it.copyListProp(it, it::tags)
    }

    override fun plainString(): String {
        return text.defaultEmpty()
    }
}
