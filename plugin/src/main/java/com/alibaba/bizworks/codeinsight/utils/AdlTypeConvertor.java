/*
 * Maps ADL type nodes to ClassMeta descriptions of the Java types used in generated code. Built-in
 * node kinds become JDK classes, and user-defined types become classes in the module's contract
 * package. The project and module metadata given at construction are read only when a user type
 * needs its package.
 */
package com.alibaba.bizworks.codeinsight.utils;

import com.alibaba.bizworks.codeinsight.adl.AdlID;
import com.alibaba.bizworks.codeinsight.adl.AdlNodeType;
import com.alibaba.bizworks.codeinsight.adl.AdlType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class AdlTypeConvertor {
    private ProjectMeta projectMeta;
    private ModuleMeta moduleMeta;

    public AdlTypeConvertor(ProjectMeta projectMeta, ModuleMeta moduleMeta) {
        this.projectMeta = projectMeta;
        this.moduleMeta = moduleMeta;
    }


    private String getPackage() {
        return PackageHelper.getStructureObjectPackage(projectMeta.getGroupId(), projectMeta.getArtifactIdForPackage(), moduleMeta.getBoundContextName());
    }

    public ClassMeta to(AdlType type) {
        // A missing type means no type and yields void, the same as an explicit VoidType node.
        if (type == null) {
            return ClassMeta.to(void.class);
        }

        // An unrecognised node-type value makes fromValue return null, which requireNonNull turns
        // into a NullPointerException. Known kinds without a case fall through to Object, and List
        // and Map come back raw, with no element types.
        switch (Objects.requireNonNull(AdlNodeType.fromValue(type.getNodeType()))) {
            case VoidType:
                return ClassMeta.to(void.class);
            case StringType:
                return ClassMeta.to(String.class);
            case IntType:
                return ClassMeta.to(Integer.class);
            case DateType:
                return ClassMeta.to(Date.class);
            case ListType:
                return ClassMeta.to(List.class);
            case MapType:
                return ClassMeta.to(Map.class);
            case UserType:
                // For example, groupId com.acme, artifactId order-center, context Trade and name
                // Order give com.acme.ordercenter.trade.contract.Order.
                AdlID name = type.getName();
                return ClassMeta.to(getPackage(), name.getText());
            default:
                return ClassMeta.to(Object.class);
        }
    }
}
