/*
 * Implements the custom-object mapping declared by the interface, building a new target and
 * copying properties one at a time. Fields, module, ext and code information go through shared
 * converter singletons. Origin and platformReadOnly are turned into strings and back inline. Each
 * method returns null for null input, and an enum or Boolean that is null is left unset rather
 * than converted.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.file.MdCustomObject;
import com.alibaba.bizworks.ads.meta.lang.file.OriginType;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.CustomObjectDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldDTO;

import java.util.ArrayList;
import java.util.List;

public class CustomObjectDtoConverterImpl implements CustomObjectDtoConverter {

    private final FieldDtoConverter fieldDtoConverter = FieldDtoConverter.INSTANCE;

    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;

    private final CodeInformationConverter codeInformationConverter = CodeInformationConverter.INSTANCE;

    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public CustomObjectDTO toDto(MdCustomObject md) {
        if ( md == null ) {
            return null;
        }

        CustomObjectDTO customObjectDTO = new CustomObjectDTO();

        // Renamed pairs: pkg to _package and presentableText to label; realName on the DTO stays
        // unset.
        customObjectDTO.set_package( md.getPkg() );
        customObjectDTO.setLabel( md.getPresentableText() );
        customObjectDTO.setName( md.getName() );
        customObjectDTO.setDisplayName( md.getDisplayName() );
        customObjectDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );
        // Stores the enum constant's name() text, the exact form Enum.valueOf expects in toMd.
        if ( md.getOrigin() != null ) {
            customObjectDTO.setOrigin( md.getOrigin().name() );
        }
        // Writes "true" or "false"; a null Boolean leaves the DTO property unset instead of
        // storing "null".
        if ( md.getPlatformReadOnly() != null ) {
            customObjectDTO.setPlatformReadOnly( String.valueOf( md.getPlatformReadOnly() ) );
        }
        customObjectDTO.setDescription( md.getDescription() );
        customObjectDTO.setNamespace( md.getNamespace() );
        customObjectDTO.setUuid( md.getUuid() );
        customObjectDTO.setFields( mdFieldListToFieldDTOList( md.getFields() ) );
        customObjectDTO.setCommitId( md.getCommitId() );
        customObjectDTO.setModule( moduleDtoConverter.toDto( md.getModule() ) );
        customObjectDTO.setSimpleName( md.getSimpleName() );
        customObjectDTO.setGenericsText( md.getGenericsText() );
        customObjectDTO.setAdditionalInformation( md.getAdditionalInformation() );
        customObjectDTO.setCodeInformation( codeInformationConverter.toStr( md.getCodeInformation() ) );

        return customObjectDTO;
    }

    @Override
    public MdCustomObject toMd(CustomObjectDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdCustomObject mdCustomObject = new MdCustomObject();

        mdCustomObject.setPkg( dto.get_package() );
        mdCustomObject.setPresentableText( dto.getLabel() );
        mdCustomObject.setName( dto.getName() );
        mdCustomObject.setDisplayName( dto.getDisplayName() );
        mdCustomObject.setDescription( dto.getDescription() );
        mdCustomObject.setNamespace( dto.getNamespace() );
        mdCustomObject.setUuid( dto.getUuid() );
        mdCustomObject.setFields( fieldDTOListToMdFieldList( dto.getFields() ) );
        mdCustomObject.setCommitId( dto.getCommitId() );
        mdCustomObject.setModule( moduleDtoConverter.toMd( dto.getModule() ) );
        // Enum.valueOf accepts only an exact constant name; any other string, including one that
        // differs only in case, throws IllegalArgumentException.
        if ( dto.getOrigin() != null ) {
            mdCustomObject.setOrigin( Enum.valueOf( OriginType.class, dto.getOrigin() ) );
        }
        // Boolean.parseBoolean gives true only for "true" in any letter case, so "yes" or "1" both
        // become false.
        if ( dto.getPlatformReadOnly() != null ) {
            mdCustomObject.setPlatformReadOnly( Boolean.parseBoolean( dto.getPlatformReadOnly() ) );
        }
        mdCustomObject.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );
        mdCustomObject.setCodeInformation( codeInformationConverter.toMd( dto.getCodeInformation() ) );
        mdCustomObject.setSimpleName( dto.getSimpleName() );
        mdCustomObject.setGenericsText( dto.getGenericsText() );
        mdCustomObject.setAdditionalInformation( dto.getAdditionalInformation() );

        return mdCustomObject;
    }

    /**
     * Converts each field through the field converter into a new list of the same size and order;
     * null stays null.
     */
    protected List<FieldDTO> mdFieldListToFieldDTOList(List<MdField> list) {
        if ( list == null ) {
            return null;
        }

        List<FieldDTO> list1 = new ArrayList<FieldDTO>( list.size() );
        for ( MdField mdField : list ) {
            list1.add( fieldDtoConverter.toDto( mdField ) );
        }

        return list1;
    }

    /**
     * Reverse of the list helper above, rebuilding each MdField from its FieldDTO.
     */
    protected List<MdField> fieldDTOListToMdFieldList(List<FieldDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdField> list1 = new ArrayList<MdField>( list.size() );
        for ( FieldDTO fieldDTO : list ) {
            list1.add( fieldDtoConverter.toMd( fieldDTO ) );
        }

        return list1;
    }

}
