/*
 * Serves as the polymorphic base for file-level metadata, letting Jackson pick the concrete
 * subclass from the metadataType property of incoming JSON. Each listed name maps to one DTO
 * class. An unlisted or missing name falls back to UnknownFileMetaDTO instead of failing.
 * Subclasses add their own fields on top of label, origin and the read-only flag declared here.
 */
package com.alibaba.bizworks.sync.infra.meta.dto.meta

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * visible = true also hands metadataType to the chosen subclass as an ordinary property. DTOs that
 * declare it, such as DomainEventConsumerDTO, therefore receive the actual value.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.PROPERTY,
    property = "metadataType",
    defaultImpl = UnknownFileMetaDTO::class,
    visible = true
)
/**
 * A new subtype must be added here. For example, "metadataType":"extension-point" yields
 * ExtensionPointDTO, while "extension_point" yields UnknownFileMetaDTO.
 */
@JsonSubTypes(
    JsonSubTypes.Type(value = ApplicationServiceDTO::class, name = "application-service"),
    JsonSubTypes.Type(value = DomainServiceDTO::class, name = "domain-service"),
    JsonSubTypes.Type(value = StructureObjectDTO::class, name = "structure-object"),
    JsonSubTypes.Type(value = DomainObjectDTO::class, name = "domain-object"),
    JsonSubTypes.Type(value = DomainEventDTO::class, name = "domain-event"),
    JsonSubTypes.Type(value = DomainEventConsumerDTO::class, name = "domain-event-consumer"),
    JsonSubTypes.Type(value = CustomObjectDTO::class, name = "custom-object"),
    JsonSubTypes.Type(value = DataModelDTO::class, name = "data-model"),
    JsonSubTypes.Type(value = ModelMappingDTO::class, name = "model-mapping"),
    JsonSubTypes.Type(value = BusinessCapabilityDTO::class, name = "business-capability-api"),
    JsonSubTypes.Type(value = ExtensionPointDTO::class, name = "extension-point")
)
abstract class FileMetaDTO : MetaDTO() {
    var label: String? = null
    var origin: String? = null
    @field:JsonProperty("readOnly")
    var platformReadOnly: String? = null
}
