package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.AdlNamespacedComponent

/**
 * The exported model type.
 *
 */
interface AdlModel: AdlNamespacedComponent, AdlAnnotationOwner, AdlElement {

}
