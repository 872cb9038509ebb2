/*
 * MapStruct-style implementation of ApiModuleVersionConverter that copies name, version and kind
 * between MdModule and ModuleVersionDTO by hand. The list methods delegate each element to the
 * single-object methods, so both directions share the same rules.
 */
package com.alibaba.bizworks.sync.infra.module.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.sync.infra.meta.dto.apimeta.ModuleVersionDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless, so the shared INSTANCE can be reused across callers.
 */
public class ApiModuleVersionConverterImpl implements ApiModuleVersionConverter {

    @Override
    public ModuleVersionDTO toDto(MdModule mdModule) {
        // A null module maps to null instead of an empty DTO.
        if ( mdModule == null ) {
            return null;
        }

        ModuleVersionDTO moduleVersionDTO = new ModuleVersionDTO();

        moduleVersionDTO.setModuleCode( mdModule.getName() );
        moduleVersionDTO.setModuleVersion( mdModule.getVersion() );
        // Kind is stored as its code, for example a kind whose code is "X" yields moduleType "X";
        // a null kind throws here.
        moduleVersionDTO.setModuleType( mdModule.getKind().getCode() );

        return moduleVersionDTO;
    }

    @Override
    public MdModule toMd(ModuleVersionDTO dto) {
        if ( dto == null ) {
            return null;
        }

        MdModule mdModule = new MdModule();

        mdModule.setName( dto.getModuleCode() );
        mdModule.setVersion( dto.getModuleVersion() );
        // MdKind.fromCode turns the stored code back into the enum, the reverse of getCode in
        // toDto.
        mdModule.setKind( MdKind.fromCode( dto.getModuleType() ) );

        return mdModule;
    }

    @Override
    public List<ModuleVersionDTO> toDtoList(List<MdModule> modules) {
        // A null list gives null, while an empty list gives an empty list.
        if ( modules == null ) {
            return null;
        }

        // Sized to the input; null elements become null entries, because toDto returns null for
        // them.
        List<ModuleVersionDTO> list = new ArrayList<ModuleVersionDTO>( modules.size() );
        for ( MdModule mdModule : modules ) {
            list.add( toDto( mdModule ) );
        }

        return list;
    }

    @Override
    public List<MdModule> toMdList(List<ModuleVersionDTO> modules) {
        if ( modules == null ) {
            return null;
        }

        // Same shape as toDtoList, preserving order and size.
        List<MdModule> list = new ArrayList<MdModule>( modules.size() );
        for ( ModuleVersionDTO moduleVersionDTO : modules ) {
            list.add( toMd( moduleVersionDTO ) );
        }

        return list;
    }
}
