/*
 * Empty configuration type returned by AutoSyncConfigService.getConfig, with no fields or
 * behaviour.
 */
package com.alibaba.bizworks.ide.plugin.domain.meta.sync;

public class AutoSyncConfig {
}
