/*
 * Type node with a name and nested list, key and value types.
 */
package com.alibaba.bizworks.codeinsight.adl;

import lombok.Data;

@Data
public class AdlType extends AdlTypedNode {
    private AdlID name;
    private AdlType listType;
    private AdlType keyType;
    private AdlType valueType;
}
