/*
 * Builds in-memory Maven POM models for one bounded context's module tree and pairs each model
 * with the pom.xml path it belongs at. The directories for those paths are created along the way.
 * generate() calls ten private builders in a fixed order: the context's aggregator, the interface
 * aggregator and its two jar modules, the application aggregator and its three jar modules, then
 * the domain and infrastructure jars. Every builder reads only the two metadata objects passed to
 * the constructor. Each builder's path comes from a helper that nests directories under
 * getBasePath() the same way the models nest parents and modules. No pom.xml is written here;
 * callers receive GeneratedPomMeta values to serialize.
 */
package com.alibaba.bizworks.codeinsight.generator.maven;

import com.alibaba.bizworks.codeinsight.utils.ModuleMeta;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

import org.apache.maven.model.Dependency;
import org.apache.maven.model.Model;
import org.apache.maven.model.Parent;

/**
 * One instance serves one bounded context within one project, so separate contexts need separate
 * generators.
 */
public class BoundedContextPomGenerator implements PomGenerator {

    /**
     * Supplies the outer project's groupId, artifactId and version, plus the root directory under
     * which the context's folder is placed.
     */
    private final ProjectMeta projectMeta;
    /**
     * Supplies the code form of the context name, used for every artifactId, module entry and
     * directory name, and the display name used only in the top aggregator's name.
     */
    private final ModuleMeta moduleMeta;

    /**
     * Stores both references without checks, so a null argument only fails later, when generate()
     * dereferences it.
     */
    public BoundedContextPomGenerator(ProjectMeta projectMeta, ModuleMeta moduleMeta) {
        this.projectMeta = projectMeta;
        this.moduleMeta = moduleMeta;
    }

    /**
     * Each call builds fresh models and runs mkdirs again for all ten directories, so repeated
     * calls are harmless to the file system. The list order is aggregators before their children;
     * callers that write files in list order get parents first.
     */
    @Override
    public List<GeneratedPomMeta> generate() {
        List<GeneratedPomMeta> generatedPomMetas = Lists.newArrayList();
        generatedPomMetas.add(generateModulePom());
        generatedPomMetas.add(generateInterfacePom());
        generatedPomMetas.add(generateInterfaceClientPom());
        generatedPomMetas.add(generateInterfaceEntryPom());
        generatedPomMetas.add(generateApplicationPom());
        generatedPomMetas.add(generateApplicationContractPom());
        generatedPomMetas.add(generateApplicationServicePom());
        generatedPomMetas.add(generateApplicationServiceImplPom());
        generatedPomMetas.add(generateDomainPom());
        generatedPomMetas.add(generateInfrastructurePom());
        return generatedPomMetas;
    }

    /**
     * generate module pom
     */
    private GeneratedPomMeta generateModulePom() {
        // The same skeleton of model version, parent, artifactId, version and packaging is
        // repeated in every builder below.
        Model model = new Model();
        model.setModelVersion("4.0.0");
        // The parent is the project's own POM. No relativePath is set, so Maven looks for it at
        // the default "../pom.xml", which is the project root because this pom sits one folder
        // below it.
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        parent.setArtifactId(projectMeta.getArtifactId());
        parent.setVersion(projectMeta.getVersion());

        // No groupId is set on any generated model, so each one inherits the parent's groupId,
        // which is projectMeta's group all the way down.
        model.setArtifactId(moduleMeta.getBoundContextNameAsCode());
        model.setVersion(projectMeta.getVersion());
        // Packaging must be "pom" for any model that lists modules, which is why only the three
        // aggregators use it and the leaves use "jar".
        model.setPackaging("pom");
        // Only this top aggregator gets a human-readable name; the nine other models leave it
        // unset.
        model.setName(moduleMeta.getBoundContextName());

        // Module entries are directory names relative to this pom. They match both the child
        // artifactIds and the folders made by the path helpers, so renaming one of these three
        // requires renaming the others. For example, with code name "order", Maven expects
        // "order/order-interface/pom.xml".
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-interface");
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-application");
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-domain");
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-infrastructure");

        // Resolving the path here runs mkdirs for the context folder as a side effect of building
        // the model.
        return new GeneratedPomMeta(model, getOrCreateModulePathAndFile());
    }

    /**
     * generate interface pom
     */
    private GeneratedPomMeta generateInterfacePom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        // Points at the aggregator from generateModulePom by artifactId. This works because that
        // aggregator's directory is exactly one level up, matching Maven's default parent lookup.
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode());
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-interface");
        model.setVersion(projectMeta.getVersion());
        // Packaging is "pom" because this model only groups the client and entry modules and
        // produces no jar itself.
        model.setPackaging("pom");

        // The suffix "-client" is not prefixed with "-interface", so the artifactId is, for
        // example, "order-client", while its folder is still nested under "order-interface".
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-client");
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-entry");

        return new GeneratedPomMeta(model, getOrCreateInterfacePathAndFile());
    }

    /**
     * generate interface client pom
     */
    private GeneratedPomMeta generateInterfaceClientPom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        // The parent is the interface aggregator, two levels below the project root, so the
        // directory layout from getOrCreateInterfaceClientPathAndFile must keep this module inside
        // "-interface".
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-interface");
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-client");
        model.setVersion(projectMeta.getVersion());
        // Jar packaging marks this as a leaf module with code; it declares no modules of its own.
        model.setPackaging("jar");

        // This module depends on the contract module, which lives under the application aggregator
        // and not under interface. Maven's reactor orders builds by these dependencies, so
        // contract is built before client even though the top aggregator lists interface first.
        Dependency bizworksContractBwafPackageInterfaceContract = new Dependency();
        bizworksContractBwafPackageInterfaceContract.setGroupId(projectMeta.getGroupId());
        bizworksContractBwafPackageInterfaceContract.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-contract");
        bizworksContractBwafPackageInterfaceContract.setVersion(projectMeta.getVersion());
        model.addDependency(bizworksContractBwafPackageInterfaceContract);

        // External dependencies in this file carry no version, so Maven must find one in
        // dependencyManagement inherited through the parent chain. Without that, the build rejects
        // the POM.
        Dependency ioSpringfoxSpringfoxBootStarter = new Dependency();
        ioSpringfoxSpringfoxBootStarter.setGroupId("io.springfox");
        ioSpringfoxSpringfoxBootStarter.setArtifactId("springfox-boot-starter");
        model.addDependency(ioSpringfoxSpringfoxBootStarter);

        Dependency orgSpringframeworkCloudSpringCloudStarterOpenfeign = new Dependency();
        orgSpringframeworkCloudSpringCloudStarterOpenfeign.setGroupId("org.springframework.cloud");
        orgSpringframeworkCloudSpringCloudStarterOpenfeign.setArtifactId("spring-cloud-starter-openfeign");
        model.addDependency(orgSpringframeworkCloudSpringCloudStarterOpenfeign);

        Dependency orgSpringframeworkCloudSpringCloudOpenfeignCore = new Dependency();
        orgSpringframeworkCloudSpringCloudOpenfeignCore.setGroupId("org.springframework.cloud");
        orgSpringframeworkCloudSpringCloudOpenfeignCore.setArtifactId("spring-cloud-openfeign-core");
        model.addDependency(orgSpringframeworkCloudSpringCloudOpenfeignCore);

        return new GeneratedPomMeta(model, getOrCreateInterfaceClientPathAndFile());
    }

    /**
     * generate interface entry pom
     */
    private GeneratedPomMeta generateInterfaceEntryPom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-interface");
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-entry");
        model.setVersion(projectMeta.getVersion());
        model.setPackaging("jar");

        // Entry depends on both client and service, so within one reactor build it is built after
        // contract, client and service.
        Dependency furtherRenderClientApp = new Dependency();
        furtherRenderClientApp.setGroupId(projectMeta.getGroupId());
        furtherRenderClientApp.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-client");
        furtherRenderClientApp.setVersion(projectMeta.getVersion());
        model.addDependency(furtherRenderClientApp);

        // The artifactId "-service" refers to the jar built by generateApplicationServicePom,
        // which sits under the application aggregator.
        Dependency furtherRenderServiceApp = new Dependency();
        furtherRenderServiceApp.setGroupId(projectMeta.getGroupId());
        furtherRenderServiceApp.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-service");
        furtherRenderServiceApp.setVersion(projectMeta.getVersion());
        model.addDependency(furtherRenderServiceApp);

        return new GeneratedPomMeta(model, getOrCreateInterfaceEntryPathAndFile());
    }

    /**
     * generate application pom
     */
    private GeneratedPomMeta generateApplicationPom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode());
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-application");
        model.setVersion(projectMeta.getVersion());
        model.setPackaging("pom");

        // The order of these three entries does not decide build order; the dependencies between
        // contract, service and service-impl do.
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-contract");
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-service");
        model.addModule(moduleMeta.getBoundContextNameAsCode() + "-service-impl");

        return new GeneratedPomMeta(model, getOrCreateApplicationPathAndFile());
    }

    /**
     * generate application contract pom
     */
    private GeneratedPomMeta generateApplicationContractPom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-application");
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-contract");
        model.setVersion(projectMeta.getVersion());
        model.setPackaging("jar");


        // Contract and domain declare the same first three framework artifacts. A change to this
        // shared set must be made in both builders to keep them aligned.
        Dependency organizationKettleBwafPackageBwafCommonDto = new Dependency();
        organizationKettleBwafPackageBwafCommonDto.setGroupId("com.alibaba.bizworks");
        organizationKettleBwafPackageBwafCommonDto.setArtifactId("bwaf-common-dto");
        model.addDependency(organizationKettleBwafPackageBwafCommonDto);

        Dependency organizationKettleBwafPackageBwafCoreSpecificationCommon = new Dependency();
        organizationKettleBwafPackageBwafCoreSpecificationCommon.setGroupId("com.alibaba.bizworks");
        organizationKettleBwafPackageBwafCoreSpecificationCommon.setArtifactId("bwaf-core-specification-common");
        model.addDependency(organizationKettleBwafPackageBwafCoreSpecificationCommon);

        Dependency organizationKettleBwafPackageBwafCoreSpecificationDdd = new Dependency();
        organizationKettleBwafPackageBwafCoreSpecificationDdd.setGroupId("com.alibaba.bizworks");
        organizationKettleBwafPackageBwafCoreSpecificationDdd.setArtifactId("bwaf-core-specification-ddd");
        model.addDependency(organizationKettleBwafPackageBwafCoreSpecificationDdd);

        Dependency organizationKettleBwafPackageBwafCoreSpecificationPbc = new Dependency();
        organizationKettleBwafPackageBwafCoreSpecificationPbc.setGroupId("com.alibaba.bizworks");
        organizationKettleBwafPackageBwafCoreSpecificationPbc.setArtifactId("bwaf-core-specification-pbc");
        model.addDependency(organizationKettleBwafPackageBwafCoreSpecificationPbc);


        Dependency orgProjectlomlombok = new Dependency();
        orgProjectlomlombok.setGroupId("org.projectlombok");
        orgProjectlomlombok.setArtifactId("lombok");
        model.addDependency(orgProjectlomlombok);

        return new GeneratedPomMeta(model, getOrCreateApplicationContractPathAndFile());
    }

    /**
     * generate application service pom
     */
    private GeneratedPomMeta generateApplicationServicePom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-application");
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-service");
        model.setVersion(projectMeta.getVersion());
        model.setPackaging("jar");


        // Service depends only on contract. Implementation-side modules such as domain and
        // infrastructure are pulled in by service-impl instead.
        Dependency furtherOrganizationBwafPackageOrganizationKettleApplicationContract = new Dependency();
        furtherOrganizationBwafPackageOrganizationKettleApplicationContract.setGroupId(projectMeta.getGroupId());
        furtherOrganizationBwafPackageOrganizationKettleApplicationContract.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-contract");
        furtherOrganizationBwafPackageOrganizationKettleApplicationContract.setVersion(projectMeta.getVersion());
        model.addDependency(furtherOrganizationBwafPackageOrganizationKettleApplicationContract);

        return new GeneratedPomMeta(model, getOrCreateApplicationServicePathAndFile());
    }

    /**
     * generate application serviceImpl pom
     */
    private GeneratedPomMeta generateApplicationServiceImplPom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-application");
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-service-impl");
        model.setVersion(projectMeta.getVersion());
        model.setPackaging("jar");


        // Service-impl depends on service, domain and infrastructure. This makes it the last
        // application leaf to build, after infrastructure, which itself needs domain.
        Dependency organizationKettleBwafPackageOrganizationKettleApplicationService = new Dependency();
        organizationKettleBwafPackageOrganizationKettleApplicationService.setGroupId(projectMeta.getGroupId());
        organizationKettleBwafPackageOrganizationKettleApplicationService.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-service");
        organizationKettleBwafPackageOrganizationKettleApplicationService.setVersion(projectMeta.getVersion());
        model.addDependency(organizationKettleBwafPackageOrganizationKettleApplicationService);

        Dependency organizationKettleBwafPackageOrganizationKettleDomain = new Dependency();
        organizationKettleBwafPackageOrganizationKettleDomain.setGroupId(projectMeta.getGroupId());
        organizationKettleBwafPackageOrganizationKettleDomain.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-domain");
        organizationKettleBwafPackageOrganizationKettleDomain.setVersion(projectMeta.getVersion());
        model.addDependency(organizationKettleBwafPackageOrganizationKettleDomain);

        // Infrastructure is a sibling of application under the context aggregator, not a child of
        // it. Only the artifactId is needed here because the reactor resolves it by coordinates.
        Dependency organizationKettleBwafPackageOrganizationKettleInfrastructure = new Dependency();
        organizationKettleBwafPackageOrganizationKettleInfrastructure.setGroupId(projectMeta.getGroupId());
        organizationKettleBwafPackageOrganizationKettleInfrastructure.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-infrastructure");
        organizationKettleBwafPackageOrganizationKettleInfrastructure.setVersion(projectMeta.getVersion());
        model.addDependency(organizationKettleBwafPackageOrganizationKettleInfrastructure);

        return new GeneratedPomMeta(model, getOrCreateApplicationServiceImplPathAndFile());
    }

    /**
     * generate domain pom
     */
    private GeneratedPomMeta generateDomainPom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        // Domain's parent is the context aggregator directly, with no intermediate aggregator, so
        // its folder sits straight under the base path.
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode());
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-domain");
        model.setVersion(projectMeta.getVersion());
        model.setPackaging("jar");


        // The domain jar depends on no other module generated here, so it is the first leaf the
        // reactor can build.
        Dependency organizationKettleBwafPackageBwafCommonDto = new Dependency();
        organizationKettleBwafPackageBwafCommonDto.setGroupId("com.alibaba.bizworks");
        organizationKettleBwafPackageBwafCommonDto.setArtifactId("bwaf-common-dto");
        model.addDependency(organizationKettleBwafPackageBwafCommonDto);

        Dependency organizationKettleBwafPackageBwafCoreSpecificationCommon = new Dependency();
        organizationKettleBwafPackageBwafCoreSpecificationCommon.setGroupId("com.alibaba.bizworks");
        organizationKettleBwafPackageBwafCoreSpecificationCommon.setArtifactId("bwaf-core-specification-common");
        model.addDependency(organizationKettleBwafPackageBwafCoreSpecificationCommon);

        Dependency organizationKettleBwafPackageBwafCoreSpecificationDdd = new Dependency();
        organizationKettleBwafPackageBwafCoreSpecificationDdd.setGroupId("com.alibaba.bizworks");
        organizationKettleBwafPackageBwafCoreSpecificationDdd.setArtifactId("bwaf-core-specification-ddd");
        model.addDependency(organizationKettleBwafPackageBwafCoreSpecificationDdd);

        Dependency organizationKettleBwafPackageBwafComponentDddDomainfactorySdk = new Dependency();
        organizationKettleBwafPackageBwafComponentDddDomainfactorySdk.setGroupId("com.alibaba.bizworks");
        organizationKettleBwafPackageBwafComponentDddDomainfactorySdk.setArtifactId("bwaf-component-ddd-domainfactory-sdk");
        model.addDependency(organizationKettleBwafPackageBwafComponentDddDomainfactorySdk);


        Dependency orgProjectlomlombok = new Dependency();
        orgProjectlomlombok.setGroupId("org.projectlombok");
        orgProjectlomlombok.setArtifactId("lombok");
        model.addDependency(orgProjectlomlombok);

        return new GeneratedPomMeta(model, getOrCreateDomainPathAndFile());
    }

    /**
     * generate infrastructure pom
     */
    private GeneratedPomMeta generateInfrastructurePom() {
        Model model = new Model();
        model.setModelVersion("4.0.0");
        Parent parent = new Parent();
        model.setParent(parent);
        parent.setGroupId(projectMeta.getGroupId());
        parent.setArtifactId(moduleMeta.getBoundContextNameAsCode());
        parent.setVersion(projectMeta.getVersion());

        model.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-infrastructure");
        model.setVersion(projectMeta.getVersion());
        model.setPackaging("jar");


        // The only generated module infrastructure depends on is domain, giving the chain domain,
        // then infrastructure, then service-impl.
        Dependency furtherOrganizationBwafPackageOrganizationKettleDomain = new Dependency();
        furtherOrganizationBwafPackageOrganizationKettleDomain.setGroupId(projectMeta.getGroupId());
        furtherOrganizationBwafPackageOrganizationKettleDomain.setArtifactId(moduleMeta.getBoundContextNameAsCode() + "-domain");
        furtherOrganizationBwafPackageOrganizationKettleDomain.setVersion(projectMeta.getVersion());
        model.addDependency(furtherOrganizationBwafPackageOrganizationKettleDomain);

        // The remaining entries are external persistence, HTTP-client and mapping libraries. Like
        // the other external dependencies, they are versionless and rely on inherited dependency
        // management.
        Dependency comBaomidouMybatisPlusExtension = new Dependency();
        comBaomidouMybatisPlusExtension.setGroupId("com.baomidou");
        comBaomidouMybatisPlusExtension.setArtifactId("mybatis-plus-extension");
        model.addDependency(comBaomidouMybatisPlusExtension);

        Dependency mysqlMysqlConnectorJava = new Dependency();
        mysqlMysqlConnectorJava.setGroupId("mysql");
        mysqlMysqlConnectorJava.setArtifactId("mysql-connector-java");
        model.addDependency(mysqlMysqlConnectorJava);

        Dependency comGiteeSunchenbinMybatisActableMybatisEnhanceActable = new Dependency();
        comGiteeSunchenbinMybatisActableMybatisEnhanceActable.setGroupId("com.gitee.sunchenbin.mybatis.actable");
        comGiteeSunchenbinMybatisActableMybatisEnhanceActable.setArtifactId("mybatis-enhance-actable");
        model.addDependency(comGiteeSunchenbinMybatisActableMybatisEnhanceActable);

        Dependency orgSpringframeworkCloudSpringCloudOpenfeignCore = new Dependency();
        orgSpringframeworkCloudSpringCloudOpenfeignCore.setGroupId("org.springframework.cloud");
        orgSpringframeworkCloudSpringCloudOpenfeignCore.setArtifactId("spring-cloud-openfeign-core");
        model.addDependency(orgSpringframeworkCloudSpringCloudOpenfeignCore);

        Dependency orgMapstructMapstruct = new Dependency();
        orgMapstructMapstruct.setGroupId("org.mapstruct");
        orgMapstructMapstruct.setArtifactId("mapstruct");
        model.addDependency(orgMapstructMapstruct);

        // The mapping annotation processor is declared as an ordinary dependency, alongside the
        // runtime mapping library and its companion artifact.
        Dependency orgMapstructMapstructProcessor = new Dependency();
        orgMapstructMapstructProcessor.setGroupId("org.mapstruct");
        orgMapstructMapstructProcessor.setArtifactId("mapstruct-processor");
        model.addDependency(orgMapstructMapstructProcessor);

        Dependency orgMapstructMapstructJdk8 = new Dependency();
        orgMapstructMapstructJdk8.setGroupId("org.mapstruct");
        orgMapstructMapstructJdk8.setArtifactId("mapstruct-jdk8");
        model.addDependency(orgMapstructMapstructJdk8);

        return new GeneratedPomMeta(model, getOrCreateInfrastructurePathAndFile());
    }


    /**
     * Returns its argument unchanged so callers can chain the "/pom.xml" suffix. mkdirs also
     * creates missing intermediate folders, so the order in which the helpers run does not matter.
     */
    private String getOrCreatePath(String path) {
        File file = new File(path);
        // If the path already exists, nothing is created. This is also true when the path is a
        // regular file rather than a directory.
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * Joins with a literal "/". For example, root "/work" and code "order" give "/work/order", and
     * every other path helper extends this string.
     */
    private String getBasePath() {
        return projectMeta.getProjectRootPath() + "/" + moduleMeta.getBoundContextNameAsCode();
    }

    /**
     * For the example above, this yields "/work/order/pom.xml" after ensuring "/work/order"
     * exists.
     */
    private String getOrCreateModulePathAndFile() {
        return getOrCreatePath(getBasePath()) + "/pom.xml";
    }

    private String getOrCreateInterfacePathAndFile() {
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-interface";
        return getOrCreatePath(path) + "/pom.xml";
    }

    private String getOrCreateInterfaceClientPathAndFile() {
        // Builds the nested folder, for example "/work/order/order-interface/order-client". The
        // returned string is that folder plus "/pom.xml". The "-interface" segment must match the
        // module name added in generateModulePom.
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-interface/"
                + moduleMeta.getBoundContextNameAsCode() + "-client";
        return getOrCreatePath(path) + "/pom.xml";
    }

    private String getOrCreateInterfaceEntryPathAndFile() {
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-interface/"
                + moduleMeta.getBoundContextNameAsCode() + "-entry";
        return getOrCreatePath(path) + "/pom.xml";
    }

    private String getOrCreateApplicationPathAndFile() {
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-application";
        return getOrCreatePath(path) + "/pom.xml";
    }

    private String getOrCreateApplicationContractPathAndFile() {
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-application/"
                + moduleMeta.getBoundContextNameAsCode() + "-contract";
        return getOrCreatePath(path) + "/pom.xml";
    }

    private String getOrCreateApplicationServicePathAndFile() {
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-application/"
                + moduleMeta.getBoundContextNameAsCode() + "-service";
        return getOrCreatePath(path) + "/pom.xml";
    }

    private String getOrCreateApplicationServiceImplPathAndFile() {
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-application/"
                + moduleMeta.getBoundContextNameAsCode() + "-service-impl";
        return getOrCreatePath(path) + "/pom.xml";
    }

    private String getOrCreateDomainPathAndFile() {
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-domain";
        return getOrCreatePath(path) + "/pom.xml";
    }

    private String getOrCreateInfrastructurePathAndFile() {
        String path = getBasePath() + "/" + moduleMeta.getBoundContextNameAsCode() + "-infrastructure";
        // All ten helpers share this shape: ensure the folder exists, then append "/pom.xml". A
        // new module needs a matching helper, a matching addModule entry in its aggregator and a
        // matching parent artifactId.
        return getOrCreatePath(path) + "/pom.xml";
    }
}
