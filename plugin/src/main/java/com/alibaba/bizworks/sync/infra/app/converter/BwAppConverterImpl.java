package com.alibaba.bizworks.sync.infra.app.converter;

import com.alibaba.bizworks.ide.domain.app.BwApp;
import com.alibaba.bizworks.sync.infra.app.dto.AppDTO;
import com.alibaba.bizworks.sync.infra.app.dto.AppVersionOnlyDTO;
import com.alibaba.bizworks.sync.infra.meta.converter.AppResourceTypeConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.AppTypeConverter;
import com.alibaba.bizworks.sync.infra.meta.converter.ModuleVersionStatusConverter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.factory.Mappers;

/**
 * Copies an application record field by field into the IDE application object. The nested version
 * is read through null-safe helpers, so a missing version object yields null fields instead of an
 * exception. Enum-valued fields pass through the three helper converters held in fields, and the
 * list method reuses the single-item method for each element.
 */
public class BwAppConverterImpl implements BwAppConverter {

    /**
     * Each helper is obtained once per instance through MapStruct's lookup, which loads the class
     * named after the interface plus "Impl".
     */
    private final ModuleVersionStatusConverter moduleVersionStatusConverter = Mappers.getMapper( ModuleVersionStatusConverter.class );
    private final AppResourceTypeConverter appResourceTypeConverter = Mappers.getMapper( AppResourceTypeConverter.class );
    private final AppTypeConverter appTypeConverter = Mappers.getMapper( AppTypeConverter.class );

    @Override
    public BwApp toBwApp(AppDTO appDTO) {
        if ( appDTO == null ) {
            return null;
        }

        BwApp bwApp = new BwApp();

        bwApp.setVersion( appDTOVersionNumber( appDTO ) );
        // The status string may be null here when the version object or its status is absent. The
        // enum converter receives it as is.
        bwApp.setVersionStatus( moduleVersionStatusConverter.toEnum( appDTOVersionStatus( appDTO ) ) );
        bwApp.setProjectCode( appDTO.getProjectCode() );
        bwApp.setProjectName( appDTO.getProjectName() );
        bwApp.setApplicationCode( appDTO.getApplicationCode() );
        bwApp.setName( appDTO.getName() );
        bwApp.setDemo( appDTO.isDemo() );
        bwApp.setType( appTypeConverter.toEnum( appDTO.getType() ) );
        bwApp.setResourceType( appResourceTypeConverter.toEnum( appDTO.getResourceType() ) );
        bwApp.setProjectIconId( appDTO.getProjectIconId() );
        bwApp.setProjectIconColor( appDTO.getProjectIconColor() );
        bwApp.setApplicationIconId( appDTO.getApplicationIconId() );
        bwApp.setApplicationIconColor( appDTO.getApplicationIconColor() );
        bwApp.setCodebaseWebUrl( appDTO.getCodebaseWebUrl() );
        bwApp.setCodebaseSourceUrl( appDTO.getCodebaseSourceUrl() );

        return bwApp;
    }

    @Override
    public List<BwApp> toBwAppList(Collection<AppDTO> appDTOList) {
        if ( appDTOList == null ) {
            return null;
        }

        // The list is sized to the input and keeps its iteration order. A null element becomes a
        // null entry, because toBwApp returns null for it.
        List<BwApp> list = new ArrayList<BwApp>( appDTOList.size() );
        for ( AppDTO appDTO : appDTOList ) {
            list.add( toBwApp( appDTO ) );
        }

        return list;
    }

    /**
     * Walks from appDTO to its version and then to the number, returning null at the first missing
     * link. For example, a record with no version object gives a null version string.
     */
    private String appDTOVersionNumber(AppDTO appDTO) {
        if ( appDTO == null ) {
            return null;
        }
        AppVersionOnlyDTO version = appDTO.getVersion();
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
     * Same null-safe walk as appDTOVersionNumber, but it ends at the status string instead of the
     * number.
     */
    private String appDTOVersionStatus(AppDTO appDTO) {
        if ( appDTO == null ) {
            return null;
        }
        AppVersionOnlyDTO version = appDTO.getVersion();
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
