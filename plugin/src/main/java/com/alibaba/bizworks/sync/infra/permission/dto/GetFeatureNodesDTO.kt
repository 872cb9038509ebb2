/*
 * Request body naming the project and application whose feature nodes are asked for.
 */
package com.alibaba.bizworks.sync.infra.permission.dto

class GetFeatureNodesDTO {
    var projectCode: String? = null
    var applicationCode: String? = null
}
