/*
 * Declares an empty interface for scan converter configuration, with no members.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

interface ScanConverterConfig {
}
