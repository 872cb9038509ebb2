/*
 * Carries one mapping setting, the target package name, with Lombok accessors.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codegen;

import lombok.Data;

/**
 * 代表 metadata 如何映射到生成的代码中
 */
@Data
public class GenMappingConfig {
    private String targetPackage;
}
