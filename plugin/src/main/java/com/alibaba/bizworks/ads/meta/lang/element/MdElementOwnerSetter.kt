/*
 * Two overloads attach one element or a list of elements to an owner and return the input, so
 * property setters can assign the result. A file owner becomes each element's owner. An element
 * owner becomes its ownerMeta, and that owner's file is copied down only where no owner is set
 * yet. Null input and other owner types are left untouched.
 */
package com.alibaba.bizworks.ads.meta.lang.element

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.file.MdFile

fun <T : MdElement, S : Metadata> applyOwner(value: T?, owner: S): T? {
    if (value != null) {
        when (owner) {
            is MdFile -> {
                value.owner = owner
            }
            is MdElement -> {
                value.ownerMeta = owner
                if (value.owner == null) {
                    value.owner = owner.owner
                }
            }
        }
    }
    return value
}


fun <T : MdElement, S : Metadata> applyOwner(value: List<T>?, owner: S): List<T>? {
    if (value != null) {
        when (owner) {
            is MdFile -> {
                value.forEach {
                    it.owner = owner
                }
            }
            is MdElement -> {
                value.forEach {
                    it.ownerMeta = owner
                    if (it.owner == null) {
                        it.owner = owner.owner
                    }
                }
            }
        }
    }
    return value
}
