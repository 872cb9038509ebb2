package com.alibaba.bizworks.ide.plugin.idea.dsl

import com.intellij.lang.Commenter

class AdlCommenter : Commenter {
    override fun getLineCommentPrefix(): String {
        return "//"
    }

    override fun getBlockCommentPrefix(): String {
        return "/*"
    }

    override fun getBlockCommentSuffix(): String {
        return "*/"
    }

    /**
     * Null here and below means no escaping of block comments inside a region that is commented
     * out.
     */
    fun getCommentedBlockCommentPrefix(): String? {
        return null
    }

    fun getCommentedBlockCommentSuffix(): String? {
        return null
    }
}
