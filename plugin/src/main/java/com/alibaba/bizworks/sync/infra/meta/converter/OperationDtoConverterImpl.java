/*
 * Converts an operation and its DTO both ways. Plain fields are copied, and work is delegated per
 * part: outputs to OutputDtoConverter, each input to InputDtoConverter, each extension-point
 * reference to ReferenceDtoConverter, ext info to MetadataExtInfoConverter. The delegates are
 * shared INSTANCE constants held in final fields. toMd sets no owner, ownerMeta, inputMap or kind,
 * so those stay at MdOperation's defaults.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.ads.meta.lang.element.MdOperation;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.InputDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.OperationDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ReferenceDTO;

import java.util.ArrayList;
import java.util.List;

public class OperationDtoConverterImpl implements OperationDtoConverter {

    /**
     * Delegates come from the interfaces' INSTANCE constants, so no per-call mapper lookup is
     * done.
     */
    private final InputDtoConverter inputDtoConverter = InputDtoConverter.INSTANCE;
    private final OutputDtoConverter outputDtoConverter = OutputDtoConverter.INSTANCE;
    private final ReferenceDtoConverter referenceDtoConverter = ReferenceDtoConverter.INSTANCE;
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public OperationDTO toDto(MdOperation md) {
        if ( md == null ) {
            return null;
        }

        OperationDTO operationDTO = new OperationDTO();

        // toDtoList wraps the single output in a one-element list, or returns an empty list when
        // output is null. outputs is therefore never null here.
        operationDTO.setOutputs( outputDtoConverter.toDtoList( md.getOutput() ) );
        operationDTO.setRealName( md.getCodeName() );
        operationDTO.setName( md.getName() );
        operationDTO.setDisplayName( md.getDisplayName() );
        // Ext info is serialized to a string for the DTO; toMd parses it back with
        // metadataExtInfoConverter.toMd.
        operationDTO.setExt( metadataExtInfoConverter.toStr(md.getExt()) );
        operationDTO.setDescription( md.getDescription() );
        operationDTO.setInherited( md.getInherited() );
        // A null inputs list stays null, and each input is converted in order.
        operationDTO.setInputs( mdInputListToInputDTOList( md.getInputs() ) );
        operationDTO.setUuid( md.getUuid() );
        // Each reference becomes a ReferenceDTO whose ref holds the qualified name built from
        // namespace and name.
        operationDTO.setExtensionPointRefs( mdReferenceListToReferenceDTOList( md.getExtensionPointRefs() ) );
        operationDTO.setKind( md.getKind() );

        return operationDTO;
    }

    @Override
    public MdOperation toMd(OperationDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdOperation mdOperation = new MdOperation();

        mdOperation.setCodeName( dto.getRealName() );
        // Only the first DTO output is kept, and a null or empty list gives a null output. For
        // example, two outputs yield an operation holding just the first.
        mdOperation.setOutput( outputDtoConverter.toMd( dto.getOutputs() ) );
        mdOperation.setName( dto.getName() );
        mdOperation.setDisplayName( dto.getDisplayName() );
        mdOperation.setDescription( dto.getDescription() );
        mdOperation.setUuid( dto.getUuid() );
        mdOperation.setExt( metadataExtInfoConverter.toMd(dto.getExt()) );
        mdOperation.setInherited( dto.getInherited() );
        mdOperation.setInputs( inputDTOListToMdInputList( dto.getInputs() ) );
        // Each reference is rebuilt by ReferenceDtoConverter.toMd, which resolves namespace and
        // name from the ref's qualified name unless the DTO gives non-blank values.
        mdOperation.setExtensionPointRefs( referenceDTOListToMdReferenceList( dto.getExtensionPointRefs() ) );

        return mdOperation;
    }

    /**
     * Copies inputs in order into a list sized to the source, one InputDTO per MdInput.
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
     * Order-preserving conversion of extension-point references to DTOs.
     */
    protected List<ReferenceDTO> mdReferenceListToReferenceDTOList(List<MdReference> list) {
        if ( list == null ) {
            return null;
        }

        List<ReferenceDTO> list1 = new ArrayList<ReferenceDTO>( list.size() );
        for ( MdReference mdReference : list ) {
            list1.add( referenceDtoConverter.toDto( mdReference ) );
        }

        return list1;
    }

    /**
     * Rebuilds MdInput objects in order from their DTOs.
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

    /**
     * Rebuilds references in order; each element goes through the qualified-name handling in
     * ReferenceDtoConverter.toMd.
     */
    protected List<MdReference> referenceDTOListToMdReferenceList(List<ReferenceDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdReference> list1 = new ArrayList<MdReference>( list.size() );
        for ( ReferenceDTO referenceDTO : list ) {
            list1.add( referenceDtoConverter.toMd( referenceDTO ) );
        }

        return list1;
    }
}
