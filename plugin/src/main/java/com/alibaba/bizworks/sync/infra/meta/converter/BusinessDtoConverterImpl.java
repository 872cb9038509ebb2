/*
 * Implements the business capability mapping by hand, copying scalar properties directly and
 * converting module, origin, ext and operations through other converters' INSTANCE singletons.
 * Fields are not copied in either direction, and only toDto sets kind. Both methods return null
 * for a null argument and otherwise build a fresh object. The two protected helpers convert
 * operation lists in order, returning null for a null list.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation;
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.BusinessCapabilityDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.BusinessOperationDTO;

import java.util.ArrayList;
import java.util.List;

public class BusinessDtoConverterImpl implements BusinessDtoConverter{
    /**
     * No field converter is held here because neither direction maps fields.
     */
    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;
    private final BusinessOperationDtoConverter businessOperationDtoConverter = BusinessOperationDtoConverter.INSTANCE;
    private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public BusinessCapabilityDTO toDto(MdBusinessCapability md) {
        if ( md == null ) {
            return null;
        }

        BusinessCapabilityDTO businessCapabilityDTO = new BusinessCapabilityDTO();

        // Label and realName come from presentableText and codeName, following the interface's
        // Mappings.
        businessCapabilityDTO.setLabel( md.getPresentableText() );
        businessCapabilityDTO.setRealName( md.getCodeName() );
        businessCapabilityDTO.setName( md.getName() );
        businessCapabilityDTO.setDisplayName( md.getDisplayName() );
        businessCapabilityDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );
        businessCapabilityDTO.setOrigin( originTypeConverter.toStr( md.getOrigin() ) );
        // A null platformReadOnly stays null in the DTO; Boolean.FALSE becomes "false".
        if ( md.getPlatformReadOnly() != null ) {
            businessCapabilityDTO.setPlatformReadOnly( String.valueOf( md.getPlatformReadOnly() ) );
        }
        businessCapabilityDTO.setDescription( md.getDescription() );
        businessCapabilityDTO.setNamespace( md.getNamespace() );
        businessCapabilityDTO.setUuid( md.getUuid() );
        businessCapabilityDTO.setCommitId( md.getCommitId() );
        // Each business operation is converted by BusinessOperationDtoConverter, which also maps
        // its API operation output to outputs.
        businessCapabilityDTO.setOperations( mdBusinessOperationListToBusinessOperationDTOList( md.getOperations() ) );
        businessCapabilityDTO.setModule( moduleDtoConverter.toDto( md.getModule() ) );
        // Kind is copied only into the DTO; toMd leaves it unset.
        businessCapabilityDTO.setKind(md.getKind());

        return businessCapabilityDTO;
    }

    @Override
    public MdBusinessCapability toMd(BusinessCapabilityDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdBusinessCapability mdBusinessCapability = new MdBusinessCapability();

        mdBusinessCapability.setPresentableText( dto.getLabel() );
        mdBusinessCapability.setCodeName( dto.getRealName() );
        mdBusinessCapability.setName( dto.getName() );
        mdBusinessCapability.setDisplayName( dto.getDisplayName() );
        mdBusinessCapability.setDescription( dto.getDescription() );
        mdBusinessCapability.setNamespace( dto.getNamespace() );
        mdBusinessCapability.setUuid( dto.getUuid() );
        mdBusinessCapability.setCommitId( dto.getCommitId() );
        mdBusinessCapability.setModule( moduleDtoConverter.toMd( dto.getModule() ) );
        mdBusinessCapability.setOrigin( originTypeConverter.toEnum( dto.getOrigin() ) );
        // Boolean.parseBoolean turns "true" in any letter case into true and every other string
        // into false; a null string skips the setter.
        if ( dto.getPlatformReadOnly() != null ) {
            mdBusinessCapability.setPlatformReadOnly( Boolean.parseBoolean( dto.getPlatformReadOnly() ) );
        }
        // The ext and origin strings are turned back into their Md types by the same converters
        // used in toDto.
        mdBusinessCapability.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );
        mdBusinessCapability.setOperations( businessOperationDTOListToMdBusinessOperationList( dto.getOperations() ) );

        return mdBusinessCapability;
    }

    /**
     * Returns null for a null list; otherwise builds a list of equal size whose elements follow
     * input order, each converted to a DTO.
     */
    protected List<BusinessOperationDTO> mdBusinessOperationListToBusinessOperationDTOList(List<MdBusinessOperation> list) {
        if ( list == null ) {
            return null;
        }

        List<BusinessOperationDTO> list1 = new ArrayList<BusinessOperationDTO>( list.size() );
        for ( MdBusinessOperation mdBusinessOperation : list ) {
            list1.add( businessOperationDtoConverter.toDto( mdBusinessOperation ) );
        }

        return list1;
    }

    /**
     * Mirror of the DTO helper, converting each BusinessOperationDTO back through
     * BusinessOperationDtoConverter.toMd.
     */
    protected List<MdBusinessOperation> businessOperationDTOListToMdBusinessOperationList(List<BusinessOperationDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdBusinessOperation> list1 = new ArrayList<MdBusinessOperation>( list.size() );
        for ( BusinessOperationDTO businessOperationDTO : list ) {
            list1.add( businessOperationDtoConverter.toMd( businessOperationDTO ) );
        }

        return list1;
    }
}
