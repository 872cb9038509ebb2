/*
 * Describes one API: its HTTP method, path, parameters split by location and its responses, plus
 * the name fields from BaseDTO.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiDTO : BaseDTO() {
    var regAPIGateWay: Boolean? = null
    var authPolicy: String? = null
    var method: String? = null
    var path: String? = null
    var inputs: List<ParameterDTO>? = null
    var queryInputs: List<ParameterDTO>? = null
    var pathInputs: List<ParameterDTO>? = null
    var headerInputs: List<ParameterDTO>? = null
    var outputs: List<ResponseDTO>? = null
}
