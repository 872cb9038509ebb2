/*
 * Pairs a method description with its REST binding; both default to null and the class is open for
 * subclassing.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

open class AppServiceMethodExtDTO {
    var methodDTO: MethodDTO? = null
    var apiRestExtDTO: ApiRestExtDTO? = null
}
