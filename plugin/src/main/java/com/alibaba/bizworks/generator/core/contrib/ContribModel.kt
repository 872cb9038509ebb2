package com.alibaba.bizworks.generator.core.contrib

/**
 * 代码生成文件贡献者模型接口
 *
 * 每个代码贡献者，在准备写入文件系统前得到收集到的模型信息
 *
 * 不同的贡献者可以实现不同的模型信息
 */
interface ContribModel
