/*
 * Declares an abstract base for rule managers that implements none of the interface's calls.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

abstract class ScanRuleManagerImpl : ScanRuleManager {
}
