/*
 * Converts enterprise module YAML entries into module file configurations, one at a time or as a
 * list built by calling the single-entry method for each element.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.enterprise.EnterpriseModulesYamlConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ModuleFileConverterImpl implements ModuleFileConverter {
    @Override
    public List<ModuleFileConfig> toModuleFileList(Collection<EnterpriseModulesYamlConfig> sourceList) {
        // A null list gives null; a null entry inside it gives a null element, keeping size and
        // order.
        if ( sourceList == null ) {
            return null;
        }

        List<ModuleFileConfig> list = new ArrayList<ModuleFileConfig>( sourceList.size() );
        for ( EnterpriseModulesYamlConfig enterpriseModulesYamlConfig : sourceList ) {
            list.add( toModuleFileConfig( enterpriseModulesYamlConfig ) );
        }

        return list;
    }

    @Override
    public ModuleFileConfig toModuleFileConfig(EnterpriseModulesYamlConfig source) {
        if ( source == null ) {
            return null;
        }

        ModuleFileConfig moduleFileConfig = new ModuleFileConfig();

        moduleFileConfig.setModuleType( source.getType() );
        moduleFileConfig.setModuleCode( source.getCode() );
        // Packages are copied into a new list so later edits to the config's list do not change
        // the YAML entry's list; a null list leaves packages unset.
        List<String> list = source.getPackages();
        if ( list != null ) {
            moduleFileConfig.setPackages( new ArrayList<String>( list ) );
        }

        return moduleFileConfig;
    }
}
