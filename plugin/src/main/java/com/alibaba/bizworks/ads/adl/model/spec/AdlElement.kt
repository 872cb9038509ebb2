/*
 * Common root for model elements, each exposing its element kind.
 */
package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind

interface AdlElement {

	val elementKind: AdlElementKind

}
