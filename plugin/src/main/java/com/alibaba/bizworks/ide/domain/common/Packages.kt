/*
 * Turns a dotted package filter into a regex. A blank or null input starts empty, a middle `.*.`
 * segment matches one package name, dots become literal, and a trailing deeper subpackage is
 * optionally allowed.
 */
package com.alibaba.bizworks.ide.domain.common

import kotlin.text.Regex

/**
 * convert the package to pattern
 */
fun convertPkgToPattern(pkg: String?): String {
    val wildcard = "**"
    var thePkg = pkg.takeUnless { it.isNullOrBlank() }?.trim()?.toString() ?: ""
    thePkg = thePkg.replace(Regex(".\\*\\*"), "\\.\\*")
    thePkg = thePkg.replace(Regex("\\.\\*\\."), ".[a-zA-Z-_][0-9a-zA-Z_.]*.")
    thePkg = thePkg.replace(Regex("\\."), "\\\\.")
    thePkg += "(\\.[a-zA-Z-_][0-9a-zA-Z_.]*)?"

    return thePkg
}
