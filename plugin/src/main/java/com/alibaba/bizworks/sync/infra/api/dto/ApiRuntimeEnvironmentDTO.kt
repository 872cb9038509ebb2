/*
 * A runtime environment carrying only the name and description fields from BaseDTO.
 */
package com.alibaba.bizworks.sync.infra.api.dto

class ApiRuntimeEnvironmentDTO : BaseDTO()
