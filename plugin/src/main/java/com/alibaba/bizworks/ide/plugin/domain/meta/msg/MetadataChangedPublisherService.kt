/*
 * Turns a metadata change into a broadcast on the project's message bus, so every listener
 * subscribed to the metadata change topic receives the changed module list.
 */
package com.alibaba.bizworks.ide.plugin.domain.meta.msg

import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.domain.sync.framework.meta.msg.MetadataChangedListener
import com.alibaba.bizworks.ide.domain.sync.framework.meta.msg.MetadataChangedPublisher
import com.alibaba.bizworks.ide.plugin.idea.msg.Topics
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/**
 * Takes the Project in its constructor, so each open project has its own publisher bound to that
 * project's bus.
 */
@Service
class MetadataChangedPublisherService(val project: Project) : MetadataChangedPublisher {

    override fun metadataChanged(metaModules: List<MdModule>) {
        // syncPublisher delivers to all subscribers on the calling thread before returning.
        val publisher: MetadataChangedListener = project.messageBus.syncPublisher(Topics.METADATA_CHANGE_TOPIC)
        publisher.metadataChanged(metaModules)
    }
}
