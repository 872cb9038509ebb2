/*
 * Contributes condition-converter targets for entities, sharing one target file among all entities
 * of the same module; the per-entity contribution does nothing and no extra files are created.
 */
package com.alibaba.bizworks.generator.entity.bwaf.contrib.component

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.generator.core.file.FileModel
import com.alibaba.bizworks.generator.entity.bwaf.contrib.BwafEntityRelatedContrib

class EbfConditionConverterContrib : BwafEntityRelatedContrib(NAME) {
    override val componentConfigKey: String get() = "conditionConverter"

    // One target file per module, keyed by "kind.name".
    val moduleFileMap = mutableMapOf<String, JavaFile>()

    override fun genTarget(sourceFile: JavaFile, sourceFqn: String): JavaFile {
        val mdModule = currentModule()
        val moduleKey = "${mdModule.kind}.${mdModule.name}"

        // Only the first entity seen for a module reaches super.genTarget; later ones in that
        // module get the cached file back.
        return moduleFileMap.computeIfAbsent(moduleKey) {
            super.genTarget(sourceFile, sourceFqn)
        }
    }

    override fun contributeOne(sourceFile: JavaFile, target: JavaFile) {
    }

    override fun doSelfCreateFiles(): List<FileModel> {
        return listOf()
    }

    companion object {
        const val NAME = "entity-bwaf-ConditionConverter"
    }
}
