/*
 * Declares the gateway through which sync code saves, fetches and removes metadata files, stores
 * merge results and service extensions, and lists modules. Only signatures are given, so all
 * behaviour lives in implementations. The two report-related methods return a pair: a
 * CompletableFuture that completes with a ReportMetaStatusType, and a ScheduledFuture of
 * unspecified result type.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.gateway

import com.alibaba.bizworks.ads.meta.lang.api.MdAppServiceExt
import com.alibaba.bizworks.ads.meta.lang.api.MdBizCapServiceExt
import com.alibaba.bizworks.ads.meta.lang.file.MdFile
import com.alibaba.bizworks.ads.meta.lang.module.MdModule
import com.alibaba.bizworks.ide.domain.sync.framework.codescan.MetaChangeInfo
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.ReportMetaStatusType
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ScheduledFuture
import kotlin.Pair

/**
 * 元数据变更网关
 */
interface MetadataGateway {
    fun saveMetadata(metadata: MdFile)

    /**
     * The result is nullable, so callers must handle a null MdFile.
     */
    fun fetchNewOne(metadata: MdFile): MdFile?

    fun removeMetadata(metadata: List<MdFile>)

    /**
     * Unlike getReportStatusByHistoryId, this result is nullable, so callers must check for null
     * before using either future.
     */
    fun saveMergeResult(mergeResult: List<MetaChangeInfo>): Pair<CompletableFuture<ReportMetaStatusType>, ScheduledFuture<*>>?

    fun saveAppServiceExt(extList: List<MdAppServiceExt>)

    fun saveBizCapServiceExt(extList: List<MdBizCapServiceExt>)

    fun getReportStatusByHistoryId(historyRecordId: Int): Pair<CompletableFuture<ReportMetaStatusType>, ScheduledFuture<*>>

    /**
     * The code argument is nullable.
     */
    fun getAllMetadata(modules: Collection<MdModule>, code: String?): List<MdModule>

    /**
     * Both the argument and the result are nullable.
     */
    fun listModuleWithRevisions(modules: Collection<MdModule>?): List<MdModule>?
}
