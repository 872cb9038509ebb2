/*
 * Implements ModuleVoConverter: each method creates a ModuleVO, fills the module fields from
 * whichever config type it is given, and always sets pkg. The result is null only when both the
 * source and pkg are null. With a null source and a non-null pkg, a ModuleVO holding just pkg is
 * returned, e.g. toModuleVo((ModuleConfig) null, "a.b") gives a VO with pkg "a.b" and every other
 * field unset. The two methods differ in how the type is filled: it is copied from the file
 * config's moduleType, or taken from the ModuleConfig kind's code.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.converter;

import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleFileConfig;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.ModuleVO;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig;

public class ModuleVoConverterImpl implements ModuleVoConverter {
    @Override
    public ModuleVO toModuleVo(ModuleFileConfig source, String pkg) {
        // Either argument alone is enough to build a VO, so both must be null to get null back.
        if (source == null && pkg == null) {
            return null;
        } else {
            ModuleVO moduleVO = new ModuleVO();
            if (source != null) {
                moduleVO.setMdModule(source.getModule());
                moduleVO.setProjectCode(source.getProjectCode());
                moduleVO.setModuleType(source.getModuleType());
                moduleVO.setModuleCode(source.getModuleCode());
                // moduleConfig is not touched on this path and stays unset.
                moduleVO.setModuleVersion(source.getModuleVersion());
            }

            // Set outside the source check, so pkg is kept even when source is null.
            moduleVO.setPkg(pkg);
            return moduleVO;
        }
    }

    @Override
    public ModuleVO toModuleVo(ModuleConfig source, String pkg) {
        if (source == null && pkg == null) {
            return null;
        } else {
            ModuleVO moduleVO = new ModuleVO();
            if (source != null) {
                moduleVO.setModuleConfig(source);
                moduleVO.setModuleVersion(source.getVersion());
                // A missing kind, or a kind without a code, leaves moduleType null.
                moduleVO.setModuleType(sourceKindCode(source));
                moduleVO.setModuleCode(source.getName());
                moduleVO.setProjectCode(source.getProjectCode());
                // The MdModule is whatever the config holds, which is null for configs read from
                // YAML.
                moduleVO.setMdModule(source.getMdModule());
            }

            moduleVO.setPkg(pkg);
            return moduleVO;
        }
    }

    /**
     * Walks config, kind and code, and returns null at the first missing link. The innermost check
     * returns the same value on both branches.
     */
    private String sourceKindCode(ModuleConfig moduleConfig) {
        if (moduleConfig == null) {
            return null;
        } else {
            MdKind kind = moduleConfig.getKind();
            if (kind == null) {
                return null;
            } else {
                String code = kind.getCode();
                if (code == null) {
                    return null;
                } else {
                    return code;
                }
            }
        }
    }
}
