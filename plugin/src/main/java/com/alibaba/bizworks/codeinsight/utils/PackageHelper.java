/*
 * Derives Java package names for generated code from Maven coordinates and a bounded-context name
 * by plain string joining.
 */
package com.alibaba.bizworks.codeinsight.utils;

public class PackageHelper {
    public static String getMainAppPackage(String groupId, String artifactId) {
        // The artifact id loses its hyphens and is lower-cased: com.acme with Order-Center gives
        // com.acme.ordercenter, and getStarterConfigPackage appends .config to the same result.
        String appSimpleName = artifactId.replace("-", "").toLowerCase();
        return groupId + '.' + appSimpleName;
    }

    public static String getStarterConfigPackage(String groupId, String artifactId) {
        String appSimpleName = artifactId.replace("-", "").toLowerCase();
        return groupId + '.' + appSimpleName + ".config";
    }

    public static String getDomainObjectPackage(String groupId, String artifactId, String boundedContext) {
        // Here the artifact id is used as passed and only the context is lower-cased, e.g.
        // com.acme, ordercenter and Trade give com.acme.ordercenter.trade.domain.model. The
        // methods below differ only in the final suffix.
        return groupId + '.' + artifactId + '.' + boundedContext.toLowerCase() + ".domain.model";
    }

    public static String getStructureObjectPackage(String groupId, String artifactId, String boundedContext) {
        return groupId + '.' + artifactId + '.' + boundedContext.toLowerCase() + ".contract";
    }

    public static String getApplicationServiceInterfacePackage(String groupId, String artifactId, String boundedContext) {
        return groupId + '.' + artifactId + '.' + boundedContext.toLowerCase() + ".service";
    }

    public static String getApplicationServiceImplementationPackage(String groupId, String artifactId, String boundedContext) {
        return groupId + '.' + artifactId + '.' + boundedContext.toLowerCase() + ".serviceimpl";
    }

    public static String getApplicationServiceClientPackage(String groupId, String artifactId, String boundedContext) {
        return groupId + '.' + artifactId + '.' + boundedContext.toLowerCase() + ".client";
    }

    public static String getApplicationServiceEntryPackage(String groupId, String artifactId, String boundedContext) {
        return groupId + '.' + artifactId + '.' + boundedContext.toLowerCase() + ".entry";
    }
}
