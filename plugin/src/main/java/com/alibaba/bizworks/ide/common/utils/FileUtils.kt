/*
 * Loads resources from the filesystem or the classpath, chosen by the form of the path, and offers
 * reading, stream and existence helpers that catch NoResourceException and return null. It also
 * finds the development project root from the class output path and extracts a group of jar
 * entries onto disk.
 */
package com.alibaba.bizworks.ide.common.utils

import cn.hutool.core.io.FileUtil
import cn.hutool.core.io.resource.ClassPathResource
import cn.hutool.core.io.resource.FileResource
import cn.hutool.core.io.resource.NoResourceException
import cn.hutool.core.io.resource.Resource
import cn.hutool.core.util.StrUtil
import com.alibaba.bizworks.ide.common.log.devDebugT
import mu.KLogger
import mu.KotlinLogging
import java.io.File
import java.io.InputStream
import java.nio.charset.Charset
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Enumeration
import java.util.jar.JarEntry
import java.util.jar.JarFile

object FileUtils {

    private val log: KLogger = KotlinLogging.logger {}

    fun readUtf8Str(resource: String): String = getResourceObj(resource).readUtf8Str()

    fun readStr(resource: String, charset: Charset): String = getResourceObj(resource).readStr(charset)

    fun getStreamSafe(resource: String): InputStream? = try {
        getResourceObj(resource).stream
    } catch (e: NoResourceException) {
        null
    }

    /**
     * Paths beginning with "file:" and absolute paths become FileResource; everything else,
     * including blank paths, is resolved on the classpath through the loader from
     * ClassLoaderUtils.
     */
    fun getResourceObj(path: String): Resource = when {
        StrUtil.isNotBlank(path) && (path.startsWith("file:") || FileUtil.isAbsolutePath(path)) -> FileResource(path)
        else -> {
            ClassPathResource(path, ClassLoaderUtils.getClassLoader())
        }
    }

    /**
     * Returns null both when construction throws and when isExists reports the resource as
     * missing.
     */
    fun getResourceObjSafe(path: String): Resource? = try {
        getResourceObj(path).takeIf { it.isExists }
    } catch (e: NoResourceException) {
        null
    }

    fun guessDevProjectDir(): String {
        val classPath = FileUtils::class.java.classLoader.getResource("")!!.path
        // Cuts at the first build folder, e.g. "/w/proj/plugin/build/classes/" gives "/w/proj/";
        // without a match the whole path is returned.
        val index = classPath.indexOfAny(listOf("common/build", "plugin/build"))
        return when {
            index < 0 -> classPath
            else -> classPath.substring(0, index)
        }
    }

    fun copyResourcesFromJar(jarFilePath: String, resourcePath: String, destinationDir: String) {
        log.devDebugT {
            "jarFilePath: $jarFilePath,resourcePath: $resourcePath,destinationDir: $destinationDir"
        }
        JarFile(jarFilePath).use { jarFile ->
        val outputDir = FileUtil.mkdir(destinationDir)!!
        val entries: Enumeration<JarEntry?> = jarFile.entries()
        while (entries.hasMoreElements()) {
            val entry = entries.nextElement()
            if (entry!!.name.startsWith(resourcePath)) {
                // Skip directory entries
                if (!entry.isDirectory) {
                    // Strips the prefix, so entry "tpl/a/b.txt" with resourcePath "tpl/" lands at
                    // destinationDir/a/b.txt and overwrites any existing file.
                    val destinationFile = File(outputDir, entry.name.removePrefix(resourcePath))
                    destinationFile.parentFile.mkdirs()  // Ensure subdirectories are created
                    jarFile.getInputStream(entry).use { inputStream ->
                        Files.copy(inputStream, destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING)
                    }
                }
            }
        }
        }
    }
}
