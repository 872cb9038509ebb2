/*
 * Bundles one application's response data with its AppServiceExtDTO and BizCapServiceExtDTO lists,
 * all nullable.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.apimeta

class TotalApplicationDTO {

    var getApplicationRespDTO: GetApplicationRespDTO? = null

    var appServiceExtDTOList: List<AppServiceExtDTO>? = null

    var bizCapServiceExtDTOList: List<BizCapServiceExtDTO>? = null

}
