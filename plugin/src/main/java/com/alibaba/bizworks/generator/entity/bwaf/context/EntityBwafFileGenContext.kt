/*
 * Per-file generation context that carries the Java file being generated as target.
 */
package com.alibaba.bizworks.generator.entity.bwaf.context

import com.alibaba.bizworks.ads.code.java.spec.JavaFile
import com.alibaba.bizworks.generator.core.context.FileGenContext

class EntityBwafFileGenContext(val target: JavaFile) : FileGenContext() {
}
