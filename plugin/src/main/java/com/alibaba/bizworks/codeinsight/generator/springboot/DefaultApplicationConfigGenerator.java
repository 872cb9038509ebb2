/*
 * Produces two Spring Boot YAML config models for the starter module, a main application.yml and a
 * local-profile application-local.yml, each paired with its file path. The main file only
 * activates the "local" profile, which makes Spring load the local file on top of it, so the two
 * entries belong together. The local config carries the runtime settings, filled partly from
 * ProjectMeta (app name, package) and partly from fixed defaults. Both path helpers create the
 * same resources directory as a side effect.
 */
package com.alibaba.bizworks.codeinsight.generator.springboot;

import com.alibaba.bizworks.codeinsight.model.ApplicationConfig;
import com.alibaba.bizworks.codeinsight.utils.ProjectMeta;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultApplicationConfigGenerator implements ApplicationConfigGenerator {

    private final ProjectMeta projectMeta;

    public DefaultApplicationConfigGenerator(ProjectMeta projectMeta) {
        this.projectMeta = projectMeta;
    }

    @Override
    public List<GeneratedApplicationConfigMeta> generate() {
        List<GeneratedApplicationConfigMeta> metas = new ArrayList<>();
        metas.add(generateMain());
        metas.add(generateLocal());
        return metas;
    }

    private GeneratedApplicationConfigMeta generateLocal() {
        ApplicationConfig config = new ApplicationConfig();

        ApplicationConfig.ServerConfig serverConfig = new ApplicationConfig.ServerConfig();
        serverConfig.setPort(8080);
        config.setServer(serverConfig);

        ApplicationConfig.ProjectConfig projectConfig = new ApplicationConfig.ProjectConfig();
        projectConfig.setName(projectMeta.getAppName());
        config.setProject(projectConfig);

        ApplicationConfig.SpringConfig springConfig = new ApplicationConfig.SpringConfig();

        ApplicationConfig.SpringConfig.DataSourceConfig datasourceConfig = new ApplicationConfig.SpringConfig.DataSourceConfig();
        // A file-based H2 database under the user's home directory, run in MySQL compatibility
        // mode so MySQL-style SQL works against it locally.
        datasourceConfig.setDriverClassName("org.h2.Driver");
        datasourceConfig.setUrl("jdbc:h2:~/test;MODE=MySQL");
        datasourceConfig.setUsername("sa");
        datasourceConfig.setPassword("");
        springConfig.setDatasource(datasourceConfig);

        ApplicationConfig.SpringConfig.SwaggerConfig swaggerConfig = new ApplicationConfig.SpringConfig.SwaggerConfig();
        swaggerConfig.setEnable(true);
        // Example: groupId "com.acme" and artifactIdForPackage "shop" give the base package
        // "com.acme.shop".
        swaggerConfig.setBasePackage(projectMeta.getGroupId() + "." + projectMeta.getArtifactIdForPackage());
        swaggerConfig.setVersion("1.0.0");
        swaggerConfig.setTitle("测试标题");
        swaggerConfig.setDescription("测试描述");
        springConfig.setSwagger(swaggerConfig);

        ApplicationConfig.SpringConfig.H2Config h2Config = new ApplicationConfig.SpringConfig.H2Config();
        ApplicationConfig.SpringConfig.H2Config.ConsoleConfig consoleConfig = new ApplicationConfig.SpringConfig.H2Config.ConsoleConfig();
        Map<String, Boolean> settings = new HashMap<>();
        // With web-allow-others false the H2 console accepts only connections from the local
        // machine; it is served at the path set below.
        settings.put("web-allow-others", false);
        settings.put("trace", false);
        consoleConfig.setSettings(settings);
        consoleConfig.setPath("/h2-console");
        consoleConfig.setEnable(true);
        h2Config.setConsole(consoleConfig);
        springConfig.setH2(h2Config);

        config.setSpring(springConfig);

        ApplicationConfig.BizworksConfig bizworksConfig = new ApplicationConfig.BizworksConfig();
        bizworksConfig.setAppId(projectMeta.getAppName());
        // A fixed placeholder string, not taken from ProjectMeta as appId is.
        bizworksConfig.setTenantId("replacedByBizworks");
        config.setBizworks(bizworksConfig);

        ApplicationConfig.FeignConfig feignConfig = new ApplicationConfig.FeignConfig();
        ApplicationConfig.FeignConfig.HttpClientConfig httpClientConfig = new ApplicationConfig.FeignConfig.HttpClientConfig();
        httpClientConfig.setEnabled(true);
        httpClientConfig.setConnectionTimeout(3000);
        httpClientConfig.setMaxConnections(500);
        httpClientConfig.setMaxConnectionsPerRoute(200);
        feignConfig.setHttpclient(httpClientConfig);
        config.setFeign(feignConfig);

        ApplicationConfig.MybatisPlusConfig mybatisPlusConfig = new ApplicationConfig.MybatisPlusConfig();
        // The classpath* prefix searches every classpath root, jars included, for mapper XML files
        // matching the pattern.
        mybatisPlusConfig.setMapperLocations("classpath*:com/gitee/sunchenbin/mybatis/actable/mapping/*/*.xml");
        config.setMybatisPlus(mybatisPlusConfig);

        return new GeneratedApplicationConfigMeta(config, getOrCreateLocalPath());
    }

    private GeneratedApplicationConfigMeta generateMain() {
        ApplicationConfig config = new ApplicationConfig();

        ApplicationConfig.SpringConfig.ProfilesConfig profilesConfig = new ApplicationConfig.SpringConfig.ProfilesConfig();
        // Activating "local" makes Spring Boot also load application-local.yml, tying this file to
        // the one generateLocal produces.
        profilesConfig.setActive("local");
        ApplicationConfig.SpringConfig springConfig = new ApplicationConfig.SpringConfig();
        springConfig.setProfiles(profilesConfig);
        config.setSpring(springConfig);

        return new GeneratedApplicationConfigMeta(config, getOrCreateMainPath());
    }

    /**
     * Example: root "/work/shop" and appName "order" give
     * /work/shop/order-starter/src/main/resources/application.yml; the directory is created if
     * missing.
     */
    private String getOrCreateMainPath() {
        String appName = projectMeta.getAppName();
        String path = projectMeta.getProjectRootPath() + "/" + appName + "-starter/src/main/resources";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + "/application.yml";
    }

    /**
     * Same directory as getOrCreateMainPath, differing only in file name, so both YAML files end
     * up side by side.
     */
    private String getOrCreateLocalPath() {
        String appName = projectMeta.getAppName();
        String path = projectMeta.getProjectRootPath() + "/" + appName + "-starter/src/main/resources";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path + "/application-local.yml";
    }
}
