/*
 * Copies an extension point between its metadata model and its DTO form. Its fields list passes
 * element by element through FieldDtoConverter, and its single operation passes through
 * MethodDtoConverter. Module, origin and ext use their own converters, each held as a shared
 * INSTANCE. Both directions return null for null input and build a new object otherwise, and toMd
 * leaves properties the interface marks as ignored, such as methods and owner, untouched.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.file.MdExtensionPoint;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ExtensionPointDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldDTO;

import java.util.ArrayList;
import java.util.List;

public class ExtensionPointDtoConverterImpl implements ExtensionPointDtoConverter {

    /**
     * This class needs FieldDtoConverter, unlike the domain service converter, because an
     * extension point carries a fields list where a domain service carries a methods list.
     */
    private final FieldDtoConverter fieldDtoConverter = FieldDtoConverter.INSTANCE;
    private final MethodDtoConverter methodDtoConverter = MethodDtoConverter.INSTANCE;
    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;
    private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public ExtensionPointDTO toDto(MdExtensionPoint md) {
        if ( md == null ) {
            return null;
        }

        ExtensionPointDTO extensionPointDTO = new ExtensionPointDTO();

        extensionPointDTO.setLabel( md.getPresentableText() );
        extensionPointDTO.setRealName( md.getCodeName() );
        extensionPointDTO.setName( md.getName() );
        extensionPointDTO.setDisplayName( md.getDisplayName() );
        extensionPointDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );
        extensionPointDTO.setOrigin( originTypeConverter.toStr( md.getOrigin() ) );
        // The flag is stored as text in the DTO: TRUE becomes "true", and a null flag leaves the
        // DTO field unset.
        if ( md.getPlatformReadOnly() != null ) {
            extensionPointDTO.setPlatformReadOnly( String.valueOf( md.getPlatformReadOnly() ) );
        }
        extensionPointDTO.setDescription( md.getDescription() );
        extensionPointDTO.setNamespace( md.getNamespace() );
        extensionPointDTO.setUuid( md.getUuid() );
        extensionPointDTO.setFields( mdFieldListToFieldDTOList( md.getFields() ) );
        extensionPointDTO.setCommitId( md.getCommitId() );
        extensionPointDTO.setModule( moduleDtoConverter.toDto( md.getModule() ) );
        // The operation is a single method object, not a list, so it is converted directly instead
        // of through a helper.
        extensionPointDTO.setOperation( methodDtoConverter.toDto( md.getOperation() ) );
        extensionPointDTO.setKind( md.getKind() );

        return extensionPointDTO;
    }

    @Override
    public MdExtensionPoint toMd(ExtensionPointDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdExtensionPoint mdExtensionPoint = new MdExtensionPoint();

        mdExtensionPoint.setPresentableText( dto.getLabel() );
        mdExtensionPoint.setCodeName( dto.getRealName() );
        mdExtensionPoint.setName( dto.getName() );
        mdExtensionPoint.setDisplayName( dto.getDisplayName() );
        mdExtensionPoint.setDescription( dto.getDescription() );
        mdExtensionPoint.setNamespace( dto.getNamespace() );
        mdExtensionPoint.setUuid( dto.getUuid() );
        mdExtensionPoint.setFields( fieldDTOListToMdFieldList( dto.getFields() ) );
        mdExtensionPoint.setCommitId( dto.getCommitId() );
        mdExtensionPoint.setModule( moduleDtoConverter.toMd( dto.getModule() ) );
        mdExtensionPoint.setOrigin( originTypeConverter.toEnum( dto.getOrigin() ) );
        // parseBoolean returns true only for "true" in any letter case; any other string, such as
        // "yes", gives false, and null skips the setter.
        if ( dto.getPlatformReadOnly() != null ) {
            mdExtensionPoint.setPlatformReadOnly( Boolean.parseBoolean( dto.getPlatformReadOnly() ) );
        }
        mdExtensionPoint.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );
        mdExtensionPoint.setOperation( methodDtoConverter.toMd( dto.getOperation() ) );

        return mdExtensionPoint;
    }

    /**
     * Null stays null and empty stays empty; each field is converted in order, so the result has
     * the same size as the input.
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
     * Reverse of the helper above, with the same rules for null, empty and order.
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
