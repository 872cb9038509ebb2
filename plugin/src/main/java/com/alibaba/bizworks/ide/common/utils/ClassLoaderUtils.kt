/*
 * Returns a class's loader, defaulting to this object's own class loader.
 */
package com.alibaba.bizworks.ide.common.utils

object ClassLoaderUtils {

  fun getClassLoader(clazz: Class<*>): ClassLoader {
    return clazz.classLoader
  }

  fun getClassLoader(): ClassLoader {
    return getClassLoader(this::class.java)
  }
}
