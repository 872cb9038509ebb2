/*
 * Encrypts text with AES and carries the ciphertext as Base62 text, and reverses that path. Both
 * directions build their cipher through getSymmetricCrypto, so decryption only recovers the text
 * when given the same key used to encrypt.
 */
package com.alibaba.bizworks.ide.common.utils

import cn.hutool.core.codec.Base62
import cn.hutool.crypto.SecureUtil
import cn.hutool.crypto.symmetric.SymmetricAlgorithm
import cn.hutool.crypto.symmetric.SymmetricCrypto

object EncryptUtils {
    const val DEFAULT_KEY = "CHANGE_ME_KEY_16"

    /**
     * Built once on the first call that uses the default key, then shared by every later
     * default-key call.
     */
    private val defaultAes: SymmetricCrypto by lazy {
        // The key string's bytes are the AES key material.
        SymmetricCrypto(SymmetricAlgorithm.AES, SecureUtil.generateKey(SymmetricAlgorithm.AES.value, DEFAULT_KEY.toByteArray()).encoded)
    }

    @JvmStatic
    fun encryptAES2Base62(content: String, key: String = DEFAULT_KEY): String {
        val aes = getSymmetricCrypto(key)
        val rs = aes.encrypt(content)
        // Base62 turns the raw cipher bytes into text of letters and digits only.
        return Base62.encode(rs)
    }

    @JvmStatic
    fun decryptBase622AES(content: String, key: String = DEFAULT_KEY): String {
        val aes = getSymmetricCrypto(key)
        // Steps run in reverse of encryption: Base62 decode, then decrypt, then turn the bytes
        // into a string.
        return aes.decryptStr(Base62.decode(content))
    }

    // The default key reuses the lazily built cipher; other keys get a fresh one
    private fun getSymmetricCrypto(key: String): SymmetricCrypto {
        val aes: SymmetricCrypto = if (key == DEFAULT_KEY) {
            defaultAes
        } else {
            SymmetricCrypto(SymmetricAlgorithm.AES, SecureUtil.generateKey(SymmetricAlgorithm.AES.value, key.toByteArray()).encoded)
        }
        return aes
    }
}
