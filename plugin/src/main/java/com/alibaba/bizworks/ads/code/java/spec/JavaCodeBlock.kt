/*
 * Exposes a Java code element whose source text may be null.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.JavaElement

interface JavaCodeBlock : JavaElement<JavaCodeBlock> {

    val text: String?

}
