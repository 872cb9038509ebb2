/*
 * Implements the module mappings by hand: each single-item method copies version, code, type and
 * project code from a ModuleFileConfig into a new MdModule, converting the type through the
 * interface's toMdKind, and the one-argument list method repeats that per element.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;

import java.util.ArrayList;
import java.util.Collection;

public class ModuleConverterImpl implements ModuleConverter {
    @Override
    public MdModule toMdModule(ModuleFileConfig source) {
        if ( source == null ) {
            return null;
        }

        MdModule mdModule = new MdModule();

        mdModule.setVersion( source.getModuleVersion() );
        mdModule.setName( source.getModuleCode() );
        mdModule.setKind( toMdKind( source.getModuleType() ) );
        mdModule.setProjectCode(source.getProjectCode());
        return mdModule;
    }

    @Override
    public Collection<MdModule> toMdModuleList(Collection<ModuleFileConfig> sourceList) {
        if ( sourceList == null ) {
            return null;
        }

        Collection<MdModule> collection = new ArrayList<MdModule>( sourceList.size() );
        for ( ModuleFileConfig moduleFileConfig : sourceList ) {
            // A null element yields a null entry, so the result keeps the input's size and order.
            collection.add( toMdModule( moduleFileConfig ) );
        }

        return collection;
    }

    @Override
    public MdModule toMdModule(ModuleFileConfig source, String tenantId) {
        // Null is returned only when both arguments are null; a null source with tenant t1 still
        // yields a module whose only set property is tenantId t1.
        if ( source == null && tenantId == null  ) {
            return null;
        }

        MdModule mdModule = new MdModule();

        if ( source != null ) {
            mdModule.setVersion( source.getModuleVersion() );
            mdModule.setName( source.getModuleCode() );
            mdModule.setKind( toMdKind( source.getModuleType() ) );
            mdModule.setProjectCode(source.getProjectCode());
        }
        mdModule.setTenantId( tenantId );

        return mdModule;
    }
}
