/*
 * Lists the kinds of value a setting can hold; BOOLEAN values are edited as checkboxes and stored
 * as "true" or "false" text.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.bothway;

enum BizWorksValueType {

    BOOLEAN,
    STRING;

}
