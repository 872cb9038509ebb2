/*
 * Gives implementers default operations over their modifier set. Every change reassigns modifiers
 * to a new set built with plus or minus, rather than mutating the current set in place.
 */
package com.alibaba.bizworks.ads.code.java.spec

import com.alibaba.bizworks.ads.code.java.consts.JavaModifier
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier.FINAL
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier.PRIVATE
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier.PUBLIC
import com.alibaba.bizworks.ads.code.java.consts.JavaModifier.STATIC

interface JavaModifierOwner {

    var modifiers: Set<JavaModifier>

    fun addModifier(modifier: JavaModifier) {
        // Adding a modifier that is already present leaves the set unchanged, and the make methods
        // below behave the same way.
        modifiers = modifiers + modifier
    }

    fun removeModifier(modifier: JavaModifier) {
        modifiers = modifiers - modifier
    }

    fun hasModifier(modifier: JavaModifier) = modifiers.contains(modifier)

    fun isStatic() = hasModifier(STATIC)

    fun isFinal() = hasModifier(FINAL)

    fun isPublic() = hasModifier(PUBLIC)

    fun isPrivate() = hasModifier(PRIVATE)

    fun makeStatic() {
        modifiers = modifiers + STATIC
    }

    fun makeFinal() {
        modifiers = modifiers + FINAL
    }

    fun makePublic() {
        modifiers = modifiers + PUBLIC
    }

    fun makePrivate() {
        modifiers = modifiers + PRIVATE
    }

    /**
     * Orders modifiers by JavaModifier's natural ordering and joins their codes with single
     * spaces, giving an empty string when there are none.
     */
    fun plainModifiersString() = modifiers.sorted().joinToString(" ") { it.code }

}
