/*
 * Service interface that supplies the global DI container, looked up through ServiceLoader.
 */
package com.alibaba.bizworks.ads.common.di

import org.kodein.di.DI

interface GlobalDiCreator {
    fun create(): DI
}
