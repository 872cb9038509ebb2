package com.alibaba.bizworks.ide.plugin.bwf

/**
 * 在不同版本的 BizWorks 中支持的功能的版本常量.
 */
object BizWorksFeatureVersionConst {

	const val SUPPER_SERVER_API_VERSION = "1.14.0"

	const val RIGHT_SUPPER_SERVER_API_VERSION= "2.3.0"

	/**
	 * [1.x] 支持部署
	 */
	const val SUPPORT_DEPLOYMENT = "1.16.0"

	/**
	 * [1.x] 支持 API 管理
	 */
	const val SUPPORT_APIM = "1.19.0"

	const val SUPPORT_APIM_FULL_UPDATE = "2.3.0"

	/**
	 * [1.x] 支持异步元数据分析
	 */
	const val SUPPORT_ASYNC_REPORT_META = "1.16.0"

	/**
	 * [2.x] 支持 Relation 对象
	 */
	const val NEW_RELATION = "2.3.0"

	/**
	 * These defaults all share the 2.3.0 threshold of NEW_RELATION, but each constant must be
	 * changed separately.
	 */
	const val DEFAULT_SERVER_VERSION = "2.3.0"

	const val DEFAULT_COMPATIBLE_VERSION = "2.3.0"

	const val DEFAULT_MIN_TOOLKIT_VERSION = "2.3.0"

	const val DEFAULT_MATCHING_TOOLKIT_VERSION = "2.3.0"

	const val DEFAULT_MIN_INTERVAL = 60

}
