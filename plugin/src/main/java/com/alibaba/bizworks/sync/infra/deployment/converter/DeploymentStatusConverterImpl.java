/*
 * Empty class that Mappers.getMapper loads; both conversions come from the interface's default
 * methods.
 */
package com.alibaba.bizworks.sync.infra.deployment.converter;

public class DeploymentStatusConverterImpl implements DeploymentStatusConverter {

}
