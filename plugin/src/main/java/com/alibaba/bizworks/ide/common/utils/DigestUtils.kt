/*
 * Hashes a string's UTF-8 bytes with MD5, SHA-1 or SHA-256 and returns the digest as lowercase
 * hex.
 */
package com.alibaba.bizworks.ide.common.utils

import java.security.MessageDigest

object DigestUtils {

    @JvmStatic
    fun md5(str: String): String {
        val md = MessageDigest.getInstance("MD5")
        val result = md.digest(str.toByteArray())
        return toHex(result)
    }

    @JvmStatic
    fun toHex(byteArray: ByteArray): String {
        // Each byte becomes two lowercase hex digits, so 0x0A gives "0a" and output length doubles
        // the digest size: 32 for MD5, 40 for SHA-1, 64 for SHA-256.
        return byteArray.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun sha1(str: String): String {
        val digest = MessageDigest
            .getInstance("SHA-1")
        val result = digest.digest(str.toByteArray())
        return toHex(result)
    }

    @JvmStatic
    fun sha256(str: String): String {
        val digest = MessageDigest
            .getInstance("SHA-256")
        val result = digest.digest(str.toByteArray())
        return toHex(result)
    }

}
