/*
 * Common naming and description fields shared by the API, model, parameter and response DTOs.
 */
package com.alibaba.bizworks.sync.infra.api.dto

abstract class BaseDTO {
    var name: String? = null
    var codeName: String? = null
    var displayName: String? = null
    var description: String? = null
}
