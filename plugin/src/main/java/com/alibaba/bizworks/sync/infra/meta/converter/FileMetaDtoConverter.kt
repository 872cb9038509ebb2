/*
 * Converts metadata between the Md element and file model and the sync DTOs by checking the
 * runtime type and handing the value to a per-kind converter singleton. toMd and toDto are the two
 * dispatch tables, and toMdFile and mdFileToDto are narrower entry points built on them. A null
 * input gives null. An unsupported type is logged at error level and also gives null, so callers
 * never see an exception from the dispatch itself. Only the DTO-to-Md direction checks registry
 * feature flags, so the two directions are not symmetric for data models and model mappings.
 */
package com.alibaba.bizworks.sync.infra.meta.converter

import com.alibaba.bizworks.ads.meta.lang.Metadata
import com.alibaba.bizworks.ads.meta.lang.element.MdDataField
import com.alibaba.bizworks.ads.meta.lang.element.MdField
import com.alibaba.bizworks.ads.meta.lang.element.MdInput
import com.alibaba.bizworks.ads.meta.lang.element.MdMapping
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability
import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEvent
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainEventConsumer
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.file.MdModelMapping
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.common.utils.RegistryUtil
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ApplicationServiceDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.BusinessCapabilityDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.CustomObjectDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataFieldDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataModelDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventConsumerDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainEventDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainObjectDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainServiceDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ExtensionPointDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldMappingDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.InputDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MetaDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MethodDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ModelMappingDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ModuleDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.OperationDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.OutputDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.RelationshipDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.StructureObjectDTO
import com.alibaba.bizworks.sync.infra.meta.dto.meta.UnknownFileMetaDTO

import kotlin.jvm.JvmStatic

import mu.KLogger
import mu.KotlinLogging

object FileMetaDtoConverter {

    /**
     * Used only to report inputs that no branch below can convert.
     */
    private val log: KLogger = KotlinLogging.logger {}

    @JvmStatic
    fun toMdFile(dto: MetaDTO?): MdFile? {
        // The safe cast turns any non-file result into null instead of throwing. For example, a
        // FieldDTO converts to a field element, and this method returns null for it unless that
        // element is also an MdFile.
        return toMd(dto) as? MdFile
    }

    @JvmStatic
    fun mdFileToDto(md: MdFile?): MetaDTO? {
        // No extra check is needed here, because every MdFile is a Metadata and goes through the
        // same dispatch as any element.
        return toDto(md)
    }

    @JvmStatic
    fun toMd(dto: MetaDTO?): Metadata? {
        // A Kotlin when takes the first branch that matches. If one DTO type listed here extends
        // another, the earlier branch decides which converter runs. FieldDTO and DataFieldDTO both
        // go to FieldDtoConverter.
        return when (dto) {
            null -> {
                null
            }

            is StructureObjectDTO -> {
                StructureObjectDtoConverter.INSTANCE.toMd(dto)
            }

            is ApplicationServiceDTO -> ApplicationServiceDtoConverter.INSTANCE.toMd(dto)
            is DomainObjectDTO -> DomainObjectDtoConverter.INSTANCE.toMd(dto)
            is DataModelDTO -> {
                // The flag is read on every call rather than cached. While it is off, a
                // DataModelDTO gives null without any log entry, unlike the unsupported cases
                // further down.
                if (RegistryUtil.booleanValue("bizworks.lab.feature.dataModel"))
                    DataModelDtoConverter.INSTANCE.toMd(dto) else null
            }

            is ModelMappingDTO -> {
                // Same gating as data models: with the model mapping flag off, the DTO is dropped
                // silently and the caller gets null.
                if (RegistryUtil.booleanValue("bizworks.lab.feature.modelMapping"))
                    ModelMappingDtoConverter.INSTANCE.toMd(dto)
                else null
            }

            is DomainEventDTO -> DomainEventDtoConverter.INSTANCE.toMd(dto)
            is DomainEventConsumerDTO -> DomainEventConsumerDtoConverter.INSTANCE.toMd(dto)
            is DomainServiceDTO -> DomainServiceDtoConverter.INSTANCE.toMd(dto)
            is ExtensionPointDTO -> ExtensionPointDtoConverter.INSTANCE.toMd(dto)
            is FieldDTO -> FieldDtoConverter.INSTANCE.toMd(dto)
            is DataFieldDTO -> FieldDtoConverter.INSTANCE.toMd(dto)
            is InputDTO -> InputDtoConverter.INSTANCE.toMd(dto)
            is MethodDTO -> MethodDtoConverter.INSTANCE.toMd(dto)
            is ModuleDTO -> ModuleDtoConverter.INSTANCE.toMd(dto)
            is OperationDTO -> OperationDtoConverter.INSTANCE.toMd(dto)
            is OutputDTO -> OutputDtoConverter.INSTANCE.toMd(dto)
            is RelationshipDTO -> RelationshipDtoConverter.INSTANCE.toMd(dto)
            is FieldMappingDTO -> FieldMappingDtoConverter.INSTANCE.toMd(dto)
            is BusinessCapabilityDTO -> BusinessDtoConverter.INSTANCE.toMd(dto)

            is CustomObjectDTO -> {
                CustomObjectDtoConverter.INSTANCE.toMd(dto)
            }

            is UnknownFileMetaDTO -> {
                // This DTO kind stands for a metadata type that is not recognised, so the log
                // records its metadataType string rather than its class name.
                log.error { "忽略了不支持的 元数据 metadataType 类型： ${dto.metadataType}" }
                null
            }

            else -> {
                // Covers any MetaDTO subtype that none of the branches above handles. The
                // canonical class name in the log shows which converter case is missing.
                log.error { "忽略了不支持的 MetaDTO 类型： ${dto.javaClass.canonicalName}" }
                null
            }
        }
    }

    @JvmStatic
    fun toDto(md: Metadata?): MetaDTO? {
        // No feature flag is checked in this direction. An MdDataModel or MdModelMapping is always
        // converted here, even though toMd may drop the resulting DTO. The branch order matters
        // because when picks the first match: MdDataField is tested before MdField, and
        // MdOperation before MdMethod.
        return when (md) {
            null -> {
                null
            }

            is MdStructureObject -> {
                StructureObjectDtoConverter.INSTANCE.toDto(md)
            }

            is MdApplicationService -> ApplicationServiceDtoConverter.INSTANCE.toDto(md)
            is MdDomainObject -> DomainObjectDtoConverter.INSTANCE.toDto(md)
            is MdDataModel -> DataModelDtoConverter.INSTANCE.toDto(md)
            is MdModelMapping -> ModelMappingDtoConverter.INSTANCE.toDto(md)
            is MdDomainService -> DomainServiceDtoConverter.INSTANCE.toDto(md)
            is MdDomainEvent -> DomainEventDtoConverter.INSTANCE.toDto(md)
            is MdDomainEventConsumer -> DomainEventConsumerDtoConverter.INSTANCE.toDto(md)
            is MdExtensionPoint -> ExtensionPointDtoConverter.INSTANCE.toDto(md)
            is MdDataField -> FieldDtoConverter.INSTANCE.toDto(md)
            is MdField -> FieldDtoConverter.INSTANCE.toDto(md)
            is MdInput -> InputDtoConverter.INSTANCE.toDto(md)
            is MdOperation -> OperationDtoConverter.INSTANCE.toDto(md)
            is MdMethod -> MethodDtoConverter.INSTANCE.toDto(md)
            is MdModule -> ModuleDtoConverter.INSTANCE.toDto(md)
            is MdOutput -> OutputDtoConverter.INSTANCE.toDto(md)
            is MdRelationship -> RelationshipDtoConverter.INSTANCE.toDto(md)
            is MdMapping -> FieldMappingDtoConverter.INSTANCE.toDto(md)
            is MdBusinessCapability -> BusinessDtoConverter.INSTANCE.toDto(md)

            is MdCustomObject -> {
                CustomObjectDtoConverter.INSTANCE.toDto(md)
            }

            else -> {
                // Any Metadata subtype that none of the branches above covers ends here. It is
                // logged by class name and yields null, so that element is left out of whatever
                // the caller builds from it.
                log.error { "忽略了不支持的 Metadata 类型： ${md.javaClass.canonicalName}" }
                null
            }
        }
    }
}
