/*
 * Lets a model carry its functions, with default helpers that replace the whole list on each
 * change rather than mutating it.
 */
package com.alibaba.bizworks.ads.adl.model.spec

/**
 * ADL 服务模型。
 *
 * 服务模型可提供自定义函数清单。
 */
interface AdlSvcModel : AdlModel {

    /**
     * 自定义函数列表。
     */
    var functions: List<AdlFunction>

    /**
     * 新增函数。
     */
    fun addFunction(function: AdlFunction) {
        functions = functions + function
    }

    /**
     * 移除函数。
     */
    fun removeFunctionByName(name: String) {
        // Removes every function with that name, not just the first.
        functions = functions.filter { it.name != name }
    }

    /**
     * 查找并返回指定名称的函数。
     */
    fun findFunctionByName(name: String): AdlFunction? {
        return functions.firstOrNull { it.name == name }
    }

}
