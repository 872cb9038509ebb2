/*
 * Holds an optional doc; copyAndSetJavaDoc stores doc.copyElement(), not the argument itself.
 */
package com.alibaba.bizworks.ads.code.java.spec

interface JavaDocOwner {

    var javaDoc: JavaDoc?

    fun copyAndSetJavaDoc(doc: JavaDoc) {
        javaDoc = doc.copyElement()
    }

}
