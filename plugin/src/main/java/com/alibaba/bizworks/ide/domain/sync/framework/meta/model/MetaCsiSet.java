/*
 * Groups the CSI elements tied to one piece of metadata, optionally marking one as the main
 * element; Lombok generates accessors, equals and hashCode.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta.model;

import com.alibaba.bizworks.ide.csi.CsiElement;
import com.google.common.collect.Lists;
import lombok.Data;

import java.util.List;

/**
 * 和一个元信息相关的所有alt
 *
 */
@Data
public class MetaCsiSet {
    // 表明是主csi/主alt，
    private CsiElement mainCsi;
    private List<CsiElement> csiList;

    /**
     * Builds a new set and leaves both inputs unchanged. This set's main element wins unless it is
     * null, and the list holds this set's elements followed by toMerge's, with duplicates kept.
     */
    public MetaCsiSet merge(MetaCsiSet toMerge) {
        MetaCsiSet newOne = new MetaCsiSet();
        newOne.setMainCsi(this.mainCsi);
        newOne.setCsiList(Lists.newArrayList(this.csiList));;

        if (newOne.mainCsi == null) {
            // 自身没有主csi时，采用被合并集合的主csi
            newOne.setMainCsi(toMerge.getMainCsi());
        }

        newOne.getCsiList().addAll(toMerge.getCsiList());

        return newOne;
    }
}
