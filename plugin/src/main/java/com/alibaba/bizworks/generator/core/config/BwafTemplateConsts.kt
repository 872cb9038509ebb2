package com.alibaba.bizworks.generator.core.config

/**
 * Shared key names and default values for the BwaF template parameters.
 */
object BwafTemplateConsts {

    /**
     * DEFAULT_TEMPLATE_NAME points at this value, so changing it also changes the default name of
     * every new BwafTemplateConfig.
     */
    const val BWAF_TEMPLATE_DDD = "DDD"

    /**
     * Each value is a lookup string. Renaming one changes the name that every reader and writer of
     * that key must use, so the old string stops matching.
     */
    object Keys {
        /** 项目跟目录 */
        const val BASE_DIR: String = "baseDir"

        /** 作者: 目标, 用于填充注解中 (author) 的 Key */
        const val AUTHOR = "author"

        /** 注释时间: 目标, 用于填充注解中 (date) 的 Key  */
        const val COMMENT_DATE = "commentDate"

        /** 默认冲突时解决策略的 Key */
        const val DEFAULT_MERGE_STRATEGY = "defaultMergeStrategy"

        /** 按目录合并策略的 key */
        const val GEN_DIR_MERGE_STRATEGY = "genDirMergeStrategy"

        /** 模板文件位置的 Key */
        const val APP_TEMPLATE = "appTemplate"

        /** 模板名位置的 Key */
        const val APP_TEMPLATE_NAME = "appTemplateName"

        /** 项目配置信息: 包含项目的整体信息 key */
        const val PROJECT_METADATA = "projectMetadata"

        /** 整体的根位置 : 该项目默认生成在哪个包下 */
        const val BASE_PACKAGE = "basePackage"

        /**
         * 脚手架元数据: 这些元数据在项目中是唯一的
         */
        const val SCAFFOLD_METADATA = "scaffoldMetadata"

        /**
         * metaName -> metaModuleCode
         */
        const val META_MODULE_CODE = "metaModuleCode"

        /**
         * bwaf context -> boundedContextCode
         */
        const val BOUNDED_CONTEXT_CODE = "boundedContextCode"

        /**
         * 领域对象名称: bwaf.core.meta.module.Entity -> metaName
         */
        const val META_NAME = "metaName"

        /**
         * 行为对象名称/视图对象名称: bwaf.core.meta.module.Behavior.entityName -> entityName
         */
        const val ENTITY_NAME = "entityName"

        /** 结构对象 (泛指包含 页面、视图、行为、领域 四个结构对象): bwaf.intg.common.dag.structural.StructuralObject Type -> structuralObject */
        const val STRUCTURAL_OBJECT = "structuralObject"

        /** 页面/视图: bwaf.intg.common.dag.structural.page.PageInfo */
        const val PAGE_INFO = "pageInfo"

        /**
         * Client 接口层
         */
        const val CLIENT_INTERFACE = "clientInterface"

        /**
         * Controller 实现层
         */
        const val CONTROLLER = "controller"

        /**
         * 应用服务接口 (cli 服务)
         */
        const val APPLICATION_SERVICE = "applicationService"

        /**
         * 应用服务接口实现 (cli 服务)
         */
        const val APPLICATION_SERVICE_IMPL = "applicationServiceImpl"

        /**
         * 结构对象转 DO, BO 等目标对象
         */
        const val STRUCTURAL_OBJECT_CONVERTER = "structuralObjectConverter"

        /**
         * 内部领域层实体
         */
        const val ENTITY = "entity"

        /**
         * 内部领域层值对象
         */
        const val VALUE_OBJECT = "valueObject"

        /**
         * 内部领域层领域服务 (接口+实现)
         */
        const val DOMAIN_SERVICE = "domainService"

        /**
         * 内部领域层领域事件
         */
        const val DOMAIN_EVENT = "domainEvent"

        /**
         * 内部领域层领域事件消费者
         */
        const val DOMAIN_EVENT_CONSUMER = "domainEventConsumer"

        /**
         * 仓库层接口
         */
        const val REPOSITORY = "repository"

        /**
         * 仓库数据持久化实现层
         */
        const val REPOSITORY_IMPL = "repositoryImpl"

        /**
         * 数据持久化对象 (DO)
         */
        const val DATA_OBJECT = "dataObject"

        /**
         * 仓储 convert 转化器
         */
        const val DATA_OBJECT_CONVERTER = "dataObjectConverter"

        /**
         * DAO 持久化实现层(DAO/Mapper)
         */
        const val DAO = "dao"

        /**
         * Condition 转化器
         */
        const val CONDITION_CONVERTER = "conditionConverter"

        /**
         * 源代码路径
         */
        const val SOURCE_DIR = "sourceDir"

        /**
         * 包路径
         */
        const val PACKAGE = "package"

        /**
         * generate 是生成还是取消生成
         */
        const val GENERATE = "generate"

        /**
         * 是否可用
         */
        const val ENABLE = "enable"

        /**
         * 当前生成是否是基于 Entity 值对象的变更，如果为 true，则表示基于值对象变更来生成代码
         */
        const val NAME_FROM_ENTITY = "nameFromEntity"

    }

    /**
     * DEFAULT_BASE_DIR and DEFAULT_AUTHOR hold literal placeholders such as "${userName}". The
     * backslash escape stops Kotlin string interpolation, so the placeholder text is kept exactly
     * as written rather than filled in at compile time.
     */
    object Defaults {
        /** 默认项目根目录 */
        const val DEFAULT_BASE_DIR = "\${vcsRoot}"


        /**  默认作者信息 */
        const val DEFAULT_AUTHOR = "bizworks: \${userName}"

        /** 默认合并策略: 合并源文件 */
        const val DEFAULT_SOURCE_MERGE_STRATEGY = "merge"

        /** 默认项目的基础包的路径 */
        const val DEFAULT_BASE_PACKAGE = "com.alibaba.bizworks.sample"

        /** 默认项目的基础包的路径 */
        @Deprecated("最初的 demo 包路径, 不建议继续使用", replaceWith = ReplaceWith("DEFAULT_BASE_PACKAGE"))
        const val DEFAULT_DEMO_BASE_PACKAGE = "com.alibaba.bizworks.demo"

        /**
         * 默认的模板名称
         */
        const val DEFAULT_TEMPLATE_NAME = BWAF_TEMPLATE_DDD
    }

}
