/*
 * Converts module metadata (MdModule) to its transfer object (ModuleDTO) and back. Plain fields
 * are copied one to one. Version and last-version status go through ModuleVersionStatusConverter
 * as enum-name strings, ext info goes through MetadataExtInfoConverter, and each contained file
 * goes through the static methods of FileMetaDtoConverter. Both directions return null for a null
 * argument and keep a null contains list as null, so callers must null-check the result.
 */
package com.alibaba.bizworks.sync.infra.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.MetaDTO;
import com.alibaba.bizworks.sync.infra.meta.dto.meta.ModuleDTO;

import java.util.ArrayList;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class ModuleDtoConverterImpl implements ModuleDtoConverter {

    /**
     * Mappers.getMapper loads the class that implements the interface. Its default methods turn a
     * status into its constant name and parse a name back through ModuleVersionStatus.from.
     */
    private final ModuleVersionStatusConverter moduleVersionStatusConverter = Mappers.getMapper(ModuleVersionStatusConverter.class);
    private final MetadataExtInfoConverter metadataExtInfoConverter = MetadataExtInfoConverter.INSTANCE;

    @Override
    public ModuleDTO toDto(MdModule md) {
        if ( md == null ) {
            return null;
        }

        ModuleDTO moduleDTO = new ModuleDTO();

        moduleDTO.setName( md.getName() );
        moduleDTO.setDisplayName( md.getDisplayName() );
        moduleDTO.setExt( metadataExtInfoConverter.toStr(  md.getExt() ) );
        moduleDTO.setKind( md.getKind() );
        moduleDTO.setDescription( md.getDescription() );
        moduleDTO.setProjectCode( md.getProjectCode() );
        moduleDTO.setUuid( md.getUuid() );
        moduleDTO.setVersion( md.getVersion() );
        // A null status becomes a null string rather than failing. A set status is stored as its
        // enum constant name, which toMd later parses back.
        moduleDTO.setVersionStatus( moduleVersionStatusConverter.toStr( md.getVersionStatus() ) );
        moduleDTO.setLastVersion( md.getLastVersion() );
        moduleDTO.setLastVersionStatus( moduleVersionStatusConverter.toStr( md.getLastVersionStatus() ) );
        // Each contained file is converted on its own. A null list stays null, and an empty list
        // becomes a new empty list.
        moduleDTO.setContains( mdFileListToMetaDTOList( md.getContains() ) );

        return moduleDTO;
    }

    @Override
    public MdModule toMd(ModuleDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdModule mdModule = new MdModule();

        mdModule.setKind( dto.getKind() );
        mdModule.setName( dto.getName() );
        mdModule.setDisplayName( dto.getDisplayName() );
        mdModule.setDescription( dto.getDescription() );
        mdModule.setProjectCode( dto.getProjectCode() );
        mdModule.setUuid( dto.getUuid() );
        mdModule.setVersion( dto.getVersion() );
        // A null status string stays null. Any other string is handed to ModuleVersionStatus.from,
        // so a name written by toDto round-trips to the same constant.
        mdModule.setVersionStatus( moduleVersionStatusConverter.toEnum(dto.getVersionStatus() ) );
        mdModule.setLastVersion( dto.getLastVersion() );
        mdModule.setLastVersionStatus( moduleVersionStatusConverter.toEnum(dto.getLastVersionStatus()) );
        mdModule.setContains( metaDTOListToMdFileList( dto.getContains() ) );
        mdModule.setExt( metadataExtInfoConverter.toMd( dto.getExt() ) );

        return mdModule;
    }

    /**
     * Builds a new list sized to the source, keeping the order: one DTO per file, each made by
     * FileMetaDtoConverter.mdFileToDto. For example, three files give a three-element list in the
     * same order.
     */
    protected List<MetaDTO> mdFileListToMetaDTOList(List<MdFile> list) {
        if ( list == null ) {
            return null;
        }

        List<MetaDTO> list1 = new ArrayList<MetaDTO>( list.size() );
        for ( MdFile mdFile : list ) {
            list1.add( FileMetaDtoConverter.mdFileToDto( mdFile ) );
        }

        return list1;
    }

    /**
     * Mirror of mdFileListToMetaDTOList. Each MetaDTO is rebuilt with
     * FileMetaDtoConverter.toMdFile, and the order and size are kept.
     */
    protected List<MdFile> metaDTOListToMdFileList(List<MetaDTO> list) {
        if ( list == null ) {
            return null;
        }

        List<MdFile> list1 = new ArrayList<MdFile>( list.size() );
        for ( MetaDTO metaDTO : list ) {
            list1.add( FileMetaDtoConverter.toMdFile( metaDTO ) );
        }

        return list1;
    }
}
