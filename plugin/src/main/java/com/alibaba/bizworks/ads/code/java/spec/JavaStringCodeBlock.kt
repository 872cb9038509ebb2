/*
 * Holds raw source text as a Java code block. Copying gives a new block with the same text, and
 * rendering returns that text through defaultEmpty.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement
import com.alibaba.bizworks.ide.common.utils.defaultEmpty

data class JavaStringCodeBlock(

        override var text: String? = null

) : AbsJavaElement<JavaCodeBlock>(), JavaCodeBlock {

    override fun doCopyElement(): JavaStringCodeBlock = copy(text = text)

    override fun plainString(): String = text.defaultEmpty()
}
