/*
 * Converts type descriptions between the metadata model MdTypeInfo and the transfer object
 * TypeInfoDTO in both directions. Each direction copies the collectable and primitive flags
 * directly and hands the type, the object-name reference and the code information to separate
 * converters. Nested item types go through the two list helpers, which call back into toDto or
 * toMd for each element, so nested types of any depth are converted. The presentable text is
 * written to two DTO fields and read back from whichever of them is set, label first.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.TypeInfoDTO;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class TypeInfoDtoConverterImpl implements TypeInfoDtoConverter {

    private final ReferenceDtoConverter referenceDtoConverter = ReferenceDtoConverter.INSTANCE;
    private final MdTypeStringConverter mdTypeStringConverter = Mappers.getMapper(MdTypeStringConverter.class);
    private final CodeInformationConverter codeInformationConverter = CodeInformationConverter.INSTANCE;

    @Override
    public TypeInfoDTO toDto(MdTypeInfo md) {
        if ( md == null ) {
            return null;
        }

        TypeInfoDTO typeInfoDTO = new TypeInfoDTO();

        // The same presentable text fills both customObjectName and label; toMd reads label first
        // and falls back to customObjectName, so the text survives a round trip even if one of the
        // two is later cleared.
        typeInfoDTO.setCustomObjectName( md.getPresentableText() );
        typeInfoDTO.setLabel( md.getPresentableText() );
        typeInfoDTO.setType( mdTypeStringConverter.toStr( md.getType() ) );
        typeInfoDTO.setObjectName(referenceDtoConverter.toDto(md.getObjectName()));
        // This is where the recursion happens: each item type is passed back through toDto, and
        // its own item types are handled the same way.
        typeInfoDTO.setItemTypes( mdTypeInfoListToTypeInfoDTOList( md.getItemTypes() ) );
        typeInfoDTO.setCollectable( md.getCollectable() );
        typeInfoDTO.setPrimitive( md.getPrimitive() );
        typeInfoDTO.setCodeInformation( codeInformationConverter.toStr( md.getCodeInformation() ) );

        return typeInfoDTO;
    }

    @Override
    public MdTypeInfo toMd(TypeInfoDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdTypeInfo mdTypeInfo = new MdTypeInfo();

        mdTypeInfo.setType( mdTypeStringConverter.toMd( dto.getType() ) );
        mdTypeInfo.setObjectName(referenceDtoConverter.toMd(dto.getObjectName()));
        mdTypeInfo.setItemTypes( typeInfoDTOListToMdTypeInfoList( dto.getItemTypes() ) );
        mdTypeInfo.setCollectable( dto.getCollectable() );
        mdTypeInfo.setPrimitive( dto.getPrimitive() );
        mdTypeInfo.setCodeInformation( codeInformationConverter.toMd( dto.getCodeInformation() ) );
        // Label wins when both are set. For example, label null and customObjectName "Order" gives
        // presentable text "Order", while label "Order list" with the same customObjectName gives
        // "Order list".
        mdTypeInfo.setPresentableText( dto.getLabel() != null ? dto.getLabel() : dto.getCustomObjectName() );

        return mdTypeInfo;
    }

    /**
     * A null list stays null rather than becoming empty. Size and order are kept, and a null
     * element becomes a null entry because toDto returns null for it.
     */
    protected List<TypeInfoDTO> mdTypeInfoListToTypeInfoDTOList(List<MdTypeInfo> list) {
        if ( list == null ) {
            return null;
        }

        List<TypeInfoDTO> list1 = new ArrayList<TypeInfoDTO>( list.size() );
        for ( MdTypeInfo mdTypeInfo : list ) {
            list1.add( toDto( mdTypeInfo ) );
        }

        return list1;
    }

    /**
     * Mirror of the list helper above for the DTO-to-model direction, with the same rules for a
     * null list, order and null elements.
     */
    protected List<MdTypeInfo> typeInfoDTOListToMdTypeInfoList(List<TypeInfoDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdTypeInfo> list1 = new ArrayList<>( list.size() );
        for ( TypeInfoDTO typeInfoDTO : list ) {
            list1.add( toMd( typeInfoDTO ) );
        }

        return list1;
    }
}
