/*
 * Converts a deployment status between its string form and the DeploymentStatus enum in both
 * directions, passing null through as null.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

import com.alibaba.bizworks.ide.domain.sync.framework.deployment.model.DeploymentStatus;

import org.mapstruct.Mapper;

@Mapper
public interface DeploymentStatusConverter {

    default DeploymentStatus toEnum(String status) {
        if (status == null) {
            return null;
        }
        return DeploymentStatus.from(status);
    }

    /**
     * Returns the constant's declared identifier, with its exact case.
     */
    default String toStr(DeploymentStatus status) {
        if (status == null) {
            return null;
        }
        return status.name();
    }
}
