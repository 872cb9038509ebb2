/*
 * Converts business-operation metadata between MdBusinessOperation and BusinessOperationDTO in
 * both directions, building a new target and copying properties one by one. Protected helpers here
 * handle the nested parts: the API operation with its inputs, the service reference, and the
 * MdDependencies/ServiceOperationsDTO pair. Inputs, outputs, dependencies and ext data go to
 * shared converter singletons. Every method returns null for a null argument, so a missing nested
 * part stays null rather than becoming an empty object. The toDto and toMd paths mirror each
 * other, except that kind is written only by toDto.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdApiOperation;
import com.alibaba.bizworks.ads.meta.lang.element.MdBusinessOperation;
import com.alibaba.bizworks.ads.meta.lang.element.MdDependencies;
import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.ads.meta.lang.element.MdServiceRef;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ApiOperationDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.BusinessOperationDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.InputDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ServiceOperationsDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ServiceRefDTO;

import java.util.ArrayList;
import java.util.List;

public class BusinessOperationDtoConverterImpl implements BusinessOperationDtoConverter {

    /**
     * Each shared converter is read once from its interface's INSTANCE field when this object is
     * built, then reused for every call.
     */
    private final InputDtoConverter inputDtoConverter = InputDtoConverter.INSTANCE;

    private final OutputDtoConverter outputDtoConverter = OutputDtoConverter.INSTANCE;

    private final DependenciesDtoConverter dependenciesDtoConverter = DependenciesDtoConverter.INSTANCE;

    /**
     * ext is turned into a string for the DTO by toStr and back into the metadata form by toMd, so
     * both directions depend on this one converter.
     */
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    /**
     * Builds the DTO field by field; the model's codeName becomes realName and ext is flattened to
     * a string.
     */
    @Override
    public BusinessOperationDTO toDto(MdBusinessOperation md) {
        if ( md == null ) {
            return null;
        }

        BusinessOperationDTO businessOperationDTO = new BusinessOperationDTO();

        businessOperationDTO.setApiOperation( mdApiOperationToApiOperationDTO( md.getApiOperation() ) );
        businessOperationDTO.setRealName( md.getCodeName() );
        businessOperationDTO.setName( md.getName() );
        businessOperationDTO.setDisplayName( md.getDisplayName() );
        businessOperationDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );
        businessOperationDTO.setDescription( md.getDescription() );
        businessOperationDTO.setUuid( md.getUuid() );
        // The dependencies property goes through DependenciesDtoConverter. The separate
        // serviceOperation property, an MdDependencies on the model, is mapped by the local helper
        // into a ServiceOperationsDTO.
        businessOperationDTO.setDependencies( dependenciesDtoConverter.toDto( md.getDependencies() ) );
        businessOperationDTO.setOperationType( md.getOperationType() );
        businessOperationDTO.setServiceOperation(mdDependenciesToServiceOperationsDTO(md.getServiceOperation()));
        // kind is copied only in this direction; toMd leaves it unset on the rebuilt model.
        businessOperationDTO.setKind( md.getKind() );

        return businessOperationDTO;
    }

    /**
     * Inverse of toDto: realName goes back to codeName, and the ext string is handed back to
     * metadataExtInfoConverter.toMd.
     */
    @Override
    public MdBusinessOperation toMd(BusinessOperationDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdBusinessOperation mdBusinessOperation = new MdBusinessOperation();

        mdBusinessOperation.setApiOperation( apiOperationDTOToMdApiOperation( dto.getApiOperation() ) );
        mdBusinessOperation.setCodeName( dto.getRealName() );
        mdBusinessOperation.setName( dto.getName() );
        mdBusinessOperation.setDisplayName( dto.getDisplayName() );
        mdBusinessOperation.setDescription( dto.getDescription() );
        mdBusinessOperation.setUuid( dto.getUuid() );
        mdBusinessOperation.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );
        mdBusinessOperation.setDependencies( dependenciesDtoConverter.toMd( dto.getDependencies() ) );
        mdBusinessOperation.setOperationType( dto.getOperationType() );
        mdBusinessOperation.setServiceOperation(serviceOperationsDTOToMdDependencies(dto.getServiceOperation()));
        return mdBusinessOperation;
    }

    /**
     * Copies element by element through the input converter into a new list pre-sized to the
     * source and keeping its order; an empty list gives an empty list, null gives null.
     */
    protected List<InputDTO> mdInputListToInputDTOList(List<MdInput> list) {
        if ( list == null ) {
            return null;
        }

        List<InputDTO> list1 = new ArrayList<InputDTO>( list.size() );
        for ( MdInput mdInput : list ) {
            list1.add( inputDtoConverter.toDto( mdInput ) );
        }

        return list1;
    }

    /**
     * Outputs go through the output converter's list method, while inputs use the local loop. The
     * model names the property output, but the DTO uses outputs.
     */
    protected ApiOperationDTO mdApiOperationToApiOperationDTO(MdApiOperation mdApiOperation) {
        if ( mdApiOperation == null ) {
            return null;
        }

        ApiOperationDTO apiOperationDTO = new ApiOperationDTO();

        apiOperationDTO.setOutputs( outputDtoConverter.toDtoList( mdApiOperation.getOutput() ) );
        apiOperationDTO.setName( mdApiOperation.getName() );
        apiOperationDTO.setDisplayName( mdApiOperation.getDisplayName() );
        apiOperationDTO.setExt( metadataExtInfoConverter.toStr( mdApiOperation.getExt() ) );
        apiOperationDTO.setInputs( mdInputListToInputDTOList( mdApiOperation.getInputs() ) );

        return apiOperationDTO;
    }

    protected ServiceRefDTO mdServiceRefToServiceRefDTO(MdServiceRef mdServiceRef) {
        if ( mdServiceRef == null ) {
            return null;
        }

        ServiceRefDTO serviceRefDTO = new ServiceRefDTO();

        serviceRefDTO.setNamespace( mdServiceRef.getNamespace() );
        serviceRefDTO.setName( mdServiceRef.getName() );
        serviceRefDTO.setDisplayName( mdServiceRef.getDisplayName() );

        return serviceRefDTO;
    }

    /**
     * The service reference is rebuilt as a new ServiceRefDTO, while binding operation and domain
     * code are copied as they are.
     */
    protected ServiceOperationsDTO mdDependenciesToServiceOperationsDTO(MdDependencies mdDependencies) {
        if ( mdDependencies == null ) {
            return null;
        }

        ServiceOperationsDTO serviceOperationsDTO = new ServiceOperationsDTO();

        serviceOperationsDTO.setServiceRef( mdServiceRefToServiceRefDTO( mdDependencies.getServiceRef() ) );
        serviceOperationsDTO.setBindingOperation( mdDependencies.getBindingOperation() );
        serviceOperationsDTO.setDomainCode( mdDependencies.getDomainCode() );

        return serviceOperationsDTO;
    }

    /**
     * Same element-by-element copy as the input list helper above, in the reverse direction.
     */
    protected List<MdInput> inputDTOListToMdInputList(List<InputDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdInput> list1 = new ArrayList<MdInput>( list.size() );
        for ( InputDTO inputDTO : list ) {
            list1.add( inputDtoConverter.toMd( inputDTO ) );
        }

        return list1;
    }

    protected MdApiOperation apiOperationDTOToMdApiOperation(ApiOperationDTO apiOperationDTO) {
        if ( apiOperationDTO == null ) {
            return null;
        }

        MdApiOperation mdApiOperation = new MdApiOperation();

        // The DTO's outputs list is handed whole to the output converter's toMd and stored as the
        // model's single output property.
        mdApiOperation.setOutput( outputDtoConverter.toMd( apiOperationDTO.getOutputs() ) );
        mdApiOperation.setName( apiOperationDTO.getName() );
        mdApiOperation.setDisplayName( apiOperationDTO.getDisplayName() );
        mdApiOperation.setExt( metadataExtInfoConverter.toMd( apiOperationDTO.getExt() ) );
        mdApiOperation.setInputs( inputDTOListToMdInputList( apiOperationDTO.getInputs() ) );

        return mdApiOperation;
    }

    protected MdServiceRef serviceRefDTOToMdServiceRef(ServiceRefDTO serviceRefDTO) {
        if ( serviceRefDTO == null ) {
            return null;
        }

        MdServiceRef mdServiceRef = new MdServiceRef();

        mdServiceRef.setNamespace( serviceRefDTO.getNamespace() );
        mdServiceRef.setName( serviceRefDTO.getName() );
        mdServiceRef.setDisplayName( serviceRefDTO.getDisplayName() );

        return mdServiceRef;
    }

    /**
     * Reverse of the MdDependencies helper: rebuilds the service reference and copies binding
     * operation and domain code.
     */
    protected MdDependencies serviceOperationsDTOToMdDependencies(ServiceOperationsDTO serviceOperationsDTO) {
        if ( serviceOperationsDTO == null ) {
            return null;
        }

        MdDependencies mdDependencies = new MdDependencies();

        mdDependencies.setServiceRef( serviceRefDTOToMdServiceRef( serviceOperationsDTO.getServiceRef() ) );
        mdDependencies.setBindingOperation( serviceOperationsDTO.getBindingOperation() );
        mdDependencies.setDomainCode( serviceOperationsDTO.getDomainCode() );

        return mdDependencies;
    }

}
