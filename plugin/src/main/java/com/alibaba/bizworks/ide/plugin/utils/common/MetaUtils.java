/*
 * Builds and configures the ObjMapper used to merge metadata objects, and gives the key and type
 * checks that merging uses. getNewMetaMapper applies its registrations in a fixed order: immutable
 * types, then collection mergers, then map mergers, then null-merge rules. Null merging is off by
 * default and turned on class by class. getId derives a string key from an MdElement or MdFile;
 * isIdMergeAble and isCollectionImmutable report which classes are in those groups.
 */
package com.alibaba.bizworks.ide.plugin.utils.common;

import com.alibaba.bizworks.ads.meta.lang.MdExtInfo;
import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ads.meta.lang.MdType;
import com.alibaba.bizworks.ads.meta.lang.MdTypeInfo;
import com.alibaba.bizworks.ads.meta.lang.code.CodeInfoSpec;
import com.alibaba.bizworks.ads.meta.lang.element.MdApiOperation;
import com.alibaba.bizworks.ads.meta.lang.element.MdDependencies;
import com.alibaba.bizworks.ads.meta.lang.element.MdElement;
import com.alibaba.bizworks.ads.meta.lang.element.MdExtend;
import com.alibaba.bizworks.ads.meta.lang.element.MdMethod;
import com.alibaba.bizworks.ads.meta.lang.element.MdOutput;
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.element.MdServiceOperation;
import com.alibaba.bizworks.ads.meta.lang.element.MdServiceRef;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ide.common.exception.BizWorksException;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.CodeMidMeta;
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.GlobalScanContext;
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContext;
import com.alibaba.bizworks.ide.plugin.domain.codescan.model.ScanContextKt;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.CollectionMerger;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.MapMerger;
import com.alibaba.bizworks.ide.plugin.utils.mapping.core.ObjMapper;
import com.alibaba.bizworks.ide.plugin.utils.mapping.meta.MetaCollectionMerger;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;

public class MetaUtils {

    /**
     * Each type listed here gets both a CollectionMerger and a MetaCollectionMerger in
     * registerCollectionMerger; a type not listed gets neither from this class.
     */
    public static List<Class<?>> collectionClass = Lists.newArrayList(Collection.class, List.class, ArrayList.class,
        Set.class, HashSet.class);

    /**
     * Each type listed here gets the one shared MapMerger in registerMapMerger.
     */
    public static List<Class<?>> mapClass = Lists.newArrayList(Map.class, HashMap.class);

    /**
     * Returns a newly built and configured mapper on every call, so settings changed on one mapper
     * do not carry over to another.
     */
    public static ObjMapper getNewMetaMapper() {
        ObjMapper objMapper = new ObjMapper();
        registerImmutable(objMapper);
        registerCollectionMerger(objMapper);
        registerMapMerger(objMapper);
        registerCustomMetaMerger(objMapper);
        configMergeNull(objMapper);
        return objMapper;
    }

    private static void registerImmutable(ObjMapper objMapper) {
        objMapper.registerImmutable(QName.class);
        objMapper.registerImmutable(MdType.class);
        objMapper.registerImmutable(MdKind.class);
        objMapper.registerImmutable(MdTypeInfo.class);
        objMapper.registerImmutable(MdExtInfo.class);

        // MdReference, MdDependencies, MdServiceOperation and MdExtInfo are also added in
        // configMergeNull, so each is both registered as immutable and enabled for null merging.
        objMapper.registerImmutable(MdReference.class);
        objMapper.registerImmutable(MdDependencies.class);
        objMapper.registerImmutable(CodeInfoSpec.class);
        objMapper.registerImmutable(MdServiceOperation.class);

        objMapper.registerImmutable(CodeMidMeta.class);
        objMapper.registerImmutable(ScanContext.class);
        objMapper.registerImmutable(ScanContextKt.class);
        objMapper.registerImmutable(GlobalScanContext.class);

    }

    /**
     * 配置反向合并
     */
    private static void configMergeNull(ObjMapper objMapper) {
        // With the default off, only the classes added below take part in null merging.
        objMapper.setDefaultMergeNullProperty(false);

        // 必须显式的打开， 删除某些部分的操作
        objMapper.addMergeNullClass(MdOutput.class);
        objMapper.addMergeNullClass(MdExtend.class);
        objMapper.addMergeNullClass(MdMethod.class);
        objMapper.addMergeNullClass(Object.class);
        objMapper.addMergeNullClass(MdServiceRef.class);
        objMapper.addMergeNullClass(MdServiceOperation.class);
        objMapper.addMergeNullClass(MdApiOperation.class);
        objMapper.addMergeNullClass(MdDependencies.class);
        objMapper.addMergeNullClass(MdReference.class);
        objMapper.addMergeNullClass(MdExtInfo.class);
    }

    private static void registerCustomMetaMerger(ObjMapper objMapper) {

    }

    private static void registerMapMerger(ObjMapper objMapper) {
        // One MapMerger, built over this same mapper, is shared by every entry in mapClass.
        MapMerger mapMerger = new MapMerger(objMapper);
        for (Class<?> aClass : mapClass) {
            // Source and target types are the same class, such as (HashMap, HashMap); no mixed
            // pair such as (Map, HashMap) is registered.
            objMapper.registerCustomMerger(aClass, aClass, mapMerger);
        }

    }

    /**
     * Public, unlike the other register methods, so it can be applied to any mapper; for each type
     * it adds a merger for whole values and a separate property merger.
     */
    public static void registerCollectionMerger(ObjMapper mapper) {
        CollectionMerger collectionMerger = new CollectionMerger();

        MetaCollectionMerger metaCollectionMerger = new MetaCollectionMerger();

        for (Class<?> aClass : collectionClass) {
            mapper.registerCustomMerger(aClass, aClass, collectionMerger);
            mapper.registerCustomPropertyMerger(aClass, aClass, metaCollectionMerger);
        }
    }

    /**
     * Picks the branch from clazz, not from the object's runtime class, so object must actually be
     * of the kind clazz names or the cast fails. MdElement is checked before MdFile, and any other
     * class throws BizWorksException.
     */
    public static String getId(Object object, Class<?> clazz) {
        if (MdElement.class.isAssignableFrom(clazz)) {
            return getId((MdElement)object);
        } else if (MdFile.class.isAssignableFrom(clazz)) {
            return getId((MdFile)object);
        } else {
            throw new BizWorksException("不支持的数据合并类型（java）");
        }
    }

    public static String getId(MdElement e) {
        // An element's key is its name alone, so two elements with the same name get the same key.
        return e.getName();
    }

    public static String getId(MdFile e) {
        // The key is the file name repeated, e.g. a file named "a.md" gives "a.mda.md"; a null
        // name gives "nullnull" through string concatenation.
        String name = e.getName();
        return e.getName() + name;

    }

    public static boolean isIdMergeAble(Class<?> clazz) {
        // Accepts the same two kinds that getId(Object, Class) handles, so a class that passes
        // here does not reach that method's exception.
        return MdElement.class.isAssignableFrom(clazz)
            || MdFile.class.isAssignableFrom(clazz);
    }

    public static boolean isCollectionImmutable(Class<?> clazz) {
        // Uses isAssignableFrom, so subclasses count too. Unlike registerImmutable, this list
        // includes MdRelationship and omits QName, MdExtInfo, MdServiceOperation and the scan
        // model classes.
        return MdType.class.isAssignableFrom(clazz)
            || MdKind.class.isAssignableFrom(clazz)
            || MdTypeInfo.class.isAssignableFrom(clazz)
            || MdReference.class.isAssignableFrom(clazz)
            || MdDependencies.class.isAssignableFrom(clazz)
            || CodeInfoSpec.class.isAssignableFrom(clazz)
            || MdRelationship.class.isAssignableFrom(clazz);
    }

}
