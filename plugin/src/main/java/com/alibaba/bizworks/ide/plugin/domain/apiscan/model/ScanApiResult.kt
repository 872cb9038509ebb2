/*
 * Holds a scan's folders and models; reading either lateinit list before assignment throws.
 */
package com.alibaba.bizworks.ide.plugin.domain.apiscan.model

import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiFolder
import com.alibaba.bizworks.ide.plugin.domain.apiscan.model.api.ApiModel

class ScanApiResult {
    lateinit var apiFolders: List<ApiFolder>
    lateinit var apiModels: List<ApiModel>
}
