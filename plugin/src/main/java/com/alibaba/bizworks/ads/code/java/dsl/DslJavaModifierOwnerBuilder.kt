/*
 * Lets a modifier owner gain modifiers one call at a time; every shortcut goes through modifier,
 * which takes the current set as mutable, adds to it and assigns it back to modifiers.
 */
package com.alibaba.bizworks.ads.code.java.dsl

import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.spec.JavaModifierOwner
import com.alibaba.bizworks.ide.common.utils.asMutableSet

interface DslJavaModifierOwnerBuilder : JavaModifierOwner {

    /**
     * Adding a modifier that is already present leaves the set unchanged.
     */
    fun modifier(modifier: JavaModifier): JavaModifier {
        val ms = modifiers.asMutableSet()
        ms.add(modifier)
        modifiers = ms
        return modifier
    }

    fun private_() {
        modifier(JavaModifier.PRIVATE)
    }

    fun public_() {
        modifier(JavaModifier.PUBLIC)
    }

    fun protected_() {
        modifier(JavaModifier.PROTECTED)
    }

    fun static_() {
        modifier(JavaModifier.STATIC)
    }

    fun final_() {
        modifier(JavaModifier.FINAL)
    }
}
