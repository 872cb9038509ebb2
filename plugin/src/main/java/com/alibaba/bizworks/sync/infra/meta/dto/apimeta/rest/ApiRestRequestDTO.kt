/*
 * Groups a REST request's header, query and path parameter lists with an optional body.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta.rest

class ApiRestRequestDTO {
    /**
     * Each list starts as an empty ArrayList, so it is non-null until reassigned.
     */
    var apiRestHeaderList: List<ApiRestHeaderDTO> = ArrayList()
    var apiRestQueryList: List<ApiRestQueryDTO> = ArrayList()
    var apiRestPathList: List<ApiRestPathDTO> = ArrayList()
    /**
     * The body starts null, unlike the lists.
     */
    var apiRestBody: ApiRestBodyDTO? = null
}
