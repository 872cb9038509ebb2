/*
 * A service model element: AdlSvcModelImpl tagged with the SERVICE element kind, adding nothing
 * else.
 */
package com.alibaba.bizworks.ads.adl.model.spec.svc

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind
import com.alibaba.bizworks.ads.adl.model.spec.AdlSvcModelImpl

class AdlService : AdlSvcModelImpl(AdlElementKind.SERVICE)
