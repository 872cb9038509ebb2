/*
 * Defines the root contribution, registered under the name entity-bwaf with true passed to
 * AbsEbfContrib. Its contribute and merge steps do nothing, it creates no files itself, and each
 * call returns a fresh empty model.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib

import com.alibaba.bizworks.generator.core.file.FileModel
import com.alibaba.bizworks.generator.entity.bwaf.context.EntityBwafContext
import com.alibaba.bizworks.generator.entity.bwaf.context.EntityBwafRootContribContext

/**
 * 负责统筹所有的entity下模型的生成
 */
class EntityBwafRootContrib :
    AbsEbfContrib<EntityBwafContext, EntityBwafRootContribContext>(NAME, true) {

    companion object {
        const val NAME: String  = "entity-bwaf"
    }

    override fun initOrGetModel(genContext: EntityBwafRootContribContext): EntityBwafContribModel {
        return EntityBwafContribModel()
    }

    override fun doContribute(genContext: EntityBwafRootContribContext) {

    }

    override fun doMergeModelToFiles() {

    }

    override fun doSelfCreateFiles(): List<FileModel> {
        return emptyList()
    }

}
