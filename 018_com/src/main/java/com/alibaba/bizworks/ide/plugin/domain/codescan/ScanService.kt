package com.alibaba.bizworks.ide.plugin.domain.codescan

/**
 * Key string for the previous scan result; readers must use the same value.
 */
private val SCAN_RESULT_CHANGE_KEY = "preScanResult"
