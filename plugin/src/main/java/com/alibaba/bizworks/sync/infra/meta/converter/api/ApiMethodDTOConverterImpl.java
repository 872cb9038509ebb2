/*
 * Implements the operation mapping by handing each part to a shared converter instance. Extension
 * point references go to ApiReferenceDtoConverter, the single output to ApiOutputDtoConverter, and
 * ext data to MetadataExtInfoConverter. Names, display names and descriptions are copied directly.
 * Towards the DTO, inputs go through ApiInputDtoConverter; towards the model they go through the
 * local helpers below.
 */
package com.alibaba.bizworks.sync.infra.meta.converter.api;

import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation;
import com.alibaba.bizworks.sync.infra.meta.converter.MetadataExtInfoConverter;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.MethodDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.MethodInputDTO;

import java.util.ArrayList;
import java.util.List;

public class ApiMethodDTOConverterImpl implements ApiMethodDTOConverter
{

    /**
     * Each helper is the INSTANCE of its interface, so every conversion in this class uses the
     * same helper objects.
     */
    private final ApiReferenceDtoConverter apiReferenceDtoConverter = ApiReferenceDtoConverter.INSTANCE;
    private final ApiInputDtoConverter apiInputDtoConverter = ApiInputDtoConverter.INSTANCE;
    private final ApiOutputDtoConverter apiOutputDtoConverter = ApiOutputDtoConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public MethodDTO toDto(MdOperation md ) {
        if ( md == null ) {
            return null;
        }

        MethodDTO methodDTO = new MethodDTO();

        methodDTO.setExtensionPointRefList( apiReferenceDtoConverter.toDtoList( md.getExtensionPointRefs() ) );
        // The single output is converted by ApiOutputDtoConverter.toDto, which also derives the
        // element type from the output's type info.
        methodDTO.setMethodOutputDTO( apiOutputDtoConverter.toDto( md.getOutput() ) );
        methodDTO.setMethodInputDTOList( apiInputDtoConverter.toDtoList( md.getInputs() ) );
        methodDTO.setName( md.getName() );
        methodDTO.setDisplayName( md.getDisplayName() );
        methodDTO.setDescription( md.getDescription() );
        // The ext value is turned into its string form by toStr here and parsed back by toMd in
        // the reverse direction.
        methodDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );

        return methodDTO;
    }

    @Override
    public MdOperation toMd(MethodDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdOperation mdOperation = new MdOperation();

        mdOperation.setExtensionPointRefs( apiReferenceDtoConverter.toMdList( dto.getExtensionPointRefList() ) );
        mdOperation.setOutput( apiOutputDtoConverter.toMd( dto.getMethodOutputDTO() ) );
        // Inputs use the local helper because ApiInputDtoConverter declares only the model-to-DTO
        // direction.
        mdOperation.setInputs( methodInputDTOListToMdInputList( dto.getMethodInputDTOList() ) );
        mdOperation.setName( dto.getName() );
        mdOperation.setDisplayName( dto.getDisplayName() );
        mdOperation.setDescription( dto.getDescription() );
        mdOperation.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );

        return mdOperation;
    }

    /**
     * Copies name, display name, description and ext, converting ext through the shared
     * MetadataExtInfoConverter. Every other MdInput field keeps the value the constructor gives
     * it.
     */
    protected MdInput methodInputDTOToMdInput(MethodInputDTO methodInputDTO) {
        if ( methodInputDTO == null ) {
            return null;
        }

        MdInput mdInput = new MdInput();

        mdInput.setName( methodInputDTO.getName() );
        mdInput.setDisplayName( methodInputDTO.getDisplayName() );
        mdInput.setDescription( methodInputDTO.getDescription() );
        mdInput.setExt( metadataExtInfoConverter.toMd( methodInputDTO.getExt() ) );

        return mdInput;
    }

    /**
     * A null list gives null. Each element, including a null one, maps one to one in the same
     * order.
     */
    protected List<MdInput> methodInputDTOListToMdInputList(List<MethodInputDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdInput> list1 = new ArrayList<>( list.size() );
        for ( MethodInputDTO methodInputDTO : list ) {
            list1.add( methodInputDTOToMdInput( methodInputDTO ) );
        }

        return list1;
    }

}
