/*
 * Declares a Kodein DI module that supplies CommonJavaMerger to any container importing it.
 */
package com.alibaba.bizworks.generator.core.di

import com.alibaba.bizworks.generator.core.csi.merge.CommonJavaMerger
import org.kodein.di.DI
import org.kodein.di.bindSingleton

var diCoreCsiJavaModule = DI.Module(name = "diCoreCsiJavaModule") {
    // The singleton lambda runs on first retrieval; later lookups reuse that same instance.
    bindSingleton { CommonJavaMerger }
}
