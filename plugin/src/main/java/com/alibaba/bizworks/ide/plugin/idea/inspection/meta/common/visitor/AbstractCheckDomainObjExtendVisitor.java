/*
 * Inspection visitor that compares the parent declared in a domain object's model with the
 * superclass of the matching Java class, and registers an error for each disagreement.
 * doVisitClass resolves the model for the visited class and passes only MdDomainObject models to
 * checkMetaRelationShips. That method resolves the parent model through MetadataService and then
 * finds the Java class it should map to. It uses the parent's code mapping or, for platform
 * parents without one, searches by short name among classes annotated as domain or value objects.
 * The error type depends on whether the parent is missing, the Java class extends only Object, or
 * it extends a different class.
 */
package com.alibaba.bizworks.ide.plugin.idea.inspection.meta.common.visitor;

import com.alibaba.bizworks.ads.meta.lang.MdReference;
import com.alibaba.bizworks.ads.meta.lang.Metadata;
import com.alibaba.bizworks.ads.meta.lang.file.MdDomainObject;
import com.alibaba.bizworks.ads.meta.lang.file.MdFile;
import com.alibaba.bizworks.ads.meta.lang.file.OriginType;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.InspectionErrorType;
import com.alibaba.bizworks.ide.plugin.domain.meta.MetadataService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.PsiShortNamesCache;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractCheckDomainObjExtendVisitor<T extends MdFile>
    extends AbstractMetaInspectionVisitor<T> {

  @Override
  public void doVisitClass(@NotNull PsiClass psiClass) {

    T metadata = findMatchMeta(psiClass);
    if (metadata == null) {
      return;
    }
    // Other model types are ignored by this visitor, so nothing is reported for them.
    if (metadata instanceof MdDomainObject) {
      checkMetaRelationShips(psiClass, (MdDomainObject) metadata);
    }
  }

  protected void checkMetaRelationShips(PsiClass psiClass, MdDomainObject metadata) {
    /**
     * 获取模型的继承关系
     */
    MdReference extend = metadata.getExtends();
    PsiClass superClass = psiClass.getSuperClass();
    String domainObjectAnnoFqn = "com.alibaba.bizworks.core.specification.ddd.DomainObject";
    String valueObjectAnnoFqn = "com.alibaba.bizworks.core.specification.ddd.ValueObject";

    /**
     * 有继承关系（java 类是原生类， 模型是继承类）
     */
    if (extend != null) {
      Project project = psiClass.getProject();
      MetadataService metadataService = project.getService(MetadataService.class);
      String namespace = extend.getNamespace();
      String name = extend.getName();
      String qname = Metadata.toQname(namespace, name);
      // The parent is looked up with the visitor's supported meta class and cast to
      // MdDomainObject, so a result of another type would throw ClassCastException.
      MdDomainObject superMeta =
          (MdDomainObject) metadataService.findByQname(qname, getSupportMetaClass());

      // A parent reference that cannot be resolved is reported once, with the parent's short name,
      // and ends the check.
      if (superMeta == null) {
        /**
         * 通过qname在模型的缓存中匹配不到父模型
         */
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
      // With a code mapping, the expected Java parent is the class at the mapped fully qualified
      // name, searched in the whole project scope including libraries.
      if (superMeta.getCodeSpec() != null) {
        /**
         * java 中有元素注解, 在模型中有Code映射，判断映射的真实qname 是否和java 中的继承类对应一致
         */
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
        // A class whose superclass is java.lang.Object has no Java parent at all. This case gets
        // its own error carrying the expected class, and the mismatch check below is skipped.
        if ("java.lang.Object".equals(superClass.getQualifiedName())) {
          registerClassError(
              psiClass,
              InspectionErrorType.DELETE_PLAT_AND_ADD_LOCAL,
              psiClass,
              metadata,
              aClass);
          return;
        }
        // This is an identity comparison: the error is raised unless the superclass is the very
        // same PsiClass as the mapped one, and it carries both classes.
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
        /**
         * 模型中没有code映射时，若父模型来自平台，则在本地寻找名字相同的类
         */
        if (!superMeta.isPlatform() || superMeta.getOrigin() == OriginType.UNKNOWN) {
          // Without a code mapping, parents that are not from the platform, or whose origin is
          // unknown, end the check silently.
          return;
        }
        assert name != null;
        PsiClass[] classesByName =
            PsiShortNamesCache.getInstance(project).getClassesByName(name, globalSearchScope);
        // 是否在本地找到了同名的模型类
        boolean flag = false;
        // First pass: if any annotated class with the parent's short name is the actual
        // superclass, the hierarchy agrees and nothing is reported.
        for (PsiClass aClass : classesByName) {
          if (aClass.hasAnnotation(domainObjectAnnoFqn)
              || aClass.hasAnnotation(valueObjectAnnoFqn)) {
            if (aClass == superClass) {
              return;
            }
          }
        }
        // Second pass: every annotated candidate produces its own error, so two annotated classes
        // named Base yield two errors. For example, with one annotated Base and a Java class
        // extending Object, a single DELETE_PLAT_AND_ADD_LOCAL error names that Base.
        for (PsiClass aClass : classesByName) {
          if (aClass.hasAnnotation(domainObjectAnnoFqn)
              || aClass.hasAnnotation(valueObjectAnnoFqn)) {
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
        // If no annotated class with that name exists locally, a missing-local-parent error is
        // raised instead.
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
      /**
       * java 类有继承关系（java类 不是原声类，且父类是模型）, 模型上没有继承关系
       */
      assert superClass != null;
      // Without a model parent, only a Java superclass that is itself annotated as a domain or
      // value object counts as a mismatch; plain base classes are accepted.
      if (!"java.lang.Object".equals(superClass.getQualifiedName())) {
        if (superClass.hasAnnotation(domainObjectAnnoFqn)
            || superClass.hasAnnotation(valueObjectAnnoFqn)) {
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
