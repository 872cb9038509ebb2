/*
 * Describes a method's API: method and path strings, request headers, named inputs, output, and
 * untyped request and response bodies.
 */
package com.alibaba.bizworks.ads.meta.lang.file

class MdMethodApi {
    /** 方法名称 */
    var name: String? = null

    /** 方法Method */
    var method: String? = null

    /** 方法Path */
    var path: String? = null

    /** 请求头列表 */
    var reqHeaders: List<MdHeader>? = null

    /** 方法入参 */
    var inputs: List<MdMethodApiInput>? = null

    /** 方法返回值 */
    var output: String? = null

    /** requestBody */
    var requestBody: Any? = null

    /** responseBody */
    var responseBody: Any? = null
}
