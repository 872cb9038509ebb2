/*
 * A bean tree that mirrors application.yml: each nested static class is one YAML section, and
 * Lombok @Data supplies the getters and setters that a serializer uses. Values are boxed types and
 * objects, so any of them can stay null and be left out of the file.
 */
package com.alibaba.bizworks.codeinsight.model;

import lombok.Data;

import java.util.Map;

/**
 * A Spring Boot application.yml. Field names are the YAML keys; unset (null) sections are left
 * out when the file is written.
 */
@Data
public class ApplicationConfig {
    /**
     * Maps to server.port; it is an Integer rather than an int, so an unset port stays null
     * instead of becoming 0.
     */
    private ServerConfig server;
    private ProjectConfig project;
    private SpringConfig spring;
    private BizworksConfig bizworks;
    private FeignConfig feign;
    /**
     * The key comes out as mybatisPlus; Spring Boot's relaxed binding reads camelCase keys as
     * their dashed form.
     */
    private MybatisPlusConfig mybatisPlus;

    @Data
    public static class ServerConfig {
        private Integer port;
    }

    @Data
    public static class ProjectConfig {
        private String name;
    }

    @Data
    public static class SpringConfig {
        private ProfilesConfig profiles;
        private DataSourceConfig datasource;
        /**
         * Swagger sits under spring here, so its keys are spring.swagger.*.
         */
        private SwaggerConfig swagger;
        private H2Config h2;

        @Data
        public static class ProfilesConfig {
            private String active;
        }

        @Data
        public static class DataSourceConfig {
            /**
             * Written as driverClassName, which relaxed binding reads as
             * spring.datasource.driver-class-name.
             */
            private String driverClassName;
            private String url;
            private String username;
            private String password;
        }

        @Data
        public static class SwaggerConfig {
            private Boolean enable;
            private String basePackage;
            private String version;
            private String title;
            private String description;
        }

        @Data
        public static class H2Config {
            private ConsoleConfig console;

            @Data
            public static class ConsoleConfig {
                private Boolean enable;
                private String path;
                /**
                 * Each entry becomes a key with a true or false value under
                 * spring.h2.console.settings.
                 */
                private Map<String, Boolean> settings;
            }
        }
    }

    @Data
    public static class BizworksConfig {
        private String appId;
        private String tenantId;
    }

    @Data
    public static class FeignConfig {
        /**
         * The field is all lowercase, httpclient, so the key is feign.httpclient rather than
         * httpClient.
         */
        private HttpClientConfig httpclient;

        @Data
        public static class HttpClientConfig {
            private Boolean enabled;
            private Integer connectionTimeout;
            private Integer maxConnections;
            private Integer maxConnectionsPerRoute;
        }
    }

    @Data
    public static class MybatisPlusConfig {
        private String mapperLocations;
    }
}
