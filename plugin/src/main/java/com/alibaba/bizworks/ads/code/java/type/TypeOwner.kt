/*
 * Marks anything that holds a mutable, nullable Java type reference.
 */
package com.alibaba.bizworks.ads.code.java.type

interface TypeOwner {
    var type: JavaType<*>?
}
