/*
 * Implementation of ModuleVersionConverter that builds a ModuleVersion from an
 * AppVersionWrapperDTO, copying projectCode and sourceVersion and flattening the nested version
 * holder. The status string from that holder goes through ModuleVersionStatusConverter, and two
 * private helpers read the holder without null errors. The list method applies toMd to each
 * element, so null elements produce null entries.
 */
package com.alibaba.bizworks.sync.infra.module.converter;

import com.alibaba.bizworks.ide.domain.module.ModuleVersion;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionOnlyDTO;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionWrapperDTO;
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleVersionStatusConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.factory.Mappers;

/**
 * The only state is the status converter field, created once per instance.
 */
public class ModuleVersionConverterImpl implements ModuleVersionConverter {

    /**
     * Resolved through Mappers.getMapper, the same lookup the interface uses for INSTANCE.
     */
    private final ModuleVersionStatusConverter moduleVersionStatusConverter = Mappers.getMapper(ModuleVersionStatusConverter.class);

    @Override
    public ModuleVersion toMd(AppVersionWrapperDTO source) {
        // A null wrapper gives null; a non-null wrapper with a null version holder still yields a
        // ModuleVersion with null version and null status input.
        if (source == null) {
            return null;
        }

        ModuleVersion moduleVersion = new ModuleVersion();

        moduleVersion.setProjectCode( source.getProjectCode() );
        // The status string is read null-safely first, then converted; whatever toEnum returns for
        // it becomes the status.
        moduleVersion.setStatus( moduleVersionStatusConverter.toEnum(sourceVersionStatus(source)) );
        // The number string is copied unchanged, for example a holder with number "1.0" gives
        // version "1.0".
        moduleVersion.setVersion( sourceVersionNumber( source ) );
        moduleVersion.setSourceVersion( source.getSourceVersion() );

        return moduleVersion;
    }

    @Override
    public List<ModuleVersion> toMdList(Collection<AppVersionWrapperDTO> source) {
        // A null collection gives null, while an empty one gives an empty list.
        if (source == null) {
            return null;
        }

        // Sized to the collection, with elements added in iteration order.
        List<ModuleVersion> list = new ArrayList<>( source.size() );
        for (AppVersionWrapperDTO appVersionWrapperDTO : source) {
            list.add( toMd(appVersionWrapperDTO) );
        }

        return list;
    }

    /**
     * Returns null when the wrapper, its version holder or the status is null; otherwise it
     * returns the status string.
     */
    private String sourceVersionStatus(AppVersionWrapperDTO appVersionWrapperDTO) {
        if ( appVersionWrapperDTO == null ) {
            return null;
        }
        AppVersionOnlyDTO version = appVersionWrapperDTO.getVersion();
        if ( version == null ) {
            return null;
        }
        String status = version.getStatus();
        if ( status == null ) {
            return null;
        }
        return status;
    }

    /**
     * Same null-safe walk as sourceVersionStatus, but it returns the version number string.
     */
    private String sourceVersionNumber(AppVersionWrapperDTO appVersionWrapperDTO) {
        if ( appVersionWrapperDTO == null ) {
            return null;
        }
        AppVersionOnlyDTO version = appVersionWrapperDTO.getVersion();
        if ( version == null ) {
            return null;
        }
        String number = version.getNumber();
        if ( number == null ) {
            return null;
        }
        return number;
    }
}
