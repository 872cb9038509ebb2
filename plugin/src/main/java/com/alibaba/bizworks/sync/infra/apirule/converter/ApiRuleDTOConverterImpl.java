/*
 * Implements the module-to-rule-request mapping by copying fields one at a time, and returns null
 * for a null module.
 */
package com.alibaba.bizworks.sync.infra.apirule.converter;

import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.sync.infra.apirule.dto.GetApiDefineRuleDTO;

public class ApiRuleDTOConverterImpl implements ApiRuleDTOConverter {

    @Override
    public GetApiDefineRuleDTO toDTO(MdModule module) {
        if ( module == null ) {
            return null;
        }

        GetApiDefineRuleDTO getApiDefineRuleDTO = new GetApiDefineRuleDTO();

        getApiDefineRuleDTO.setModuleCode( module.getName() );
        getApiDefineRuleDTO.setModuleVersion( module.getVersion() );
        // Project code carries over under its own name. applicationCode and applicationVersion are
        // left unset, as the interface's ignore entries direct.
        getApiDefineRuleDTO.setProjectCode( module.getProjectCode() );
        getApiDefineRuleDTO.setModuleType( getModuleTypeFromMd( module.getKind() ) );

        return getApiDefineRuleDTO;
    }
}
