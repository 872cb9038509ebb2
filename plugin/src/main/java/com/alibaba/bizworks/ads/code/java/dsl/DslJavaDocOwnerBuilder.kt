/*
 * Lets a JavaDoc owner assign its javaDoc and get it back; a String is wrapped in a new JavaDoc,
 * and cleanJavaDoc sets it to null.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.spec.JavaDoc
import com.alibaba.bizworks.ads.code.java.spec.JavaDocOwner

interface DslJavaDocOwnerBuilder : JavaDocOwner {

    fun javaDoc(javaDoc: JavaDoc): JavaDoc {
        this.javaDoc = javaDoc
        return javaDoc
    }

    fun javaDoc(javaDoc: String): JavaDoc {
        return this.javaDoc(JavaDoc(javaDoc))
    }

    fun cleanJavaDoc() {
        this.javaDoc = null
    }
}
