/*
 * Abstract base for fixed-type matchers, adding nothing to MdFileMatcher.
 */
package com.alibaba.bizworks.ide.plugin.domain.codescan.model.matcher

import com.alibaba.bizworks.ads.meta.lang.file.MdFile

abstract class HardCodeScanMatcher<T : MdFile> : MdFileMatcher<T>()
