package com.alibaba.bizworks.ads.adl.model.spec

import com.alibaba.bizworks.ads.adl.model.consts.AdlElementKind

/**
 * ADL 服务模型的抽象实现类。
 */
abstract class AdlSvcModelImpl constructor(kind: AdlElementKind) : AdlModelImpl(kind), AdlSvcModel {

    /**
     * 自定义函数列表。
     */
    override var functions: List<AdlFunction> = emptyList()

}
