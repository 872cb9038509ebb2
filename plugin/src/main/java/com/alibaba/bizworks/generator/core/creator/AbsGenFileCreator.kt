/*
 * A base creator that takes its name from the constructor; subclasses still implement create.
 */
package com.alibaba.bizworks.generator.core.creator

import com.alibaba.bizworks.generator.core.context.FileGenContext

abstract class AbsGenFileCreator<T : FileGenContext>(override val name: String) : GenFileCreator<T>
