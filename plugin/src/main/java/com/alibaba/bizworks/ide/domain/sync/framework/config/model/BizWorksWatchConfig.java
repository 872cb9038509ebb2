/*
 * Lombok @Data generates accessors, equals, hashCode and toString for the project, app and
 * watched-module fields.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.config.model;

import java.util.List;

import lombok.Data;

@Data
public class BizWorksWatchConfig {

    String projectCode;
    String appCode;
    String appVersion;
    List<WatchModule> watchModules;

}
