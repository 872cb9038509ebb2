package com.alibaba.bizworks.ads.meta.lang

/**
 * Sentinel FQN text standing for no value.
 */
const val FQN_NONE = "NONE"
