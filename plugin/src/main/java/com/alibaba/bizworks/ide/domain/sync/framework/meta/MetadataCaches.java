/*
 * Keeps an in-memory index of metadata modules and the files they contain, keyed by qualified name
 * in concurrent maps. replaceAll rebuilds the whole index from a module list and then notifies
 * property-change listeners, while replace and remove patch single files silently. Readers get
 * files by name and type, by MdKind, or as an immutable snapshot, and get the modules as a live
 * view.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.meta;

import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ads.meta.lang.file.MdApplicationService;
import com.alibaba.bizworks.ads.meta.lang.file.MdBusinessCapability;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainService;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;
import com.alibaba.bizworks.ads.meta.lang.module.MdModule;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.google.common.collect.ImmutableMap;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;

public class MetadataCaches {

    /**
     * Listeners registered here only hear the bulk event that replaceAll fires.
     */
    PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public void registerPropertyChangeSupport(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    private final Map<String, Metadata> metadataMap = new ConcurrentHashMap<>();

    private final Map<String, MdModule> modulesMap = new ConcurrentHashMap<>();

    /**
     * Flat index of every contained file by qname; a later file with the same qname overwrites the
     * earlier one.
     */
    private final Map<String, MdFile> mdFileMap = new ConcurrentHashMap<>();

    protected MetadataCaches() {

    }

    public Metadata put(Metadata metadata) {
        return null;
    }

    /**
     * All three maps are cleared before refilling, so a concurrent reader can briefly see an empty
     * cache. The event carries null old and new values, which PropertyChangeSupport still delivers
     * because it only suppresses equal non-null pairs.
     */
    public void replaceAll(Collection<MdModule> newModules) {
        metadataMap.clear();
        modulesMap.clear();
        mdFileMap.clear();
        for (MdModule module : newModules) {
            modulesMap.put(module.getQname(), module);
            handleModuleResources(module);
        }
        changeSupport.firePropertyChange("mdFileMap", null, null);
    }

    private void handleModuleResources(MdModule module) {
        List<MdFile> contains = module.getContains();
        if (CollectionUtils.isNotEmpty(contains)) {
            for (MdFile meta : contains) {
                handleMetaResource(meta);
            }
        }
    }

    /**
     * Null files are skipped, but a file with a null qname makes the ConcurrentHashMap put throw
     * NullPointerException. MetaUtils.setOwner runs before the file becomes visible in the map.
     */
    private void handleMetaResource(MdFile meta) {
        if (meta == null) {
            return;
        }
        String qname = meta.getQname();
        MetaUtils.setOwner(meta);
        mdFileMap.put(qname, meta);
    }

    private void putAllMetadata(Collection<Metadata> metadataList) {
        if (CollectionUtils.isNotEmpty(metadataList)) {
            metadataList.forEach((Metadata meta) -> {
                String ukId = meta.getGlobalId();
                if (ukId != null) {
                    metadataMap.put(ukId, meta);
                }
            });
        }
    }

    public boolean checkMdFileMapIsEmpty() {
        return mdFileMap.isEmpty();
    }

    /**
     * Returns the map's live values view, so a later replaceAll clears and refills what the caller
     * holds.
     */
    public Collection<MdModule> getAllModulesAndMeta() {
        return modulesMap.values();
    }

    /**
     * Copies the map into an immutable snapshot, so later cache changes do not show through.
     */
    public Map<String, MdFile> getAllMdFiles() {
        return ImmutableMap.copyOf(mdFileMap);
    }

    /**
     * A stored file whose class is neither tClass nor a subtype of it yields null, just as an
     * absent name does. For example, a cached MdDomainObject is found with MdFile.class but not
     * with MdDomainService.class.
     */
    public <T extends MdFile> T findByQname(String qname, Class<T> tClass) {
        MdFile meta = mdFileMap.get(qname);
        if (meta != null && tClass.isAssignableFrom(meta.getClass())) {
            return (T)meta;
        }
        return null;
    }

    public void replace(MdFile newOne) {
        handleMetaResource(newOne);
    }

    public void remove(MdFile oldOne) {
        String qname = oldOne.getQname();
        mdFileMap.remove(qname);
    }

    /**
     * Builds a fresh map on each call, and kinds outside the five handled ones give an empty map.
     * The cast is unchecked, so T must match the kind. For example, DOMAIN_SERVICE over {a:
     * MdDomainObject, b: MdDomainService} gives {b}.
     */
    public <T extends MdFile> Map<String, T> getMdMap(MdKind kind) {
        Map<String, T> map = new HashMap<>();
        for (Map.Entry<String, MdFile> mdFileEntry : mdFileMap.entrySet()) {
            if (kind.equals(MdKind.DOMAIN_OBJECT) && mdFileEntry.getValue() instanceof MdDomainObject) {
                map.put(mdFileEntry.getKey(), (T)mdFileEntry.getValue());
            }
            if (kind.equals(MdKind.DOMAIN_SERVICE) && mdFileEntry.getValue() instanceof MdDomainService) {
                map.put(mdFileEntry.getKey(), (T)mdFileEntry.getValue());
            }
            if (kind.equals(MdKind.APPLICATION_SERVICE) && mdFileEntry.getValue() instanceof MdApplicationService) {
                map.put(mdFileEntry.getKey(), (T)mdFileEntry.getValue());
            }
            if (kind.equals(MdKind.STRUCTURE_OBJECT) && mdFileEntry.getValue() instanceof MdStructureObject) {
                map.put(mdFileEntry.getKey(), (T)mdFileEntry.getValue());
            }
            if (kind.equals(MdKind.BUSINESS_CAPABILITY_API) && mdFileEntry.getValue()instanceof MdBusinessCapability){
                map.put(mdFileEntry.getKey(),(T)mdFileEntry.getValue());
            }
        }
        return map;
    }
}
