/*
 * Converts references between MdReference, ReferenceDTO, the nested InnerRefDTO and javax QName.
 * toDto puts the whole reference into the DTO's ref, whose value is the qualified name from
 * Metadata.toQname. toMd parses that value back with Metadata.fromQname, then lets non-blank DTO
 * namespace and name override the parsed parts. The QName methods map namespace and name directly
 * to namespace URI and local part.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.InnerRefDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ReferenceDTO;

import javax.xml.namespace.QName;

import kotlin.Pair;

import org.apache.commons.lang3.StringUtils;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.factory.Mappers;

@Mapper
public interface ReferenceDtoConverter {
    ReferenceDtoConverter INSTANCE = Mappers.getMapper(ReferenceDtoConverter.class);

    /**
     * The ref target is filled from the whole MdReference, which matches the parameter type of
     * toInnerRefDTO.
     */
    @Mapping(target = "ref", source = "md")
    ReferenceDTO toDto(MdReference md);

    default MdReference toMd(ReferenceDTO dto) {
        if ( dto == null ) {
            return null;
        }
        MdReference mdReference = new MdReference();
        // 先用ref信息填充namespace和name; dto自带的非空namespace和name会覆盖它们
        InnerRefDTO ref = dto.getRef();
        // A missing or blank ref value is skipped, so namespace and name come only from the DTO
        // fields.
        if (ref != null && StringUtils.isNotBlank(ref.getValue())) {
            // {namespace, name}
            Pair<String, String> qname = Metadata.fromQname(ref.getValue());
            // If the value cannot be parsed, both fields stay null, so the DTO namespace and name
            // are applied unconditionally below.
            if (qname != null) {
                mdReference.setNamespace(qname.getFirst());
                mdReference.setName(qname.getSecond());
            }
        }
        String namespace = dto.getNamespace();
        String name = dto.getName();
        // 只有当前带有命名空间信息,或者尚未从ref拿到命名空间信息才更新
        if (StringUtils.isNotBlank(namespace) || mdReference.getNamespace() == null) {
            mdReference.setNamespace(namespace);
        }

        // Example: ref gives namespace "a" and name "b", while the DTO has a blank namespace and
        // the name "c". The namespace stays "a" and the name becomes "c". With no ref, the DTO
        // values are copied even when blank.
        if(StringUtils.isNotBlank(name) || mdReference.getName() == null){
            mdReference.setName(name);
        }
        // Display name comes only from the DTO; the ref never supplies one.
        mdReference.setDisplayName( dto.getDisplayName());
        return mdReference;
    }

    default InnerRefDTO toInnerRefDTO(MdReference md) {
        if ( md == null ) {
            return null;
        }

        InnerRefDTO innerRefDTO = new InnerRefDTO();

        innerRefDTO.setName( md.getName() );
        // Writes the qualified-name form that toMd reads back with Metadata.fromQname, so
        // namespace and name round-trip through ref.
        innerRefDTO.setValue( Metadata.toQname(md.getNamespace(), md.getName()) );

        return innerRefDTO;
    }

    default QName toQName(MdReference md) {
        if ( md == null ) {
            return null;
        }

        // A null name makes the QName constructor throw IllegalArgumentException; displayName is
        // not carried over.
        return new QName( md.getNamespace(), md.getName() );
    }

    default MdReference toMd(QName qName) {
        if ( qName == null ) {
            return null;
        }

        MdReference mdReference = new MdReference();

        // Only name and namespace are restored; displayName stays unset.
        mdReference.setName( qName.getLocalPart() );
        mdReference.setNamespace( qName.getNamespaceURI() );

        return mdReference;
    }
}
