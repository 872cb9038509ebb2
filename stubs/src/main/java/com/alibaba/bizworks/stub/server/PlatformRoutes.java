// Stands in for the platform server's services: the handlers of every path the plug-in's Retrofit clients call.
package com.alibaba.bizworks.stub.server;

import static com.alibaba.bizworks.stub.server.PlatformServer.*;

import com.alibaba.bizworks.stub.server.PlatformServer.Call;
import com.alibaba.bizworks.stub.server.PlatformServer.Page;
import com.alibaba.bizworks.stub.server.PlatformServer.Route;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/** Metadata files are keyed by (projectCode, module code, module version, metadataType, schema.name), as the plug-in names them. */
final class PlatformRoutes {
    private final PlatformServer s;

    private PlatformRoutes(PlatformServer server) {
        this.s = server;
    }

    static void register(PlatformServer server) {
        PlatformRoutes r = new PlatformRoutes(server);
        Route info = c -> server.seed.server().deepCopy();
        // user
        on(server, "/user/v1/userApi/getCurrentUserIdentity", c -> server.json.createObjectNode()
                .put("tenantId", server.seed.tenant().path("tenantId").asText()).put("userId", c.user().path("userId").asText()));
        on(server, "/user/v1/userApi/currUserFullInfo", r::fullUserInfo);
        on(server, "/user/v1/permission/listCurrUserAllowFeatureNodes", r::featureNodes);
        // server info and stats
        on(server, "/modelCenter/v1/actionStats/info", info);
        on(server, "/modelCenter/v1/actionStats/report", r::reportStats);
        // projects, applications, modules
        on(server, "/devBackend/v1/project/listProjects", r::listProjects);
        on(server, "/devBackend/v1/application/listApplications", r::listApplications);
        on(server, "/devBackend/v1/application/getApplication", r::getApplication);
        on(server, "/devBackend/v1/application/listApplicationVersion", r::listApplicationVersions);
        on(server, "/devBackend/v1/application/listDomain", c -> r.listAppModules(c, "domains"));
        on(server, "/devBackend/v1/application/listBusinessCapability", c -> r.listAppModules(c, "businessCapabilities"));
        on(server, "/devBackend/v1/api/getApiDefineRule", r::apiDefineRule);
        on(server, "/modelCenter/v1/resource/selectVersions", r::selectVersions);
        on(server, "/modelCenter/v1/domain/list", c -> r.listModules(c, "domains", "domainCode", "domainName"));
        on(server, "/pbc/v1/businessCapability/listBusinessCapabilities", c -> r.listModules(c, "businessCapabilities", "businessCapabilityCode", "displayName"));
        on(server, "/modelCenter/v1/version/listVersions", c -> r.listModuleVersions(c, "domains", c.text("domainCode")));
        on(server, "/pbc/v1/version/listVersions", c -> r.listModuleVersions(c, "businessCapabilities",
                firstNonBlank(c.text("businessCapabilityCode"), c.text("BusinessCapabilityCode"))));
        // metadata: meta-server, per type
        for (String type : List.of("domain-object", "domain-service", "application-service", "domain-event", "domain-event-consumer",
                "structure-object", "extension-point", "custom-object")) {
            String suffix = camel(type);
            on(server, "/metadata/v1/bizDomain/get" + suffix, c -> r.schemaResult(r.getMeta(c, type)));
            on(server, "/metadata/v1/bizDomain/save" + suffix, c -> r.metadataResult(type.equals("extension-point") || type.equals("custom-object")
                    ? r.saveCustom(c, type) : r.saveMeta(module(c.body()), c.body().get("schema"), type, c.user())));
        }
        on(server, "/metadata/v1/bizDomain/listStructureObject", c -> r.listMeta(c, "structure-object"));
        // metadata: resource batch calls
        on(server, "/metadata/v1/resource/listMetadata", r::listMetadata);
        on(server, "/metadata/v1/resource/batchCudMetadata", c -> r.applyBatch(c.body(), c.user()));
        on(server, "/metadata/v1/resource/batchCudMetadataAsync", r::batchAsync);
        on(server, "/metadata/v1/resource/getBatchMetadataHistoryStatus", c -> {
            ObjectNode history = server.store.get(HISTORY, c.text("id"));
            if (history == null) {
                throw fail(NOT_FOUND, "no batch history record " + c.text("id"));
            }
            return history.deepCopy();
        });
        // metadata: model centre and business capabilities (front services)
        on(server, "/modelCenter/v1/dataModel/saveModel", c -> r.schemaResult(r.saveMeta(module(c.body()), c.body().get("schema"), "data-model", c.user())));
        on(server, "/modelCenter/v1/dataModel/listModels", c -> r.listMeta(c, "data-model"));
        on(server, "/modelCenter/v1/dataModel/getModel", c -> r.schemaResult(r.getMeta(c, "data-model")));
        on(server, "/modelCenter/v1/mapping/saveMapping", c -> r.schemaResult(r.saveMeta(module(c.body()), r.mappingSchema(c.body()), "model-mapping", c.user())));
        on(server, "/modelCenter/v1/mapping/listMapping", c -> r.listMeta(c, "model-mapping"));
        on(server, "/modelCenter/v1/mapping/getMapping", c -> r.schemaResult(r.getMeta(module(c.body()), "model-mapping", r.mappingSchema(c.body()).path("name").asText())));
        on(server, "/pbc/v1/api/createOrUpdateApi", c -> r.schemaResult(r.saveMeta(module(c.body()), c.body().get("schema"), "business-capability-api", c.user())));
        on(server, "/pbc/v1/api/listApis", c -> r.listMeta(c, "business-capability-api"));
        on(server, "/pbc/v1/api/getApi", c -> r.schemaResult(r.getMeta(c, "business-capability-api")));
        on(server, "/pbc/v1/api/deleteApi", r::deleteApi);
        on(server, "/pbc/v1/structureObject/getStructureObject", c -> r.schemaResult(r.getMeta(c, "structure-object")));
        on(server, "/pbc/v1/structureObject/createOrUpdateStructureObject", c -> r.schemaResult(r.saveMeta(module(c.body()), c.body().get("schema"), "structure-object", c.user())));
        // service extensions
        on(server, "/devBackend/v1/api/batchCreateAppServiceExts", c -> r.saveExts(c, APP_EXT, "domainCode"));
        on(server, "/devBackend/v1/api/batchDeleteAppServiceExts", c -> r.deleteExts(c, APP_EXT, "domainCode"));
        on(server, "/devBackend/v1/api/batchCreateBizCapServiceExts", c -> r.saveExts(c, BIZ_EXT, "bizCapCode"));
        on(server, "/devBackend/v1/api/batchDeleteBizCapServiceExts", c -> r.deleteExts(c, BIZ_EXT, "bizCapCode"));
        on(server, "/devBackend/v1/api/getTotalApplication", r::totalApplication);
        on(server, "/devBackend/apim/v1/define/updateApisByApplication/v2", r::updateApis);
        // deployment
        on(server, "/devBackend/v1/environment/listEnvironments", c -> page(Seed.all(r.app(c.text("projectCode"), c.text("applicationCode"))
                .path("environments")).stream().map(e -> ((ObjectNode) e.deepCopy()).put("projectCode", c.text("projectCode"))
                        .<JsonNode>without("deployment")).toList(), c.body()));
        on(server, "/devBackend/v1/codebase/listBranches", c -> page(Seed.all(r.app(c.text("projectCode"), c.text("applicationCode")).path("branches")), c.body()));
        on(server, "/devBackend/v2/deployment/getDeploymentIDEDetail", r::deploymentDetail);
        on(server, "/devBackend/v2/deployment/upgradeIDEDeployment", r::upgradeDeployment);
        on(server, "/devBackend/v2/deployment/getDeploymentRecordByCode", r::deploymentRecord);
    }

    private static void on(PlatformServer server, String path, Route route) {
        server.routes.put(path, route);
    }

    /** "domain-event-consumer" → "DomainEventConsumer". */
    private static String camel(String type) {
        StringBuilder sb = new StringBuilder();
        for (String part : type.split("-")) {
            sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        return sb.toString();
    }

    // ---- user, permissions, stats

    private JsonNode fullUserInfo(Call c) {
        JsonNode tenant = s.seed.tenant();
        return s.json.createObjectNode().put("tenantName", tenant.path("tenantName").asText()).put("tenantId", tenant.path("tenantId").asText())
                .put("tenantType", tenant.path("tenantType").asInt()).put("userName", c.user().path("userName").asText())
                .put("loginAccount", c.user().path("loginAccount").asText()).put("hiddenLogout", c.user().path("hiddenLogout").asBoolean())
                .put("displayChangePassword", c.user().path("displayChangePassword").asBoolean());
    }

    private JsonNode featureNodes(Call c) {
        ObjectNode result = s.json.createObjectNode();
        ArrayNode nodes = result.putArray("permissionFeatureNodes");
        List<String> seen = new ArrayList<>();
        for (JsonNode grant : s.seed.root.path("permissions")) {
            if (same(grant, "userId", c.user().path("userId").asText()) && same(grant, "projectCode", c.text("projectCode"))
                    && (!grant.has("applicationCode") || same(grant, "applicationCode", c.text("applicationCode")))) {
                for (JsonNode code : grant.path("features")) {
                    if (!seen.contains(code.asText())) {
                        seen.add(code.asText());
                        nodes.addObject().put("code", code.asText()).put("name", s.seed.root.path("featureNodes").path(code.asText()).asText(code.asText()))
                                .put("permValueList", "write");
                    }
                }
            }
        }
        return result;
    }

    private JsonNode reportStats(Call c) {
        if (!c.body().path("items").isArray()) {
            throw fail(PARAM_ERROR, "items is required");
        }
        for (JsonNode item : c.body().path("items")) {
            ObjectNode kept = ((ObjectNode) item.deepCopy()).put("reportTime", c.body().path("reportTime").asLong());
            s.store.put(STATS, String.valueOf(s.store.next()), kept);
        }
        return null;
    }

    // ---- projects, applications, modules (from the seed)

    private JsonNode app(String projectCode, String applicationCode) {
        JsonNode app = s.seed.application(projectCode, applicationCode);
        if (app == null) {
            throw fail(NOT_FOUND, "no application " + applicationCode + " in project " + projectCode);
        }
        return app;
    }

    private Page listProjects(Call c) {
        String term = c.text("searchTerm");
        List<JsonNode> found = new ArrayList<>();
        for (JsonNode p : s.seed.projects()) {
            if (term == null || term.isBlank() || (p.path("name").asText() + " " + p.path("projectCode").asText()).toLowerCase().contains(term.toLowerCase())) {
                found.add(((ObjectNode) p.deepCopy()).put("isDemo", false).put("isDeleted", false));
            }
        }
        found.sort(Comparator.comparing(p -> p.path("gmtModified").asText()));
        if (!"ASC".equalsIgnoreCase(c.text("order"))) {
            Collections.reverse(found);
        }
        return page(found, c.body());
    }

    private Page listApplications(Call c) {
        List<JsonNode> apps = new ArrayList<>();
        for (JsonNode app : s.seed.applications(c.text("projectCode"))) {
            JsonNode latest = s.seed.appVersion(app, null);
            ObjectNode dto = s.json.createObjectNode();
            for (String f : List.of("projectCode", "applicationCode", "name", "type", "resourceType", "source", "codebaseWebUrl", "codebaseSourceUrl")) {
                dto.set(f, app.get(f));
            }
            dto.put("projectName", s.seed.project(app.path("projectCode").asText()).path("name").asText(null)).put("isDemo", false);
            dto.putObject("version").put("number", latest.path("number").asText(null)).put("status", latest.path("status").asText(null));
            apps.add(dto);
        }
        return page(apps, c.body());
    }

    private JsonNode getApplication(Call c) {
        JsonNode app = app(c.text("projectCode"), c.text("applicationCode"));
        JsonNode version = s.seed.appVersion(app, c.text("version"));
        if (version == null) {
            throw fail(NOT_FOUND, "no version " + c.text("version") + " of " + c.text("applicationCode"));
        }
        ObjectNode dto = s.json.createObjectNode();
        dto.putObject("version").put("number", version.path("number").asText()).put("description", version.path("description").asText(null))
                .put("status", version.path("status").asText());
        dto.put("enableModel", app.path("enableModel").asBoolean(true));
        return dto;
    }

    private Page listApplicationVersions(Call c) {
        JsonNode app = app(c.text("projectCode"), c.text("applicationCode"));
        List<JsonNode> versions = new ArrayList<>();
        for (JsonNode v : app.path("versions")) {
            ObjectNode dto = s.json.createObjectNode().put("projectCode", app.path("projectCode").asText()).put("name", app.path("name").asText())
                    .put("sourceVersion", v.path("sourceVersion").asText(null)).put("gmtCreate", v.path("gmtCreate").asText(null))
                    .put("gmtUpdate", v.path("gmtCreate").asText(null));
            dto.putObject("version").put("number", v.path("number").asText()).put("status", v.path("status").asText());
            versions.add(dto);
        }
        versions.sort(Comparator.comparing(v -> v.path("gmtCreate").asText()));
        if (!"ASC".equalsIgnoreCase(c.text("order"))) {
            Collections.reverse(versions);
        }
        return page(versions, c.body());
    }

    private Page listAppModules(Call c, String field) {
        app(c.text("projectCode"), c.text("applicationCode"));
        List<JsonNode> modules = new ArrayList<>();
        for (ObjectNode m : s.seed.modules(field, c.text("projectCode"), c.text("applicationCode"), c.text("version"))) {
            ObjectNode dto = s.json.createObjectNode().put("projectCode", c.text("projectCode")).put("name", m.path("name").asText())
                    .put("displayName", m.path("displayName").asText());
            dto.putObject("version").put("number", m.path("version").asText()).put("status", m.path("status").asText());
            modules.add(dto);
        }
        return page(modules, c.body());
    }

    private Page listModules(Call c, String field, String codeField, String nameField) {
        List<JsonNode> result = new ArrayList<>();
        String term = c.text("searchTerm");
        for (ObjectNode m : s.seed.modules(field, c.text("projectCode"), null, null)) {
            ObjectNode dto = (ObjectNode) result.stream().filter(d -> same(d, codeField, m.path("name").asText())).findFirst().orElse(null);
            if (dto == null && (term == null || term.isBlank() || m.path("name").asText().contains(term) || m.path("displayName").asText().contains(term))) {
                dto = s.json.createObjectNode().put(codeField, m.path("name").asText()).put(nameField, m.path("displayName").asText());
                result.add(dto);
            }
            if (dto != null) {
                dto.put("latestVersion", m.path("version").asText()).put("latestVersionStatus", m.path("status").asText());
            }
        }
        return page(result, c.body());
    }

    private Page listModuleVersions(Call c, String field, String code) {
        List<JsonNode> result = new ArrayList<>();
        for (ObjectNode m : s.seed.modules(field, c.text("projectCode"), null, null)) {
            if (m.path("name").asText().equals(code)) {
                ObjectNode dto = s.json.createObjectNode().put("projectCode", c.text("projectCode")).put("status", m.path("status").asText());
                if (field.equals("domains")) {
                    dto.put("domainCode", code).put("domainVersion", m.path("version").asText());
                } else {
                    dto.put("version", m.path("version").asText());
                }
                result.add(dto);
            }
        }
        return page(result, c.body());
    }

    private ObjectNode seedModule(String projectCode, String moduleType, String code, String version, String appCode, String appVersion) {
        boolean pbc = "PBC".equals(moduleType) || "BUSINESS_CAPABILITY".equals(moduleType);
        for (ObjectNode m : s.seed.modules(pbc ? "businessCapabilities" : "domains", projectCode, appCode, appVersion)) {
            if (same(m, "name", code) && (version == null || same(m, "version", version))) {
                return m;
            }
        }
        throw fail(NOT_FOUND, "no module " + code + " " + version + " in project " + projectCode);
    }

    private JsonNode apiDefineRule(Call c) {
        ObjectNode m = seedModule(c.text("projectCode"), c.text("moduleType"), c.text("moduleCode"), c.text("moduleVersion"),
                c.text("applicationCode"), c.text("applicationVersion"));
        return ((ObjectNode) c.body().deepCopy()).put("apiDefineRuleVersion", m.path("apiDefineRuleVersion").asText()).put("version", m.path("version").asText());
    }

    /** latestRevisionId = the seed's revision plus the commits stored since for that module. */
    private Page selectVersions(Call c) {
        String project = c.text("projectCode");
        List<JsonNode> result = new ArrayList<>();
        for (JsonNode v : c.body().path("versionList")) {
            String code = v.path("moduleCode").asText(), version = v.path("moduleVersion").asText(null);
            ObjectNode m = seedModule(project, v.path("moduleType").asText(), code, version, null, null);
            ObjectNode commits = s.store.get(REVISION, key(project, code, m.path("version").asText()));
            long start = m.path("revision").asLong();
            result.add(s.json.createObjectNode().put("projectCode", project).put("moduleType", v.path("moduleType").asText()).put("moduleCode", code)
                    .put("version", m.path("version").asText()).put("status", m.path("status").asText()).put("startRevisionId", String.valueOf(start))
                    .put("latestRevisionId", String.valueOf(start + (commits == null ? 0 : commits.path("count").asLong()))));
        }
        return page(result, c.body());
    }

    // ---- metadata (the store)

    /** {projectCode, module code, module version} of a domain request (domainCode...) or a business one (businessCapabilityCode...). */
    static String[] module(JsonNode body) {
        if (body.hasNonNull("businessCapabilityCode")) {
            return new String[]{body.path("projectCode").asText(null), body.path("businessCapabilityCode").asText(), body.path("businessCapabilityVersion").asText(null)};
        }
        return new String[]{body.path("projectCode").asText(null), body.path("domainCode").asText(null), body.path("domainVersion").asText(null)};
    }

    private ObjectNode saveMeta(String[] module, JsonNode schema, String expectedType, JsonNode user) {
        if (module[0] == null || module[1] == null || module[2] == null) {
            throw fail(PARAM_ERROR, "project, module code and module version are required");
        }
        if (schema == null || !schema.isObject() || schema.path("name").asText("").isBlank()) {
            throw fail(PARAM_ERROR, "schema with a name is required");
        }
        String type = schema.path("metadataType").asText("");
        if (expectedType != null && !expectedType.equals(type)) {
            throw fail(PARAM_ERROR, "schema.metadataType must be " + expectedType + ", was '" + type + "'");
        }
        String name = schema.path("name").asText();
        ObjectNode old = s.store.get(META, key(module[0], module[1], module[2], type, name));
        long now = System.currentTimeMillis();
        ObjectNode record = s.json.createObjectNode().put("projectCode", module[0]).put("moduleCode", module[1]).put("moduleVersion", module[2])
                .put("metadataType", type).put("name", name).put("commitId", sha(name + "@" + s.store.next()))
                .put("gmtCreate", old == null ? now : old.path("gmtCreate").asLong()).put("gmtModified", now);
        record.set("creator", old == null ? s.userDto(user) : old.get("creator"));
        record.set("modifier", s.userDto(user));
        record.set("schema", schema.deepCopy());
        s.store.put(META, key(module[0], module[1], module[2], type, name), record);
        countCommit(module);
        return record;
    }

    private void countCommit(String[] module) {
        String k = key(module[0], module[1], module[2]);
        synchronized (s.store) {
            ObjectNode count = s.store.get(REVISION, k);
            s.store.put(REVISION, k, s.json.createObjectNode().put("count", count == null ? 1 : count.path("count").asLong() + 1));
        }
    }

    /** Extension points and custom objects: moduleVersion + schema; the project and module come from schema.module or schema.namespace. */
    private ObjectNode saveCustom(Call c, String type) {
        JsonNode schema = c.body().path("schema");
        String ns = schema.path("namespace").asText(null);
        String[] module = {firstNonBlank(schema.path("module").path("projectCode").asText(null), namespaceSegment(ns, 0)),
                firstNonBlank(schema.path("module").path("name").asText(null), namespaceSegment(ns, 2)), c.text("moduleVersion")};
        return saveMeta(module, c.body().get("schema"), type, c.user());
    }

    /** A model mapping arrives as loose fields; its schema is those fields, named source->target. */
    private ObjectNode mappingSchema(JsonNode body) {
        ObjectNode schema = ((ObjectNode) body.deepCopy()).put("metadataType", "model-mapping");
        schema.remove(List.of("projectCode", "domainCode", "domainVersion", "commitId"));
        return schema.put("name", body.path("source").path("name").asText() + "->" + body.path("target").path("name").asText());
    }

    private ObjectNode getMeta(Call c, String type) {
        return getMeta(module(c.body()), type, c.text("schemaName"));
    }

    private ObjectNode getMeta(String[] module, String type, String name) {
        ObjectNode record = s.store.get(META, key(module[0], module[1], module[2], type, name));
        if (record == null) {
            throw fail(NOT_FOUND, type + " " + name + " not found in " + module[1] + " " + module[2]);
        }
        return record;
    }

    private JsonNode schemaResult(ObjectNode record) {
        ObjectNode result = s.json.createObjectNode();
        result.set("schema", record.get("schema"));
        return result.put("commitId", record.path("commitId").asText()).put("modifiedDate", record.path("gmtModified").asLong())
                .put("createDate", record.path("gmtCreate").asLong());
    }

    private JsonNode metadataResult(ObjectNode record) {
        return s.json.createObjectNode().put("schemaName", record.path("name").asText())
                .put("schemaNamespace", record.path("schema").path("namespace").asText(null)).put("commitId", record.path("commitId").asText());
    }

    private ObjectNode outline(ObjectNode record) {
        ObjectNode item = s.json.createObjectNode().put("commitId", record.path("commitId").asText());
        for (String f : List.of("creator", "gmtCreate", "gmtModified", "modifier", "schema")) {
            item.set(f, record.get(f));
        }
        return item;
    }

    private Page listMeta(Call c, String type) {
        String[] m = module(c.body());
        return page(s.store.list(META, matches("projectCode", m[0], "moduleCode", m[1], "moduleVersion", m[2], "metadataType", type))
                .stream().map(this::outline).toList(), c.body());
    }

    /** Files whose schema.namespace starts with the given namespace, of the given module version and types. */
    private Page listMetadata(Call c) {
        String ns = c.text("namespace");
        Set<String> types = new java.util.HashSet<>();
        c.body().path("types").forEach(t -> types.add(t.asText()));
        return page(s.store.list(META, r -> (ns == null || r.path("schema").path("namespace").asText("").startsWith(ns))
                && (c.text("version") == null || same(r, "moduleVersion", c.text("version")))
                && (types.isEmpty() || types.contains(r.path("metadataType").asText()))).stream().map(this::outline).toList(), c.body());
    }

    /** [{name, namespace, id, version, commitInfoList:[{commitType: ADD|UPDATE|DELETE, schema}]}]. */
    private JsonNode applyBatch(JsonNode modules, JsonNode user) {
        if (!modules.isArray()) {
            throw fail(PARAM_ERROR, "a list of modules is expected");
        }
        ArrayNode results = s.json.createArrayNode();
        for (JsonNode m : modules) {
            for (JsonNode commit : m.path("commitInfoList")) {
                JsonNode schema = commit.path("schema");
                String[] module = {firstNonBlank(schema.path("module").path("projectCode").asText(null), namespaceSegment(m.path("namespace").asText(null), 0),
                        namespaceSegment(schema.path("namespace").asText(null), 0)), m.path("name").asText(null), m.path("version").asText(null)};
                if ("DELETE".equals(commit.path("commitType").asText())) {
                    ObjectNode removed = s.store.remove(META, key(module[0], module[1], module[2], schema.path("metadataType").asText(), schema.path("name").asText()));
                    if (removed != null) {
                        countCommit(module);
                        results.add(metadataResult(removed));
                    }
                } else {
                    results.add(metadataResult(saveMeta(module, schema, null, user)));
                }
            }
        }
        return results;
    }

    private JsonNode batchAsync(Call c) {
        long id = s.store.next();
        ObjectNode history = s.json.createObjectNode().put("id", id);
        try {
            history.set("results", applyBatch(c.body(), c.user()));
            history.put("status", "req_successed").putNull("errorMsg");
        } catch (RuntimeException e) {
            history.put("status", "req_failed").put("errorMsg", String.valueOf(e.getMessage()));
        }
        s.store.put(HISTORY, String.valueOf(id), history);
        return s.json.createObjectNode().put("historyRecordId", id);
    }

    private Page deleteApi(Call c) {
        String[] m = module(c.body());
        ObjectNode removed = s.store.remove(META, key(m[0], m[1], m[2], "business-capability-api", c.text("schemaName")));
        if (removed == null) {
            throw fail(NOT_FOUND, "business-capability-api " + c.text("schemaName") + " not found");
        }
        countCommit(m);
        return page(List.of(outline(removed)), c.body());
    }

    // ---- service extensions and APIs, keyed by (projectCode, appCode, version)

    private String extKey(JsonNode ext, String codeField) {
        return key(ext.path("projectCode").asText(), ext.path("appCode").asText(), ext.path("version").asText(), ext.path(codeField).asText(), ext.path("name").asText());
    }

    private JsonNode saveExts(Call c, String kind, String codeField) {
        for (ObjectNode ext : s.objects(c.body())) {
            if (ext.path("name").asText("").isBlank() || ext.path("appCode").asText("").isBlank()) {
                throw fail(PARAM_ERROR, "name and appCode are required");
            }
            ObjectNode old = s.store.get(kind, extKey(ext, codeField));
            ObjectNode stored = ext.deepCopy();
            stored.put("id", old != null ? old.path("id").asText() : firstNonBlank(ext.path("id").asText(null), "ext-" + s.store.next()));
            s.store.put(kind, extKey(ext, codeField), stored);
        }
        return null;
    }

    private JsonNode deleteExts(Call c, String kind, String codeField) {
        for (ObjectNode ext : s.objects(c.body())) {
            String id = ext.path("id").asText("");
            s.store.removeAll(kind, r -> (!id.isBlank() && same(r, "id", id)) || extKey(r, codeField).equals(extKey(ext, codeField)));
        }
        return null;
    }

    private JsonNode totalApplication(Call c) {
        String project = c.text("projectCode"), appCode = c.text("applicationCode"), version = c.text("version");
        JsonNode app = app(project, appCode);
        JsonNode v = s.seed.appVersion(app, version);
        ObjectNode result = s.json.createObjectNode();
        ObjectNode appDto = result.putObject("getApplicationRespDTO");
        for (String f : List.of("projectCode", "applicationCode", "name", "type", "resourceType", "source")) {
            appDto.set(f, app.get(f));
        }
        appDto.put("projectName", s.seed.project(project).path("name").asText(null));
        if (v != null) {
            appDto.putObject("version").put("number", v.path("number").asText()).put("status", v.path("status").asText());
        }
        result.set("appServiceExtDTOList", s.array(s.store.list(APP_EXT, matches("projectCode", project, "appCode", appCode, "version", version))));
        result.set("bizCapServiceExtDTOList", s.array(s.store.list(BIZ_EXT, matches("projectCode", project, "appCode", appCode, "version", version))));
        return result;
    }

    /** "full" replaces what was stored for the application version; "increment" merges folders by name, their APIs by method and path, models by name. */
    private JsonNode updateApis(Call c) {
        String policy = c.text("updatePolicy");
        String k = key(c.text("projectCode"), c.text("applicationCode"), c.text("applicationVersion"));
        app(c.text("projectCode"), c.text("applicationCode"));
        ObjectNode old = s.store.get(APIM, k);
        if ("full".equals(policy) || old == null) {
            s.store.put(APIM, k, c.body().deepCopy());
        } else if ("increment".equals(policy)) {
            ObjectNode merged = old.deepCopy();
            merge(merged.withArray("apiFolders"), c.body().path("apiFolders"), List.of("fullApiFolderName"), "apis");
            merge(merged.withArray("apiModels"), c.body().path("apiModels"), List.of("name"), null);
            merged.put("updatePolicy", policy);
            s.store.put(APIM, k, merged);
        } else {
            throw fail(PARAM_ERROR, "updatePolicy must be full or increment");
        }
        return null;
    }

    private void merge(ArrayNode into, JsonNode from, List<String> keyFields, String childList) {
        for (JsonNode item : from) {
            JsonNode existing = null;
            for (JsonNode old : into) {
                if (keyFields.stream().allMatch(f -> Objects.equals(old.path(f).asText(null), item.path(f).asText(null)))) {
                    existing = old;
                    break;
                }
            }
            if (existing != null && childList != null) {
                merge(((ObjectNode) existing).withArray(childList), item.path(childList), List.of("method", "path"), null);
            } else {
                if (existing != null) {
                    into.remove(indexOf(into, existing));
                }
                into.add(item.deepCopy());
            }
        }
    }

    private static int indexOf(ArrayNode array, JsonNode node) {
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == node) {
                return i;
            }
        }
        return -1;
    }

    // ---- deployment: records the request and moves the run to a final state as it is read

    private ObjectNode detail(String project, String appCode, String env) {
        String k = key(project, appCode, env);
        ObjectNode stored = s.store.get(DEPLOYMENT, k);
        if (stored != null) {
            return stored;
        }
        JsonNode app = app(project, appCode);
        JsonNode environment = Seed.find(app.path("environments"), "environmentCode", env);
        if (environment == null || !environment.has("deployment")) {
            return null;
        }
        JsonNode d = environment.path("deployment");
        ObjectNode detail = s.json.createObjectNode().put("projectCode", project).put("applicationCode", appCode).put("environmentCode", env);
        for (String f : List.of("deploymentCode", "branch", "commitId", "status", "type")) {
            detail.set(f, d.get(f));
        }
        detail.put("appVersion", s.seed.appVersion(app, null).path("number").asText()).put("codeBaseUrl", app.path("codebaseSourceUrl").asText(null));
        ObjectNode access = detail.putObject("instanceAccessInfo");
        access.set("environment", ((ObjectNode) environment.deepCopy()).put("projectCode", project).without("deployment"));
        access.set("routes", d.path("routes").deepCopy());
        s.store.put(DEPLOYMENT, k, detail);
        return detail;
    }

    private JsonNode deploymentDetail(Call c) {
        ObjectNode detail = detail(c.text("projectCode"), c.text("applicationCode"), c.text("environmentCode"));
        return detail == null ? null : detail.deepCopy();
    }

    private JsonNode upgradeDeployment(Call c) {
        String project = c.text("projectCode"), appCode = c.text("applicationCode"), env = c.text("environmentCode"), branch = c.text("branch");
        ObjectNode detail = detail(project, appCode, env);
        if (detail == null) {
            throw fail(NOT_FOUND, "no deployment of " + appCode + " in " + env + " yet: deploy it on the platform once first");
        }
        JsonNode app = app(project, appCode);
        if (branch == null || Seed.all(app.path("branches")).stream().noneMatch(b -> b.asText().equals(branch))) {
            throw fail(PARAM_ERROR, "unknown branch " + branch);
        }
        String deploymentCode = firstNonBlank(c.text("deploymentCode"), detail.path("deploymentCode").asText(null));
        String now = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        ObjectNode run = s.json.createObjectNode().put("projectCode", project).put("applicationCode", appCode).put("environmentCode", env)
                .put("deploymentCode", deploymentCode).put("type", detail.path("type").asText("IDE")).put("codeBaseUrl", detail.path("codeBaseUrl").asText(null))
                .put("status", "Waiting").put("branch", branch).put("commitId", sha(branch + "@" + s.store.next()))
                .put("name", appCode + "-" + env).put("gmtCreate", now).put("gmtModified", now)
                .put("creator", c.user().path("userName").asText()).put("modifier", c.user().path("userName").asText()).put("isDemo", false).put("reads", 0);
        run.putObject("instanceRuntimeInfo").put("workloadType", "Deployment").put("workloadName", appCode + "-" + env)
                .put("namespace", Seed.find(app.path("environments"), "environmentCode", env).path("namespace").asText(null)).put("targetSize", "1");
        s.store.put(RUN, key(project, appCode, env, deploymentCode), run);
        detail.put("status", "Running");
        return run.deepCopy().without("reads");
    }

    /** The first read finds the run Running, the next one Succeeded; the environment's detail then shows the new branch and commit. */
    private JsonNode deploymentRecord(Call c) {
        ObjectNode run = s.store.get(RUN, key(c.text("projectCode"), c.text("applicationCode"), c.text("environmentCode"), c.text("deploymentCode")));
        if (run == null) {
            throw fail(NOT_FOUND, "no deployment record " + c.text("deploymentCode"));
        }
        synchronized (run) {
            int reads = run.path("reads").asInt() + 1;
            run.put("reads", reads).put("status", reads == 1 ? "Running" : "Succeeded")
                    .put("gmtModified", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            if (reads > 1) {
                ObjectNode detail = detail(c.text("projectCode"), c.text("applicationCode"), c.text("environmentCode"));
                detail.put("status", "Succeeded").put("branch", run.path("branch").asText()).put("commitId", run.path("commitId").asText());
            }
            return run.deepCopy().without("reads");
        }
    }
}
