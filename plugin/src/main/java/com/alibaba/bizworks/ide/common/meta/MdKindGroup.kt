/*
 * Coarse grouping of MdKind entries: modules, files, elements, or unknown.
 */
package com.alibaba.bizworks.ide.common.meta

enum class MdKindGroup {
    MODULE,
    FILE,
    ELEMENT,
    UNKNOWN,
    ;
}
