package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.AbsJavaElement

/**
 * Its recursive type parameter binds the concrete subclass to AbsJavaElement.
 */
abstract class JavaMember<T: JavaMember<T>> : AbsJavaElement<T>()
