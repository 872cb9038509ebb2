/*
 * Contract for generators that each return a list of generated source units.
 */
package com.alibaba.bizworks.codeinsight.generator.java;

import java.util.List;

public interface CompilationUnitGenerator {

    List<GeneratedCodeMeta> generate();
}
