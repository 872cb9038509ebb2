/*
 * Implementation of ApiModuleVersionDetailDTOConverter that copies module code, version, project
 * code and kind between MdModule and ModuleVersionDetailDTO, and on the way back also sets the
 * revision id. The list methods reuse the single-object methods, so a null element yields a null
 * entry.
 */
package com.alibaba.bizworks.sync.infra.module.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ModuleVersionDetailDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; one instance serves every call.
 */
public class ApiModuleVersionDetailDTOConverterImpl implements ApiModuleVersionDetailDTOConverter {

    @Override
    public ModuleVersionDetailDTO toDto(MdModule mdModule) {
        // A null module returns null instead of an empty DTO.
        if ( mdModule == null ) {
            return null;
        }

        ModuleVersionDetailDTO moduleVersionDetailDTO = new ModuleVersionDetailDTO();

        moduleVersionDetailDTO.setModuleCode( mdModule.getName() );
        moduleVersionDetailDTO.setVersion( mdModule.getVersion() );
        // projectCode is copied even though no explicit mapping names it, because both types
        // expose the same property.
        moduleVersionDetailDTO.setProjectCode( mdModule.getProjectCode() );
        // Throws if the module's kind is null; otherwise the kind is stored as its code.
        moduleVersionDetailDTO.setModuleType( mdModule.getKind().getCode() );

        return moduleVersionDetailDTO;
    }

    @Override
    public MdModule toMd(ModuleVersionDetailDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdModule mdModule = new MdModule();

        mdModule.setName( dto.getModuleCode() );
        mdModule.setVersion( dto.getVersion() );
        // Only latestRevisionId is read here; startRevisionId and status on the DTO are not used.
        mdModule.setReversionId( dto.getLatestRevisionId() );
        mdModule.setProjectCode( dto.getProjectCode() );
        // fromCode turns the stored code back into an MdKind, the reverse of getCode in toDto.
        mdModule.setKind( MdKind.fromCode( dto.getModuleType() ) );

        return mdModule;
    }

    @Override
    public List<ModuleVersionDetailDTO> toDtoList(List<MdModule> modules) {
        // A null list gives null; an empty list gives an empty list of the same type.
        if ( modules == null ) {
            return null;
        }

        // Preallocated to the input size, and input order is kept.
        List<ModuleVersionDetailDTO> list = new ArrayList<ModuleVersionDetailDTO>( modules.size() );
        for ( MdModule mdModule : modules ) {
            list.add( toDto( mdModule ) );
        }

        return list;
    }

    @Override
    public List<MdModule> toMdList(List<ModuleVersionDetailDTO> modules) {
        if ( modules == null ) {
            return null;
        }

        List<MdModule> list = new ArrayList<MdModule>( modules.size() );
        for ( ModuleVersionDetailDTO moduleVersionDetailDTO : modules ) {
            list.add( toMd( moduleVersionDetailDTO ) );
        }

        return list;
    }
}
