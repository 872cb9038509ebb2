/*
 * Exposes a mutable, nullable name for Java elements that carry one.
 */
package com.alibaba.bizworks.ads.code.java.spec

interface JavaNamedElement {
    var name: String?
}
