/*
 * Implementation of MdModuleConverter that fills an MdModule from an app listing entry and a
 * separate kind. Two private helpers walk the entry's nested version holder without null errors,
 * and the status string they return goes through ModuleVersionStatusConverter to become the
 * module's version status. The collection method is inherited as the interface's default method.
 */
package com.alibaba.bizworks.sync.infra.module.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.sync.infra.app.dto.AppListDomainOrPbcDTO;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionOnlyDTO;
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleVersionStatusConverter;

import org.mapstruct.factory.Mappers;

public class MdModuleConverterImpl implements MdModuleConverter {

    /**
     * Obtained once per converter through the same naming-convention lookup as INSTANCE.
     */
    private final ModuleVersionStatusConverter moduleVersionStatusConverter = Mappers.getMapper(ModuleVersionStatusConverter.class);

    @Override
    public MdModule toMd(AppListDomainOrPbcDTO source, MdKind kind) {
        // Null is returned only when both inputs are null; a null source with a non-null kind
        // still yields a module.
        if ( source == null && kind == null ) {
            return null;
        }

        MdModule mdModule = new MdModule();

        // With a null source, every copied field stays unset and only kind is filled, for example
        // toMd(null, k) gives a module whose only set field is kind k.
        if ( source != null ) {
            mdModule.setVersion( sourceVersionNumber( source ) );
            mdModule.setVersionStatus( moduleVersionStatusConverter.toEnum( sourceVersionStatus( source ) ) );
            mdModule.setName( source.getName() );
            mdModule.setDisplayName( source.getDisplayName() );
            mdModule.setProjectCode( source.getProjectCode() );
        }
        // Kind is applied outside the source check, so it is set whenever a module is returned.
        mdModule.setKind( kind );

        return mdModule;
    }

    /**
     * Returns null when the entry, its version holder or the number is null; otherwise it returns
     * the number string unchanged.
     */
    private String sourceVersionNumber(AppListDomainOrPbcDTO appListDomainOrPbcDTO) {
        if ( appListDomainOrPbcDTO == null ) {
            return null;
        }
        AppVersionOnlyDTO version = appListDomainOrPbcDTO.getVersion();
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
     * Same null-safe walk as sourceVersionNumber, but it returns the status string that is then
     * converted to an enum.
     */
    private String sourceVersionStatus(AppListDomainOrPbcDTO appListDomainOrPbcDTO) {
        if ( appListDomainOrPbcDTO == null ) {
            return null;
        }
        AppVersionOnlyDTO version = appListDomainOrPbcDTO.getVersion();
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
