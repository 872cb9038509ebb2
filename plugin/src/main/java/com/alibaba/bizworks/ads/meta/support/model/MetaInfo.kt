/*
 * Wraps one optional MdModule, initially null.
 */
package com.alibaba.bizworks.ads.meta.support.model

import com.alibaba.bizworks.ads.meta.lang.module.MdModule

/**
 * Equality and hashCode follow module, which stays reassignable.
 */
data class MetaInfo(var module: MdModule? = null)
