/*
 * Names the widget kind for a setting row: checkbox or text.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.bothway;

enum ComponentType {
    CHECKBOX,
    TEXT;

}
