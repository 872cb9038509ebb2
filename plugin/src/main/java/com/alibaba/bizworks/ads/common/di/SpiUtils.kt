/*
 * Looks up ServiceLoader implementations through SpiUtils' own class loader and memoises results
 * in one shared map through computeSafeIfAbsent, so repeat calls can reuse an earlier lookup.
 */
package com.alibaba.bizworks.ads.common.di

import com.alibaba.bizworks.ide.common.utils.computeSafeIfAbsent
import com.alibaba.bizworks.ide.common.utils.isNotNullOrEmpty
import java.util.ServiceLoader
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import mu.KLogger
import mu.KotlinLogging

object SpiUtils {
  private val log: KLogger = KotlinLogging.logger {}

  /**
   * Single lookups are keyed by the KClass and list lookups by an "all-" prefixed name string, so
   * the two kinds never share a key.
   */
  private val cache = ConcurrentHashMap<Any, Any?>()

  /** 加载指定SPI类型的SPI服务 */
  fun <T : Any> loaFirstOrNull(service: KClass<T>): T? {
    return cache(service) {
      loadFirstOrNull(service, SpiUtils::class.java.classLoader)
    }
  }

  fun <T : Any> loadFirstOrNull(
    service: KClass<T>,
    loader: ClassLoader
  ): T? {
    val serviceInstance = ServiceLoader.load(service.java, loader).firstOrNull()
    log.info("spi load service ${service.qualifiedName}:$serviceInstance")
    return serviceInstance
  }

  /** 加载指定SPI类型的全部SPI服务 */
  fun <T : Any> loadAll(service: KClass<T>): List<T>? {
    return cache("all-${service.qualifiedName!!}") {
      loadAll(service, SpiUtils::class.java.classLoader)
    }
  }
  fun <T : Any> loadAll(
    service: KClass<T>,
    loader: ClassLoader
  ): List<T>? {
    val result = ServiceLoader.load(service.java, loader).toList()
    log.info("spi load services ${service.qualifiedName}:$result")
    // An empty result becomes null, so callers never receive an empty list.
    return result.takeIf { it.isNotNullOrEmpty() }
  }
  private fun <T> cache(
    key: Any,
    call: () -> T?
  ): T? {
    // The unchecked cast holds because each key is only filled by a call returning that service's
    // type.
    return cache.computeSafeIfAbsent(key) {
      call()
    } as T?
  }
}
