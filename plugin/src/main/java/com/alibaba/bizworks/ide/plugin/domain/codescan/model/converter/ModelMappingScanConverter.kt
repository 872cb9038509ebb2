/*
 * Turns each mapping method of the scanned class into a clone of the given MdModelMapping that
 * records one source-to-target model mapping. Methods flagged as before/after hooks or as ignored
 * are skipped. For each other method, MappingUtil finds the target and the source with their
 * annotations, and both model types must resolve or the method yields nothing. Names and
 * namespaces are built from those types and meta.namespacePrefix. A mapping whose composite name
 * already exists in context.codeMidMeta.allMeta is dropped; each accepted one is handed to
 * context.currentMeta.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.converter

import com.alibaba.bizworks.ads.meta.lang.MdReference
import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping
import com.alibaba.bizworks.ide.common.meta.MdKind
import com.alibaba.bizworks.ide.plugin.csi.psi.PsiMetaMapper
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext
import com.alibaba.bizworks.ide.plugin.domain.meta.displayName
import com.alibaba.bizworks.ide.plugin.utils.mapping.Copier

class ModelMappingScanConverter : HardCodeMdFileScanConverter<MdModelMapping>(MdModelMapping::class, true) {
    override fun convertMethods(context: ScanContext, meta: MdModelMapping) {
        val psiClass = getClass(context)
        val psiMethods = psiClass.methods
        // Cleared once, before any mapping is produced from this class's methods.
        context.codeMidMeta.metaRef = null
        for (method in psiMethods) {
            if (MappingUtil.isBeforeOrAfterMapping(method) || MappingUtil.isIgnore(method)) {
                continue
            }
            // If either the target or the source lookup returns null, the method produces no
            // mapping and the loop moves on.
            val targetPair = MappingUtil.findMappingTarget(method, false)
            if (targetPair != null) {
                val (target, targetAnn) = targetPair
                val sourcePair = MappingUtil.findMappingSource(method, targetAnn, false)
                if (sourcePair != null) {
                    val (source, sourceAnn) = sourcePair

                    val (sourceDisplayName, _, sourceCodeName) = PsiMetaMapper.getNameAndDesc(sourceAnn)
                    val (targetDisplayName, _, targetCodeName) = PsiMetaMapper.getNameAndDesc(targetAnn)

                    // Fields below are set on this per-method clone; meta itself is only read for
                    // namespacePrefix.
                    val mapping = Copier.clone(meta)
                    val sourceType = MappingUtil.findModelType(sourceAnn)
                    if (sourceType != null) {
                        val targetType = MappingUtil.findModelType(targetAnn)
                        if (targetType != null) {
                            mapping.sourceType = sourceType
                            mapping.targetType = targetType
                            // For example, prefix "p" and source type "A" give the namespace
                            // "p/A".
                            val sourceNs = meta.namespacePrefix + "/" + sourceType
                            val targetNs = meta.namespacePrefix + "/" + targetType

                            // source.name!! throws if the parameter has no name.
                            val sourceName = MappingUtil.findModelCode(
                                sourceCodeName,
                                source.name!!, sourceType
                            )
                            val targetName = MappingUtil.findModelCode(
                                targetCodeName,
                                target.name!!, targetType
                            )
                            // The annotation's code name wins when it is non-null; otherwise the
                            // name from findModelCode is used.
                            mapping.source =
                                MdReference(
                                    sourceCodeName ?: sourceName,
                                    sourceDisplayName,
                                    sourceNs
                                )
                            mapping.target =
                                MdReference(
                                    targetCodeName ?: targetName,
                                    targetDisplayName,
                                    targetNs
                                )
                            // Built from the findModelCode results, not from the choice above;
                            // types "A" and "B" with names "x" and "y" give "A:x|B:y".
                            val mappingName =
                                (sourceType + ":" + sourceName + "|" + targetType + ":" + targetName)
                            // A second method that maps the same pair under the same names is
                            // skipped, and its clone is discarded.
                            if (mappingAlreadyExists(context, mappingName)) {
                                continue
                            }
                            mapping.name = mappingName
                            // Kind display name plus annotation display name for each side, joined
                            // by a literal "2".
                            mapping.displayName = (MdKind.fromCode(sourceType).displayName + sourceDisplayName + "2" +
                                    MdKind.fromCode(targetType).displayName + targetDisplayName)
                            mapping.originClass = psiClass.name
                            mapping.originMethod = method.name
                            context.currentMeta = mapping
                        }
                    }
                }
            }
        }
    }

    /**
     * Linear scan comparing names against every meta already collected in codeMidMeta.
     */
    private fun mappingAlreadyExists(context: ScanContext, name: String): Boolean {
        return context.codeMidMeta.allMeta.any { it.name == name }
    }
}
