package com.alibaba.bizworks.generator.core.contrib

import com.alibaba.bizworks.generator.core.Ordered
import com.alibaba.bizworks.generator.core.context.FileGenContext
import com.alibaba.bizworks.generator.core.context.GenContext
import com.alibaba.bizworks.generator.core.creator.GenFileCreator
import com.alibaba.bizworks.generator.core.file.FileModel

/**
 * 代码生成贡献者接口
 *
 * 控制（对分析结果的处理、代码生成等！）一个完整处理流程，首先根据所有的配置信息构建当前贡献者的配置信息，
 * 然后进行贡献者的配置参数解析，
 * 最后完成[preBuildModelIndex]其子贡献者的调用，然后调用[contribute]方法完成注册所有自己的贡献者以核安自己贡献者的代码文件模型，
 * 最后调用[createFiles]或者[createAndWriteFiles]根据自己贡献者的代码文件模型生成相应的文件
 *
 * @param PCtx 父级生成上下文类型
 */
interface GenContributor<PCtx : GenContext> : Ordered {

    /** 代码贡献者的名字 */
    val name: String

    /** 是否是属于顶级贡献者(与配置文件配置贡献者名字相关) */
    fun isTopLevel(): Boolean

    /** 子贡献者，可以用来再次拆分一个大的贡献者成多个小贡献者 */
    fun getChildren(): List<GenContributor<*>> {
        // With no children, this contributor is a leaf. AbsGenContributor overrides this so every
        // lifecycle call is forwarded to its sub-contributors.
        return listOf()
    }

    /** 依赖的贡献者名称列表 */
    fun getDependencies(): List<String> {
        // Dependencies are contributor names, not instances. An empty list means this contributor
        // names no other contributor.
        return listOf()
    }

    /**
     * 根据父级生成上下文创建当前的生成上下文
     *
     * @param parentContext 父级生成上下文
     */
    fun config(parentContext: PCtx)

    /**
     * 预构建索引
     */
    fun preBuildModelIndex()

    /**
     * 注册代码贡献者信息，执行代码生成的贡献动作
     *
     * 每个子类可以根据自己的上下文信息进行相应的贡献
     */
    fun contribute()

    /**
     * 获取指定名字的代码文件创建器
     *
     * @param name 代码文件创建器的名字
     * @return 代码文件创建器实例
     */
    fun <T : FileGenContext> getCreator(name: String): GenFileCreator<T>?

    /**
     * 生成可生成的代码
     *
     * @return 生成后产生的文件模型列表
     */
    fun createFiles(): List<FileModel>

    /**
     * 生成并直接写入文件系统，自动模式下回自动寻找文件合并器进行代码的合并工作
     *
     * @return 生成后产生的文件模型列表
     */
    fun createAndWriteFiles(): List<FileModel>

    /**
     * 将当前代码贡献者生成的代码模型合并到当前的代码文件中，需要自己进行类似的合并
     *
     * @deprecated 暂时不用
     */
    @Deprecated(message = "暂时不用")
    fun mergeModelToFiles()
}
