package com.alibaba.bizworks.sync.infra.meta.converter

import com.alibaba.bizworks.ads.meta.lang.Metadata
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

    private val log: KLogger = KotlinLogging.logger {}

    @JvmStatic
    fun toMdFile(dto: MetaDTO?): MdFile? {
        // The safe cast turns any result that is not an MdFile into null without logging.
        // Element-level DTOs therefore yield null here even when toMd converts them.
        return toMd(dto) as? MdFile
    }

    @JvmStatic
    fun mdFileToDto(md: MdFile?): MetaDTO? {
        // Unlike toMdFile, this adds no MdFile check of its own. It passes straight to toDto,
        // which accepts any Metadata.
        return toDto(md)
    }

    @JvmStatic
    fun toMd(dto: MetaDTO?): Metadata? {
        // A null DTO maps to null quietly. Only DTO types that have no branch are logged.
        return when (dto) {
            null -> {
                null
            }

            is StructureObjectDTO -> {
                StructureObjectDtoConverter.toMd(dto)
            }

            is ApplicationServiceDTO -> ApplicationServiceDtoConverter.toMd(dto)
            is DomainObjectDTO -> DomainObjectDtoConverter.toMd(dto)
            is DataModelDTO -> {
                // DataModel and ModelMapping DTOs convert only while their registry flag is on.
                // When it is off they become null with no log, so callers cannot tell a disabled
                // feature from a null input. toDto has no such gate and always converts these
                // types.
                if (RegistryUtil.booleanValue("bizworks.lab.feature.dataModel"))
                    DataModelDtoConverter.toMd(dto) else null
            }

            is ModelMappingDTO -> {
                if (RegistryUtil.booleanValue("bizworks.lab.feature.modelMapping"))
                    ModelMappingDtoConverter.toMd(dto)
                else null
            }

            is DomainEventDTO -> DomainEventDtoConverter.toMd(dto)
            is DomainEventConsumerDTO -> DomainEventConsumerDtoConverter.toMd(dto)
            is DomainServiceDTO -> DomainServiceDtoConverter.toMd(dto)
            is ExtensionPointDTO -> ExtensionPointDtoConverter.toMd(dto)
            is FieldDTO -> FieldDtoConverter.toMd(dto)
            is InputDTO -> InputDtoConverter.toMd(dto)
            is MethodDTO -> MethodDtoConverter.toMd(dto)
            is ModuleDTO -> ModuleDtoConverter.toMd(dto)
            is OperationDTO -> OperationDtoConverter.toMd(dto)
            is OutputDTO -> OutputDtoConverter.toMd(dto)
            is RelationshipDTO -> RelationshipDtoConverter.toMd(dto)
            is FieldMappingDTO -> FieldMappingDtoConverter.toMd(dto)
            is BusinessCapabilityDTO -> BusinessDtoConverter.toMd(dto)

            is CustomObjectDTO -> {
                CustomObjectDtoConverter.toMd(dto)
            }

            is UnknownFileMetaDTO -> {
                // For unknown file metadata the raw metadataType is logged, because the class name
                // would be the same for every such DTO.
                log.error { "忽略了不支持的 元数据 metadataType 类型： ${dto.metadataType}" }
                null
            }

            else -> {
                // The message lambda is only evaluated when error logging is enabled. Unsupported
                // types are dropped rather than thrown, so one bad entry does not abort a batch.
                log.error { "忽略了不支持的 MetaDTO 类型： ${dto.javaClass.canonicalName}" }
                null
            }
        }
    }

    @JvmStatic
    fun toDto(md: Metadata?): MetaDTO? {
        // Kotlin takes the first matching `is` branch. A subtype placed below one of its
        // supertypes would be routed to the supertype's converter.
        return when (md) {
            null -> {
                null
            }

            is MdStructureObject -> {
                StructureObjectDtoConverter.toDto(md)
            }

            is MdApplicationService -> ApplicationServiceDtoConverter.toDto(md)
            is MdDomainObject -> DomainObjectDtoConverter.toDto(md)
            is MdDataModel -> DataModelDtoConverter.toDto(md)
            is MdModelMapping -> ModelMappingDtoConverter.toDto(md)
            is MdDomainService -> DomainServiceDtoConverter.toDto(md)
            is MdDomainEvent -> DomainEventDtoConverter.toDto(md)
            is MdDomainEventConsumer -> DomainEventConsumerDtoConverter.toDto(md)
            is MdExtensionPoint -> ExtensionPointDtoConverter.toDto(md)
            is MdField -> FieldDtoConverter.toDto(md)
            is MdInput -> InputDtoConverter.toDto(md)
            is MdOperation -> OperationDtoConverter.toDto(md)
            is MdMethod -> MethodDtoConverter.toDto(md)
            is MdModule -> ModuleDtoConverter.toDto(md)
            is MdOutput -> OutputDtoConverter.toDto(md)
            is MdRelationship -> RelationshipDtoConverter.toDto(md)
            is MdMapping -> FieldMappingDtoConverter.toDto(md)
            is MdBusinessCapability -> BusinessDtoConverter.toDto(md)

            is MdCustomObject -> {
                CustomObjectDtoConverter.toDto(md)
            }

            else -> {
                log.error { "忽略了不支持的 Metadata 类型： ${md.javaClass.canonicalName}" }
                null
            }
        }
    }
}
