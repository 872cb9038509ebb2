package com.alibaba.bizworks.generator.core.contrib

import com.alibaba.bizworks.generator.core.Ordered

/**
 * 代码生成文件贡献者模型定制器接口
 *
 * 模型定制器可以对收集到的模型进行定制，以实现不同的逻辑
 */
interface ContribModelCustomizer<T : ContribModel> : Ordered {

    /**
     * 对每个贡献者模型进行定制处理，定制的次序取决于定制器定义的 [getOrder]值大小
     *
     * @param contribModel 贡献者模型
     * [getOrder]
     */
    fun customize(contribModel: T)
}
