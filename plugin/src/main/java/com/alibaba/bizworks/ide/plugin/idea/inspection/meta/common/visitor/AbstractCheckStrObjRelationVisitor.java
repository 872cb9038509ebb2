/*
 * Inspection visitor for structure objects that treats the related object of the model's first
 * relationship as the expected parent, and checks it against the superclass of the matching Java
 * class. doVisitClass finds the model for the visited class and passes only MdStructureObject
 * models to checkMetaRelationShips. That method first resolves the parent model, then finds its
 * Java class by code mapping or by short name among classes annotated as structure objects. It
 * registers one error per disagreement. When the model has no relationships, an annotated Java
 * superclass is reported instead.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ads.meta.lang.element.MdRelationship;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.file.MdStructureObject;
import com.alibaba.bizworks.ads.meta.lang.file.OriginType;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;

import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.jetbrains.annotations.NotNull;

public abstract class AbstractCheckStrObjRelationVisitor<T extends MdFile>
    extends AbstractMetaInspectionVisitor<T> {

  @Override
  public void doVisitClass(@NotNull PsiClass psiClass) {
    T metadata = findMatchMeta(psiClass);
    if (metadata == null) {
      return;
    }
    if (metadata instanceof MdStructureObject) {
      checkMetaRelationShips(psiClass, (MdStructureObject) metadata);
    }
  }

  protected void checkMetaRelationShips(PsiClass psiClass, MdStructureObject metadata) {
    List<MdRelationship> relationships = metadata.getRelationships();
    String structureObjectAnnoFqn = "com.alibaba.bizworks.core.specification.StructureObject";
    // A null or empty relationship list means the model declares no parent, which the else branch
    // handles.
    if (CollectionUtils.isNotEmpty(relationships)) {
      Project project = psiClass.getProject();
      MetadataService metadataService = project.getService(MetadataService.class);

      // Only the first relationship is consulted; later relationships never affect the result.
      MdReference relatedObject = relationships.get(0).getRelatedObject();
      assert relatedObject != null;
      String namespace = relatedObject.getNamespace();
      String name = relatedObject.getName();
      String qname = Metadata.toQname(namespace, name);
      // The resolved parent is cast to MdStructureObject, so it must be of that type or a
      // ClassCastException follows.
      MdStructureObject superMeta =
          (MdStructureObject) metadataService.findByQname(qname, getSupportMetaClass());
      // For an unresolvable parent reference, one error is raised with the parent's short name and
      // no further checks are made.
      if (superMeta == null) {
        registerClassError(
            psiClass,
            InspectionErrorType.NOT_FOUND_PARENT,
            psiClass,
            metadata,
            psiClass,
            name);
        return;
      }
      JavaPsiFacade instance = JavaPsiFacade.getInstance(project);
      GlobalSearchScope globalSearchScope = GlobalSearchScope.allScope(project);
      PsiClass superClass = psiClass.getSuperClass();
      if (superMeta.getCodeSpec() != null) {
        PsiClass aClass =
            instance.findClass(superMeta.getCodeSpec().getRealFqn(), globalSearchScope);
        if (aClass == null) {
          registerClassError(
              psiClass,
              InspectionErrorType.NOT_FOUND_PARENT,
              psiClass,
              metadata,
              psiClass,
              name);
          return;
        }
        // Extending only java.lang.Object means the Java side has no parent. The error carries the
        // mapped class, and the identity check below is skipped.
        if ("java.lang.Object".equals(superClass.getQualifiedName())) {
          registerClassError(
              psiClass,
              InspectionErrorType.DELETE_PLAT_AND_ADD_LOCAL,
              psiClass,
              metadata,
              aClass);
          return;
        }

        // This is a PSI identity comparison: any other superclass, even one with the same simple
        // name, raises an error with both classes.
        if (superClass != aClass) {
          registerClassError(
              psiClass,
              InspectionErrorType.UPLOAD_LOCAL_AND_DOWNLOAD_PLAT,
              psiClass,
              metadata,
              aClass,
              superClass);
        }
      } else {
        // Parents without a code mapping are only checked when they come from the platform with a
        // known origin.
        if (!superMeta.isPlatform() || superMeta.getOrigin() == OriginType.UNKNOWN) {
          return;
        }
        assert name != null;
        PsiClass[] classesByName =
            PsiShortNamesCache.getInstance(project).getClassesByName(name, globalSearchScope);
        boolean flag = false;
        // If an annotated class with the parent's short name is already the superclass, everything
        // agrees and the method returns.
        for (PsiClass aClass : classesByName) {
          if (aClass.hasAnnotation(structureObjectAnnoFqn)) {
            if (aClass == superClass) {
              return;
            }
          }
        }

        // Each remaining annotated candidate registers its own error and sets flag; for example,
        // three annotated matches give three errors.
        for (PsiClass aClass : classesByName) {
          if (aClass.hasAnnotation(structureObjectAnnoFqn)) {
            if (!"java.lang.Object".equals(superClass.getQualifiedName())) {
              registerClassError(
                  psiClass,
                  InspectionErrorType.UPLOAD_LOCAL_AND_DOWNLOAD_PLAT,
                  psiClass,
                  metadata,
                  aClass,
                  superClass);
            } else {
              registerClassError(
                  psiClass,
                  InspectionErrorType.DELETE_PLAT_AND_ADD_LOCAL,
                  psiClass,
                  metadata,
                  aClass);
            }
            flag = true;
          }
        }
        // flag stays false only when no class with that name carries the structure object
        // annotation.
        if (!flag) {
          registerClassError(
              psiClass,
              InspectionErrorType.LOCAL_NOT_FOUND_PARENT,
              psiClass,
              metadata,
              psiClass,
              name);
        }
      }
    } else {
      // Recomputed here because the earlier superClass variable is scoped to the relationship
      // branch.
      PsiClass superClass = psiClass.getSuperClass();
      assert superClass != null;
      // A superclass other than Object is reported only when it is annotated as a structure
      // object.
      if (!"java.lang.Object".equals(superClass.getQualifiedName())) {
        if (superClass.hasAnnotation(structureObjectAnnoFqn)) {
          registerClassError(
              psiClass,
              InspectionErrorType.DELETE_LOCAL_AND_ADD_PLAT,
              psiClass,
              metadata,
              superClass);
        }
      }
    }
  }
}
