/*
 * Copies a domain service between its metadata model and its DTO form, one setter per property.
 * Nested values go to the shared converters held in the fields: methods element by element through
 * MethodDtoConverter, the module through ModuleDtoConverter, origin between enum and string, and
 * ext between its model object and a string. Both directions return null for null input, and the
 * two list helpers keep size and order.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DomainServiceDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MethodDTO;

import java.util.ArrayList;
import java.util.List;

public class DomainServiceDtoConverterImpl implements DomainServiceDtoConverter {

    /**
     * Each delegate is another mapper's shared INSTANCE, so this class creates no converter
     * objects of its own.
     */
    private final MethodDtoConverter methodDtoConverter = MethodDtoConverter.INSTANCE;
    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;
    private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public DomainServiceDTO toDto(MdDomainService md) {
        if ( md == null ) {
            return null;
        }

        DomainServiceDTO domainServiceDTO = new DomainServiceDTO();

        domainServiceDTO.setLabel( md.getPresentableText() );
        domainServiceDTO.setRealName( md.getCodeName() );
        domainServiceDTO.setName( md.getName() );
        domainServiceDTO.setDisplayName( md.getDisplayName() );
        domainServiceDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );
        domainServiceDTO.setOrigin( originTypeConverter.toStr( md.getOrigin() ) );
        // The DTO stores the flag as text and the setter runs only when the flag is present: TRUE
        // becomes "true", and a null flag leaves the DTO value unset.
        if ( md.getPlatformReadOnly() != null ) {
            domainServiceDTO.setPlatformReadOnly( String.valueOf( md.getPlatformReadOnly() ) );
        }
        domainServiceDTO.setDescription( md.getDescription() );
        domainServiceDTO.setNamespace( md.getNamespace() );
        domainServiceDTO.setUuid( md.getUuid() );
        domainServiceDTO.setMethods( mdMethodListToMethodDTOList( md.getMethods() ) );
        domainServiceDTO.setCommitId( md.getCommitId() );
        domainServiceDTO.setModule( moduleDtoConverter.toDto( md.getModule() ) );
        domainServiceDTO.setKind( md.getKind() );

        return domainServiceDTO;
    }

    @Override
    public MdDomainService toMd(DomainServiceDTO dto) {
        if ( dto == null ) {
            return null;
        }

        // Properties not set below, such as owner, fields and the lookup maps, keep whatever the
        // MdDomainService constructor gives them.
        MdDomainService mdDomainService = new MdDomainService();

        mdDomainService.setPresentableText( dto.getLabel() );
        mdDomainService.setCodeName( dto.getRealName() );
        mdDomainService.setName( dto.getName() );
        mdDomainService.setDisplayName( dto.getDisplayName() );
        mdDomainService.setDescription( dto.getDescription() );
        mdDomainService.setNamespace( dto.getNamespace() );
        mdDomainService.setUuid( dto.getUuid() );
        mdDomainService.setMethods( methodDTOListToMdMethodList( dto.getMethods() ) );
        mdDomainService.setCommitId( dto.getCommitId() );
        mdDomainService.setModule( moduleDtoConverter.toMd( dto.getModule() ) );
        mdDomainService.setOrigin( originTypeConverter.toEnum( dto.getOrigin() ) );
        // Boolean.parseBoolean returns true only for "true" in any letter case, so "TRUE" gives
        // true while "yes" or "1" gives false; a null string skips the setter.
        if ( dto.getPlatformReadOnly() != null ) {
            mdDomainService.setPlatformReadOnly( Boolean.parseBoolean( dto.getPlatformReadOnly() ) );
        }
        mdDomainService.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );

        return mdDomainService;
    }

    /**
     * A null list stays null rather than becoming empty, and an empty list gives a new empty list;
     * three methods in give three DTOs in the same order.
     */
    protected List<MethodDTO> mdMethodListToMethodDTOList(List<MdMethod> list) {
        if ( list == null ) {
            return null;
        }

        List<MethodDTO> list1 = new ArrayList<MethodDTO>( list.size() );
        for ( MdMethod mdMethod : list ) {
            list1.add( methodDtoConverter.toDto( mdMethod ) );
        }

        return list1;
    }

    /**
     * Reverse of the helper above for the DTO-to-model direction, with the same null, empty and
     * ordering rules.
     */
    protected List<MdMethod> methodDTOListToMdMethodList(List<MethodDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdMethod> list1 = new ArrayList<MdMethod>( list.size() );
        for ( MethodDTO methodDTO : list ) {
            list1.add( methodDtoConverter.toMd( methodDTO ) );
        }

        return list1;
    }
}
