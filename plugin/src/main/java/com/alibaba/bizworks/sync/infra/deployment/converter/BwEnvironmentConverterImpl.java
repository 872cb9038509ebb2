/*
 * Turns EnvironmentDTO objects into BwEnvironment domain objects, for one object or a list. Every
 * field is copied as it is except the environment type, which EnvironmentTypeConverter turns into
 * its enum. Null input yields null at both levels. BwInstanceAccessInfoConverterImpl reaches this
 * code through BwEnvironmentConverter.INSTANCE.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.converter.EnvironmentTypeConverter;
import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.BwEnvironment;
import com.alibaba.bizworks.sync.infra.deployment.dto.EnvironmentDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.mapstruct.factory.Mappers;

public class BwEnvironmentConverterImpl implements BwEnvironmentConverter {

    /**
     * Loaded through the MapStruct factory once per converter instance and used only for the type
     * field.
     */
    private final EnvironmentTypeConverter environmentTypeConverter = Mappers.getMapper(EnvironmentTypeConverter.class);

    @Override
    public BwEnvironment toBw(EnvironmentDTO dto) {
        // Null maps to null, so toBwList can keep null elements as null entries.
        if (dto == null) {
            return null;
        }

        BwEnvironment bwEnvironment = new BwEnvironment();

        bwEnvironment.setProjectCode(dto.getProjectCode());
        bwEnvironment.setEnvironmentCode(dto.getEnvironmentCode());
        // The type is the only field that is converted; all others are copied as they are.
        bwEnvironment.setType(environmentTypeConverter.toEnum(dto.getType()));
        bwEnvironment.setHost(dto.getHost());
        bwEnvironment.setExtId(dto.getExtId());
        bwEnvironment.setClusterType(dto.getClusterType());
        bwEnvironment.setClusterName(dto.getClusterName());
        bwEnvironment.setNamespace(dto.getNamespace());
        bwEnvironment.setSlsProject(dto.getSlsProject());
        bwEnvironment.setSlsLogStore(dto.getSlsLogStore());
        bwEnvironment.setInstancesCount(dto.getInstancesCount());
        bwEnvironment.setDomainCode(dto.getDomainCode());
        bwEnvironment.setNamespaceSource(dto.getNamespaceSource());
        bwEnvironment.setName(dto.getName());
        bwEnvironment.setDescription(dto.getDescription());
        bwEnvironment.setGmtCreate(dto.getGmtCreate());
        bwEnvironment.setGmtModified(dto.getGmtModified());
        bwEnvironment.setCreator(dto.getCreator());
        bwEnvironment.setModifier(dto.getModifier());
        bwEnvironment.setDemo(dto.isDemo());

        return bwEnvironment;
    }

    @Override
    public List<BwEnvironment> toBwList(Collection<EnvironmentDTO> dtoList) {
        // A null collection returns null and an empty one returns an empty list.
        if (dtoList == null) {
            return null;
        }

        // The list is presized and keeps iteration order, so [e1, null] becomes [toBw(e1), null].
        List<BwEnvironment> list = new ArrayList<BwEnvironment>(dtoList.size());
        for (EnvironmentDTO environmentDTO : dtoList) {
            list.add(toBw(environmentDTO));
        }

        return list;
    }
}
