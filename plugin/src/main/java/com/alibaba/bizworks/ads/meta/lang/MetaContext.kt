/*
 * Holds the tenant id plus an optional project code and user, which Metadata.updateContext pushes
 * into a module.
 */
package com.alibaba.bizworks.ads.meta.lang

import com.alibaba.bizworks.infra.dto.User

class MetaContext(val tenantId: String, val projectCode: String? = null, val user: User? = null)
