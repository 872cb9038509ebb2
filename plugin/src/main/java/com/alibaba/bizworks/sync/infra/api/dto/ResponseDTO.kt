/*
 * One API response; its status code is a string defaulting to "200", with optional body outputs.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ResponseDTO : BaseDTO() {
    var httpStatusCode: String = "200"
    var bodyOutputs: List<ResponseBodyOutputDTO>? =null
}
