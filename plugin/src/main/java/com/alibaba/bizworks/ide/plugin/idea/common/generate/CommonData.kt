/*
 * Keeps process-wide mutable state in a companion object: a PSI element factory, DTO classes keyed
 * by qualified name, repeated DTO names, the controller-level flag and a client class.
 */
package com.alibaba.bizworks.ide.plugin.idea.common.generate

import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElementFactory

/**
 * 存放公共数据
 */
@Deprecated(message = "不要用这类奇怪的静态类变量共享数据处理")
class CommonData {

    companion object {

        var elementFactory: PsiElementFactory? = null

        /**
         * DTO缓存key:DTO全类路径名, VALUE:DTO的PsiClass
         */
        val dtoMap = HashMap<String, PsiClass>()

        /**
         * 重复DTO缓存
         */
        val changeDtoList = ArrayList<String>()

        /**
         * 要生成的Controller是几级目录
         */
        var isLevel1: Boolean? = null

        var clientClass: PsiClass? = null

        /**
         * Clears every field, so no values carry over into the next use.
         */
        fun destroy() {
            elementFactory = null
            dtoMap.clear()
            changeDtoList.clear()
            isLevel1 = null
            clientClass = null
        }

    }

}
