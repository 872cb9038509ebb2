/*
 * Folder node holding APIs, models and nested child folders, marked AUTO-created unless set
 * otherwise.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api

import com.alibaba.bizworks.ide.common.ext.SimpleExtensible
import com.fasterxml.jackson.annotation.JsonIgnore

class ApiFolder : SimpleExtensible() {

    var createdWay: FolderCreatedWay = FolderCreatedWay.AUTO

    /**
     * Excluded from Jackson JSON output, so the code reference never appears when a folder is
     * serialized.
     */
    @JsonIgnore
    var codeElementRef: CodeElementRef? = null

    var codeName: String? = null

    var fullApiFolderName: String? = null
    var displayName: String? = null
    var desc: String? = null

    var apis: List<Api>? = null
    var apiModels: List<ApiModel>? = null

    var apiFolders: List<ApiFolder>? = null

}
