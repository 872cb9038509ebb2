@file:JvmName("ClassLoaderUtilsKt")

package com.alibaba.bizworks.ide.common.utils

/**
 * use the classLoader as the context classloader
 * @param classLoader the new classloader
 * @param action the action to call
 * @return the return value of action
 */
inline fun <T> useClassLoader(classLoader: ClassLoader = ClassLoaderUtils.getClassLoader(), action: () -> T): T {
  val old = Thread.currentThread().contextClassLoader
  Thread.currentThread().contextClassLoader = classLoader
  try {
    return action()
  } finally {
    // Restored even when action throws, so the thread keeps its previous context loader.
    Thread.currentThread().contextClassLoader = old
  }
}
