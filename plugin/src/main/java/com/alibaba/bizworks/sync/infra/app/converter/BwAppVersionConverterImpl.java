package com.alibaba.bizworks.sync.infra.app.converter;

import com.alibaba.bizworks.ide.domain.app.BwAppVersion;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionOnlyDTO;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionWrapperDTO;
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleVersionStatusConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.factory.Mappers;

/**
 * Fills IDE version objects from wrapped version records. Top-level fields are copied directly,
 * and the nested number and status are read through null-safe helpers before the status goes to
 * the status converter. The two-argument form adds the application code and tolerates a null
 * source. The list form repeats the one-argument form for each element.
 */
public class BwAppVersionConverterImpl implements BwAppVersionConverter {

    /**
     * Obtained once per instance through MapStruct's lookup of the class named after the interface
     * plus "Impl".
     */
    private final ModuleVersionStatusConverter moduleVersionStatusConverter = Mappers.getMapper( ModuleVersionStatusConverter.class );

    @Override
    public BwAppVersion toBwAppVersion(AppVersionWrapperDTO source) {
        if ( source == null ) {
            return null;
        }

        BwAppVersion bwAppVersion = new BwAppVersion();

        bwAppVersion.setVersion( sourceVersionNumber( source ) );
        bwAppVersion.setVersionStatus( moduleVersionStatusConverter.toEnum( sourceVersionStatus( source ) ) );
        bwAppVersion.setProjectCode( source.getProjectCode() );
        bwAppVersion.setName( source.getName() );
        bwAppVersion.setSourceVersion( source.getSourceVersion() );
        bwAppVersion.setGmtCreate( source.getGmtCreate() );

        return bwAppVersion;
    }

    @Override
    public BwAppVersion toBwAppVersion(AppVersionWrapperDTO source, String applicationCode) {
        // Returns null only when both arguments are null. With a null source and a code such as
        // "app1", the result is an otherwise empty version object whose appCode is "app1".
        if ( source == null && applicationCode == null ) {
            return null;
        }

        BwAppVersion bwAppVersion = new BwAppVersion();

        // This guard lets a lone application code still be written below when source is null.
        if ( source != null ) {
            bwAppVersion.setVersion( sourceVersionNumber( source ) );
            bwAppVersion.setVersionStatus( moduleVersionStatusConverter.toEnum( sourceVersionStatus( source ) ) );
            bwAppVersion.setProjectCode( source.getProjectCode() );
            bwAppVersion.setName( source.getName() );
            bwAppVersion.setSourceVersion( source.getSourceVersion() );
            bwAppVersion.setGmtCreate( source.getGmtCreate() );
        }
        bwAppVersion.setAppCode( applicationCode );

        return bwAppVersion;
    }

    @Override
    public List<BwAppVersion> toBwAppVersionList(Collection<AppVersionWrapperDTO> source) {
        if ( source == null ) {
            return null;
        }

        // Sized to the input and filled in iteration order. Because the one-argument form is used,
        // appCode stays unset on every entry, and a null element becomes a null entry.
        List<BwAppVersion> list = new ArrayList<>( source.size() );
        for ( AppVersionWrapperDTO appVersionWrapperDTO : source ) {
            list.add( toBwAppVersion( appVersionWrapperDTO ) );
        }

        return list;
    }

    /**
     * Returns the version number, or null as soon as the wrapper, its version object or the number
     * is missing.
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

    /**
     * Same walk as sourceVersionNumber, ending at the status. A null result is passed straight to
     * the status converter.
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
}
