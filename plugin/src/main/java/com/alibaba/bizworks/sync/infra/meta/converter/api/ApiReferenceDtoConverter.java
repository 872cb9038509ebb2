/*
 * Maps references between MdReference and javax.xml.namespace.QName. The name becomes the local
 * part, the namespace becomes the namespace URI and the display name becomes the prefix. QName to
 * MdReference is generated; the reverse is written by hand.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;

import java.util.List;

import javax.xml.namespace.QName;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper(
    uses = MetadataExtInfoConverter.class
)
public interface ApiReferenceDtoConverter {
    ApiReferenceDtoConverter INSTANCE = Mappers.getMapper( ApiReferenceDtoConverter.class );

    @Mappings({
        @Mapping(target = "name", source = "localPart"),
        @Mapping(target = "namespace", source = "namespaceURI"),
        @Mapping(target = "displayName", source = "prefix")
})
    MdReference toMd(QName dto);

    List<QName> toDtoList(List<MdReference> mdInputList);

    List<MdReference> toMdList(List<QName> list);

    /**
     * md must be non-null because its fields are read directly. A reference missing its namespace
     * or name becomes a QName with an empty local part. QName rejects a null prefix, so a missing
     * display name becomes "". For example, namespace "ns", name "A" and display name null gives
     * QName("ns", "A", "").
     */
    default QName toDto(MdReference md) {
        if(md.getNamespace() == null || md.getName() == null) {
            return new QName("");
        }
        return new QName(md.getNamespace(), md.getName(), md.getDisplayName() == null ? "" : md.getDisplayName());
    }
}
