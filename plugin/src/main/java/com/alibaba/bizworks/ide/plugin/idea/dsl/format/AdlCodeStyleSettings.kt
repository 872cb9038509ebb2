package com.alibaba.bizworks.ide.plugin.idea.dsl.format

/**
 * Code style options of the ADL language, carried by every AdlBlock of a formatting run. ADL has
 * no options of its own: its blocks follow the common indent and wrap rules.
 */
class AdlCodeStyleSettings
