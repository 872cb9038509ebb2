/*
 * Holds one code metadata entry that links a metadata object to the CSI set generated or scanned
 * for it. Setting the metadata derives id, qname and kind from it. Setting or merging a CSI set
 * derives fqn and element type from the set's main CSI element. Derived fields are overwritten
 * only when the source provides them, so a later null metadata or CSI set keeps the earlier
 * values.
 */
package com.alibaba.bizworks.ide.domain.sync.framework.codemeta.model;

import com.alibaba.bizworks.ads.meta.lang.IdentityMetadata;
import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ads.meta.lang.QnamedMetadata;
import com.alibaba.bizworks.ide.common.meta.MdKind;
import com.alibaba.bizworks.ide.csi.CsiElement;
import com.alibaba.bizworks.ide.csi.CsiQualifiedNamedElement;
import com.alibaba.bizworks.ide.csi.consts.CsiElementType;
import com.alibaba.bizworks.ide.domain.sync.framework.meta.model.MetaCsiSet;

import java.util.List;

/**
 * code meta.
 */
public class CodeMeta {

    /**
     * meta source type.
     */
    private CodeMetaSourceType from;

    /**
     * is bi-directional matched.
     */
    private boolean biMatch;

    /**
     * static id.
     */
    private String id;

    /**
     * Assigned only from the main CSI element's qualified name in setCsiSet, never directly.
     */
    private String fqn;

    private String path;
    private String qname;

    private String code;

    /**
     * Kind follows every non-null metadata that is set. Id and qname follow only metadata of the
     * identity or qualified-name types.
     */
    private MdKind mdKind;
    private CsiElementType csiElementType;

    private Metadata metadata;

    private MetaCsiSet csiSet;


    private List<CodeMeta> contains;

    public CodeMeta() {
    }

    public void setMetadata(Metadata metadata) {
        this.metadata = metadata;
        if (null != metadata) {
            if (metadata instanceof IdentityMetadata) {
                this.id = ((IdentityMetadata) metadata).getId();
            }
            if (metadata instanceof QnamedMetadata) {
                this.qname = ((QnamedMetadata) metadata).getQname();
            }
            this.mdKind = metadata.getKind();
        }
    }

    /**
     * With no current set, the incoming one is taken as-is. Otherwise the set returned by merge
     * replaces it. Either way fqn and element type are recomputed from the resulting main CSI.
     */
    public void mergeCsiSet(MetaCsiSet toMerge) {
        if (this.csiSet == null) {
            this.setCsiSet(toMerge);
        } else {
            this.setCsiSet(this.csiSet.merge(toMerge));
        }
    }

    public void setCsiSet(MetaCsiSet csiSet) {
        this.csiSet = csiSet;
        if (csiSet != null) {
            CsiElement mainCsi = csiSet.getMainCsi();
            if (mainCsi != null) {
                // Only qualified-named elements carry an fqn, so other element types change the
                // type but leave the previous fqn in place.
                if (mainCsi instanceof CsiQualifiedNamedElement) {
                    this.fqn = ((CsiQualifiedNamedElement) mainCsi).getQualifiedName();
                }
                this.csiElementType = mainCsi.getEleType();
            }
        }
    }

    public CodeMetaSourceType getFrom() {
        return from;
    }

    public boolean isBiMatch() {
        return biMatch;
    }

    public String getId() {
        return id;
    }

    public String getFqn() {
        return fqn;
    }

    public String getPath() {
        return path;
    }

    public String getQname() {
        return qname;
    }

    public String getCode() {
        return code;
    }

    public MdKind getMdKind() {
        return mdKind;
    }

    public CsiElementType getCsiElementType() {
        return csiElementType;
    }

    public Metadata getMetadata() {
        return metadata;
    }

    public MetaCsiSet getCsiSet() {
        return csiSet;
    }

    public void setFrom(CodeMetaSourceType from) {
        this.from = from;
    }

    public void setBiMatch(boolean biMatch) {
        this.biMatch = biMatch;
    }
}
