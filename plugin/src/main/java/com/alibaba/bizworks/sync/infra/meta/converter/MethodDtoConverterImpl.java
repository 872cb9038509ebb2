/*
 * Converts a method between MdMethod and MethodDTO, copying scalar properties directly and handing
 * nested values to other converters. Each input goes through InputDtoConverter by way of the two
 * list helpers, outputs go through OutputDtoConverter, and ext travels as a JSON string through
 * MetadataExtInfoConverter. Names differ in two places: codeName becomes realName, and output
 * becomes outputs.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdInput;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.InputDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MethodDTO;

import java.util.ArrayList;
import java.util.List;

public class MethodDtoConverterImpl implements MethodDtoConverter {

    private final InputDtoConverter inputDtoConverter = InputDtoConverter.INSTANCE;

    private final OutputDtoConverter outputDtoConverter = OutputDtoConverter.INSTANCE;

    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public MethodDTO toDto(MdMethod md) {
        if (md == null) {
            return null;
        }

        MethodDTO methodDTO = new MethodDTO();

        // OutputDtoConverter.toDtoList converts the outputs as a whole; this class does not go
        // through them one by one.
        methodDTO.setOutputs(outputDtoConverter.toDtoList(md.getOutput()));
        methodDTO.setRealName(md.getCodeName());
        methodDTO.setName(md.getName());
        methodDTO.setDisplayName(md.getDisplayName());
        methodDTO.setExt(metadataExtInfoConverter.toStr(md.getExt()));
        methodDTO.setDescription(md.getDescription());
        methodDTO.setInherited(md.getInherited());
        methodDTO.setInputs(mdInputListToInputDTOList(md.getInputs()));
        methodDTO.setUuid(md.getUuid());
        methodDTO.setKind(md.getKind());

        return methodDTO;
    }

    @Override
    public MdMethod toMd(MethodDTO methodDTO) {
        if (methodDTO == null) {
            return null;
        }

        MdMethod mdMethod = new MdMethod();

        // The outputs come back through OutputDtoConverter.toMd, which receives the whole DTO
        // list.
        mdMethod.setOutput(outputDtoConverter.toMd(methodDTO.getOutputs()));
        mdMethod.setCodeName(methodDTO.getRealName());
        mdMethod.setName(methodDTO.getName());
        mdMethod.setDisplayName(methodDTO.getDisplayName());
        mdMethod.setDescription(methodDTO.getDescription());
        mdMethod.setUuid(methodDTO.getUuid());
        mdMethod.setExt(metadataExtInfoConverter.toMd(methodDTO.getExt()));
        mdMethod.setInherited(methodDTO.getInherited());
        mdMethod.setInputs(inputDTOListToMdInputList(methodDTO.getInputs()));

        return mdMethod;
    }

    /**
     * Converts each input in order. A null list stays null, an empty list gives an empty list, and
     * a null element becomes a null entry, because InputDtoConverterImpl.toDto returns null for
     * null. For example, [a, null] yields [dto(a), null], still of size 2.
     */
    protected List<InputDTO> mdInputListToInputDTOList(List<MdInput> list) {
        if (list == null) {
            return null;
        }

        List<InputDTO> list1 = new ArrayList<InputDTO>(list.size());
        for (MdInput mdInput : list) {
            list1.add(inputDtoConverter.toDto(mdInput));
        }

        return list1;
    }

    /**
     * Mirrors mdInputListToInputDTOList with the same order, size and null handling, but calls
     * toMd on each element.
     */
    protected List<MdInput> inputDTOListToMdInputList(List<InputDTO> list) {
        if (list == null) {
            return null;
        }

        List<MdInput> list1 = new ArrayList<MdInput>(list.size());
        for (InputDTO inputDTO : list) {
            list1.add(inputDtoConverter.toMd(inputDTO));
        }

        return list1;
    }
}
