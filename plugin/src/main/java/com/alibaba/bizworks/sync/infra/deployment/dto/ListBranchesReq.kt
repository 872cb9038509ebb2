/*
 * Request body for listBranches; both fields default to null.
 */
package com.alibaba.bizworks.sync.infra.deployment.dto

data class ListBranchesReq(
    var projectCode: String? = null,
    var applicationCode: String? = null
)
