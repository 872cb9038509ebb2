/*
 * Implements ModuleFileConfigConverter by copying version, name, kind and project code from an
 * MdModule into a new ModuleFileConfig and attaching the module itself. toList maps each element
 * in order through toModuleFileConfig, so a null element gives a null entry. A null input, whether
 * a single module or the collection, returns null.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ModuleFileConfigConverterImpl implements ModuleFileConfigConverter {
    @Override
    public ModuleFileConfig toModuleFileConfig(MdModule source) {
        if (source == null) {
            return null;
        } else {
            ModuleFileConfig moduleFileConfig = new ModuleFileConfig();
            moduleFileConfig.setModuleVersion(source.getVersion());
            moduleFileConfig.setModuleCode(source.getName());
            // Guards the name() call: a module without a kind leaves moduleType null.
            if (source.getKind() != null) {
                // moduleType gets the kind's name(), not the code that the YAML and VO mappings
                // use for the same kind.
                moduleFileConfig.setModuleType(source.getKind().name());
            }

            // The source module is attached as is, so later changes to it are seen through the
            // file config.
            moduleFileConfig.setModule(source);
            moduleFileConfig.setProjectCode(source.getProjectCode());
            return moduleFileConfig;
        }
    }

    @Override
    public List<ModuleFileConfig> toList(Collection<MdModule> source) {
        if (source == null) {
            return null;
        } else {
            List<ModuleFileConfig> list = new ArrayList<>(source.size());
            for (MdModule mdModule : source) {
                list.add(toModuleFileConfig(mdModule));
            }

            return list;
        }
    }
}
