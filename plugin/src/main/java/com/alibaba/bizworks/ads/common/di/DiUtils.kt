/*
 * Lazily builds the global DI container from the first SPI-registered GlobalDiCreator; reading
 * globalDi throws while none is found.
 */
package com.alibaba.bizworks.ads.common.di

import org.kodein.di.DI

private val globalDiDelegate =
  lazy {
    SpiUtils.loaFirstOrNull(GlobalDiCreator::class)?.let {
      it.create()
    } ?: throw IllegalStateException("GlobalDi 未找到,请确认已正确实现 GlobalDiCreator 并通过 SPI 注册")
  }

val globalDi: DI by globalDiDelegate
