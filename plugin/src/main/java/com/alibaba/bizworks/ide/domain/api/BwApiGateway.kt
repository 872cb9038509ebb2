/*
 * Contract for fetching an optional API define rule per app version and module.
 */
package com.alibaba.bizworks.ide.domain.api

import com.alibaba.bizworks.ads.meta.lang.module.MdModule

interface BwApiGateway {
    fun getApiDefineRule(appCode: String, appVersion: String, mdModule: MdModule): String?
}
