/*
 * Implements the application service mapping by hand, copying scalar properties one by one and
 * converting nested values through the other converters' INSTANCE singletons. toDto and toMd copy
 * the same properties except kind, which only toDto sets; the DTO keeps ext, origin and
 * platformReadOnly as strings that the helpers turn into typed values. The four protected helpers
 * map lists element by element and return null for a null list, so absent collections stay absent.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation;
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ApplicationServiceDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.FieldDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.OperationDTO;

import java.util.ArrayList;
import java.util.List;

public class ApplicationServiceDtoConverterImpl implements ApplicationServiceDtoConverter{
    /**
     * Taken from each converter's INSTANCE when this class is created, so those mappers must be
     * loadable at that point.
     */
    private final FieldDtoConverter fieldDtoConverter = FieldDtoConverter.INSTANCE;
    private final OperationDtoConverter operationDtoConverter = OperationDtoConverter.INSTANCE;
    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;
    private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public ApplicationServiceDTO toDto(MdApplicationService md) {
        if ( md == null ) {
            return null;
        }

        ApplicationServiceDTO applicationServiceDTO = new ApplicationServiceDTO();

        // Renamed properties from the interface's Mappings: presentableText goes to label,
        // codeName to realName.
        applicationServiceDTO.setLabel( md.getPresentableText() );
        applicationServiceDTO.setRealName( md.getCodeName() );
        applicationServiceDTO.setName( md.getName() );
        applicationServiceDTO.setDisplayName( md.getDisplayName() );
        // Ext and origin become strings here; toMd reverses them with toMd and toEnum.
        applicationServiceDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );
        applicationServiceDTO.setOrigin( originTypeConverter.toStr( md.getOrigin() ) );
        // A null flag is skipped, leaving the DTO's platformReadOnly null; Boolean.TRUE becomes
        // the string "true".
        if ( md.getPlatformReadOnly() != null ) {
            applicationServiceDTO.setPlatformReadOnly( String.valueOf( md.getPlatformReadOnly() ) );
        }
        applicationServiceDTO.setDescription( md.getDescription() );
        applicationServiceDTO.setNamespace( md.getNamespace() );
        applicationServiceDTO.setUuid( md.getUuid() );
        // Fields and operations go through the list helpers, so each element is converted
        // individually by the field or operation converter.
        applicationServiceDTO.setFields( mdFieldListToFieldDTOList( md.getFields() ) );
        applicationServiceDTO.setOperations( mdOperationListToOperationDTOList( md.getOperations() ) );
        applicationServiceDTO.setCommitId( md.getCommitId() );
        applicationServiceDTO.setModule( moduleDtoConverter.toDto( md.getModule() ) );
        // Kind is copied only in this direction; toMd does not set it.
        applicationServiceDTO.setKind(md.getKind());

        return applicationServiceDTO;
    }

    @Override
    public MdApplicationService toMd(ApplicationServiceDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdApplicationService mdApplicationService = new MdApplicationService();

        mdApplicationService.setPresentableText( dto.getLabel() );
        mdApplicationService.setCodeName( dto.getRealName() );
        mdApplicationService.setName( dto.getName() );
        mdApplicationService.setDisplayName( dto.getDisplayName() );
        mdApplicationService.setDescription( dto.getDescription() );
        mdApplicationService.setNamespace( dto.getNamespace() );
        mdApplicationService.setUuid( dto.getUuid() );
        mdApplicationService.setFields( fieldDTOListToMdFieldList( dto.getFields() ) );
        mdApplicationService.setCommitId( dto.getCommitId() );
        mdApplicationService.setModule( moduleDtoConverter.toMd( dto.getModule() ) );
        mdApplicationService.setOrigin( originTypeConverter.toEnum( dto.getOrigin() ) );
        // Parsing is lenient: "TRUE" or "true" give true, while "yes" or any other text gives
        // false rather than failing; a null string leaves the Md flag unset.
        if ( dto.getPlatformReadOnly() != null ) {
            mdApplicationService.setPlatformReadOnly( Boolean.parseBoolean( dto.getPlatformReadOnly() ) );
        }
        mdApplicationService.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );
        mdApplicationService.setOperations( operationDTOListToMdOperationList( dto.getOperations() ) );

        return mdApplicationService;
    }

    /**
     * A null list returns null and an empty list returns a new empty list; otherwise the output is
     * sized to the input and keeps element order.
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
     * Same pattern as the field helper, delegating each element to OperationDtoConverter.toDto.
     */
    protected List<OperationDTO> mdOperationListToOperationDTOList(List<MdOperation> list) {
        if ( list == null ) {
            return null;
        }

        List<OperationDTO> list1 = new ArrayList<OperationDTO>( list.size() );
        for ( MdOperation mdOperation : list ) {
            list1.add( operationDtoConverter.toDto( mdOperation ) );
        }

        return list1;
    }

    /**
     * Reverse of the field helper: each FieldDTO is converted through FieldDtoConverter.toMd into
     * a new list.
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

    /**
     * Reverse of the operation helper, used by toMd for the operations list.
     */
    protected List<MdOperation> operationDTOListToMdOperationList(List<OperationDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdOperation> list1 = new ArrayList<MdOperation>( list.size() );
        for ( OperationDTO operationDTO : list ) {
            list1.add( operationDtoConverter.toMd( operationDTO ) );
        }

        return list1;
    }
}
