/*
 * Copies a bundled template directory out of the jar that holds it into targetPath. generate first
 * finds the jar by looking up the template resource's URL and trimming the in-jar part, then
 * passes that jar path, the resource name and targetPath to FileUtils for the copy. Whenever the
 * copy returns normally, the result is a successful SimpleGenResult.
 */
package com.alibaba.bizworks.generator.front.fusion.curd.demo

import cn.hutool.core.io.FileUtil
import com.alibaba.bizworks.generator.core.contrib.GenContributor
import com.alibaba.bizworks.generator.core.desc.GenDescription
import com.alibaba.bizworks.generator.core.generate.GenResult
import com.alibaba.bizworks.generator.core.generate.Generator
import com.alibaba.bizworks.generator.core.generate.SimpleGenResult
import com.alibaba.bizworks.ide.common.log.devDebugT
import com.alibaba.bizworks.ide.common.utils.FileUtils
import com.alibaba.bizworks.ide.common.utils.decodedPath
import mu.KLogger
import mu.KotlinLogging

/**
 * generator for fusion-curd-demo
 */
class FusionCurdDemoGenerator(val targetPath: String) : Generator {
    override val name: String = NAME

    override val genDescription: GenDescription = GenDescription()

    /**
     * The jar path must be resolved before copying, because the copy reads the template entries
     * from that jar.
     */
    override fun generate(): GenResult {
        val jarPath = getJarPath()
        FileUtils.copyResourcesFromJar(jarPath, RESOURCE_NAME, targetPath)
        return SimpleGenResult(true)
    }

    override fun getContributor(name: String): GenContributor<*>? {
        TODO("Not yet implemented")
    }

    private fun getJarPath(): String {
        val resource = FusionCurdDemoGenerator::class.java.classLoader.getResource(RESOURCE_NAME)
        log.devDebugT { "resource: ${resource?.path}" }

        // For example, "/p/plugin.jar!/generator-template-fusion-curd-demo" becomes
        // "/p/plugin.jar"; if that suffix is absent, the whole normalized path is returned.
        val decodedPath = resource?.decodedPath
        log.devDebugT { "decodedPath: $decodedPath" }

        // drop the in-jar resource part to keep only the jar location
        return FileUtil.normalize(decodedPath)
            .substringBeforeLast("!/$RESOURCE_NAME")
    }

    companion object {
        /**
         * Serves both as the class-loader lookup key and as the directory copied out of the jar.
         */
        const val RESOURCE_NAME = "generator-template-fusion-curd-demo"
        const val NAME = "fusion-curd-demo"
        private val log: KLogger = KotlinLogging.logger {}
    }
}
