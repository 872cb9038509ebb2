package com.alibaba.bizworks.ads.meta.lang.element

/**
 * API 层  operation
 */
class MdApiOperation : MdMethod()
