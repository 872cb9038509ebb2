/*
 * Wraps the type description of one body output of a response.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ResponseBodyOutputDTO {
    var typeInfo: TypeInfoDTO? = null
}
