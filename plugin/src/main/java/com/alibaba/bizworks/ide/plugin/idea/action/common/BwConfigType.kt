/*
 * Lists the config file names the plugin works with, each enum constant holding its file name in
 * code.
 */
package com.alibaba.bizworks.ide.plugin.idea.action.common

enum class BwConfigType(val code:String)  {
    BIZWORKS_YAML("bizworks.yml"),
    COMPLETE_MP_YAML("bizworks.complete.mp.yaml"),
    SIMPLIFICATION_MP_YAML("bizworks.simplification.mp.yaml"),
    INSPECTIONS_YAML("inspections.yaml"),
    ENTITY_BWAF_GENCONFIG_YAML("genConfig.yaml"),
}
