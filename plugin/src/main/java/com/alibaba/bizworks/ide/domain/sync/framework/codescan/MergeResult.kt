/*
 * Collects the outcome of a merge in three mutable Metadata lists for merged, new and deleted
 * items, each starting empty.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codescan

import com.alibaba.bizworks.ads.meta.lang.Metadata

class MergeResult {
    val mergedList: MutableList<Metadata> = ArrayList()
    val newList: MutableList<Metadata> = ArrayList()
    val deleteList: MutableList<Metadata> = ArrayList()

}
