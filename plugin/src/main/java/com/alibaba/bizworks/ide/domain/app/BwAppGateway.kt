package com.alibaba.bizworks.ide.domain.app

import com.alibaba.bizworks.ads.meta.lang.module.MdModule

/**
 * Listing methods default to page 1 with 100 items, so larger sets need further page calls.
 */
interface BwAppGateway {

    /**
     * 列出项目对应的所有应用
     * @param projectCode 项目编号
     * @param pageNum 页码
     * @param pageSize 页大小
     */
    fun listApplications(projectCode: String, pageNum: Int = 1, pageSize: Int = 100): List<BwApp>

    /**
     * 列出应用的所有版本
     * @param projectCode 项目编号
     * @param applicationCode 应用编号
     * @param pageNum 页码
     * @param pageSize 页大小
     */
    fun listApplicationVersions(projectCode: String, applicationCode: String, pageNum: Int = 1, pageSize: Int = 100): MutableList<BwAppVersion>

    /**
     * 列出项目的所有一级领域
     */
    fun listDomain(projectCode: String, applicationCode: String, version: String): List<MdModule>

    /**
     * 列出业务能力或技术能力
     */
    fun listBusinessCapability(projectCode: String, applicationCode: String, version: String): List<MdModule>

    /**
     * 根据模块版本号填充版本号
     */
    fun getReversionId(projectCode: String, modules: List<MdModule>): List<MdModule>

    /**
     * The result is nullable, so callers must handle a version that has no info.
     */
    fun getAppInfo(projectCode: String, applicationCode: String, version: String): BwAppInfo?
}
