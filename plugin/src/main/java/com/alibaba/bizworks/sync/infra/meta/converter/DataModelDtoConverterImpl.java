/*
 * Implements the data-model mapping, copying properties one by one into a new target. Fields,
 * module, origin and ext are passed to shared converter singletons, while platformReadOnly and
 * kind are handled inline. The DTO holds a single fields list, but the model receives two lists
 * built from it.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.element.MdDataField;
import com.alibaba.bizworks.ads.meta.lang.element.MdField;
import com.alibaba.bizworks.ads.meta.lang.file.MdDataModel;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataFieldDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.DataModelDTO;

import java.util.ArrayList;
import java.util.List;

public class DataModelDtoConverterImpl implements DataModelDtoConverter {

    private final ModuleDtoConverter moduleDtoConverter = ModuleDtoConverter.INSTANCE;

    private final FieldDtoConverter fieldDtoConverter = FieldDtoConverter.INSTANCE;

    private final OriginTypeConverter originTypeConverter = OriginTypeConverter.INSTANCE;

    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public DataModelDTO toDto(MdDataModel md) {
        if ( md == null ) {
            return null;
        }

        DataModelDTO dataModelDTO = new DataModelDTO();

        // The DTO's fields come from the model's dataFields only; the model's separate fields
        // property is not read here.
        dataModelDTO.setFields( mdDataFieldListToDataFieldDTOList( md.getDataFields() ) );
        dataModelDTO.setName( md.getName() );
        dataModelDTO.setDisplayName( md.getDisplayName() );
        dataModelDTO.setExt( metadataExtInfoConverter.toStr( md.getExt() ) );
        dataModelDTO.setOrigin( originTypeConverter.toStr( md.getOrigin() ) );
        // Writes "true" or "false"; a null Boolean leaves the DTO property unset.
        if ( md.getPlatformReadOnly() != null ) {
            dataModelDTO.setPlatformReadOnly( String.valueOf( md.getPlatformReadOnly() ) );
        }
        dataModelDTO.setDescription( md.getDescription() );
        dataModelDTO.setNamespace( md.getNamespace() );
        dataModelDTO.setUuid( md.getUuid() );
        dataModelDTO.setCommitId( md.getCommitId() );
        dataModelDTO.setModule( moduleDtoConverter.toDto( md.getModule() ) );
        dataModelDTO.setTableName( md.getTableName() );
        // kind is stored as its enum name, and only in this direction; toMd does not set kind.
        if ( md.getKind() != null ) {
            dataModelDTO.setKind( md.getKind().name() );
        }

        return dataModelDTO;
    }

    @Override
    public MdDataModel toMd(DataModelDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdDataModel mdDataModel = new MdDataModel();

        mdDataModel.setDataFields( dataFieldDTOListToMdDataFieldList( dto.getFields() ) );
        mdDataModel.setName( dto.getName() );
        mdDataModel.setDisplayName( dto.getDisplayName() );
        mdDataModel.setDescription( dto.getDescription() );
        mdDataModel.setNamespace( dto.getNamespace() );
        mdDataModel.setUuid( dto.getUuid() );
        mdDataModel.setCommitId( dto.getCommitId() );
        mdDataModel.setModule( moduleDtoConverter.toMd( dto.getModule() ) );
        // Origin uses OriginTypeConverter both ways, unlike the inline Enum.valueOf used for
        // custom objects.
        mdDataModel.setOrigin( originTypeConverter.toEnum( dto.getOrigin() ) );
        // Any string other than "true", ignoring case, becomes false.
        if ( dto.getPlatformReadOnly() != null ) {
            mdDataModel.setPlatformReadOnly( Boolean.parseBoolean( dto.getPlatformReadOnly() ) );
        }
        mdDataModel.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );
        mdDataModel.setTableName( dto.getTableName() );
        // The same DTO list is converted a second time, now into MdField elements for the fields
        // property. Each element gets its own toMd call, so the two model lists are separate
        // ArrayList instances.
        mdDataModel.setFields( dataFieldDTOListToMdFieldList( dto.getFields() ) );

        return mdDataModel;
    }

    /**
     * Converts each data field through the field converter into a new list pre-sized to the source
     * and keeping its order; null stays null.
     */
    protected List<DataFieldDTO> mdDataFieldListToDataFieldDTOList(List<MdDataField> list) {
        if ( list == null ) {
            return null;
        }

        List<DataFieldDTO> list1 = new ArrayList<DataFieldDTO>( list.size() );
        for ( MdDataField mdDataField : list ) {
            list1.add( fieldDtoConverter.toDto( mdDataField ) );
        }

        return list1;
    }

    protected List<MdDataField> dataFieldDTOListToMdDataFieldList(List<DataFieldDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdDataField> list1 = new ArrayList<MdDataField>( list.size() );
        for ( DataFieldDTO dataFieldDTO : list ) {
            list1.add( fieldDtoConverter.toMd( dataFieldDTO ) );
        }

        return list1;
    }

    /**
     * Walks the same DTO list as the helper above but collects into a List<MdField> for the
     * model's fields property.
     */
    protected List<MdField> dataFieldDTOListToMdFieldList(List<DataFieldDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdField> list1 = new ArrayList<MdField>( list.size() );
        for ( DataFieldDTO dataFieldDTO : list ) {
            list1.add( fieldDtoConverter.toMd( dataFieldDTO ) );
        }

        return list1;
    }

}
