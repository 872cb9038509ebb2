// Stands in for the platform server's reference data: projects, applications, modules, environments, users, read from a seed file.
package com.alibaba.bizworks.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/** The seed file's tree with the look-ups the handlers need. The shipped seed is the resource {@value #RESOURCE}. */
public class Seed {
    public static final String RESOURCE = "/bizworks-platform-seed.json";

    final JsonNode root;

    Seed(JsonNode root) {
        this.root = root;
    }

    /** Reads the seed from a file, or the shipped resource when path is null. */
    public static Seed load(ObjectMapper json, Path path) throws IOException {
        if (path != null) {
            return new Seed(json.readTree(Files.readAllBytes(path)));
        }
        try (InputStream in = Seed.class.getResourceAsStream(RESOURCE)) {
            if (in == null) {
                throw new IOException("seed resource missing: " + RESOURCE);
            }
            return new Seed(json.readTree(in));
        }
    }

    JsonNode server() {
        return root.path("server");
    }

    JsonNode tenant() {
        return root.path("tenant");
    }

    /** The user whose personal access token this is, or null for a blank or unknown token. */
    JsonNode userByToken(String token) {
        if (token == null || token.isBlank()) {
            return null;
        }
        for (JsonNode user : root.path("users")) {
            if (token.equals(user.path("token").asText())) {
                return user;
            }
        }
        return null;
    }

    List<JsonNode> projects() {
        return all(root.path("projects"));
    }

    JsonNode project(String projectCode) {
        return find(root.path("projects"), "projectCode", projectCode);
    }

    /** The applications of a project (all when projectCode is null). */
    List<JsonNode> applications(String projectCode) {
        List<JsonNode> result = new ArrayList<>();
        for (JsonNode app : root.path("applications")) {
            if (projectCode == null || projectCode.equals(app.path("projectCode").asText())) {
                result.add(app);
            }
        }
        return result;
    }

    JsonNode application(String projectCode, String applicationCode) {
        return find(applications(projectCode), "applicationCode", applicationCode);
    }

    /** The version entry of an application; with a null number, the last one listed (the newest). */
    JsonNode appVersion(JsonNode app, String number) {
        if (app == null) {
            return null;
        }
        List<JsonNode> versions = all(app.path("versions"));
        if (number == null) {
            return versions.isEmpty() ? null : versions.get(versions.size() - 1);
        }
        return find(versions, "number", number);
    }

    /**
     * Modules ("domains" or "businessCapabilities") bound to the application versions of a project; app and
     * appVersion narrow the search when not null.
     */
    List<ObjectNode> modules(String field, String projectCode, String applicationCode, String appVersion) {
        List<ObjectNode> result = new ArrayList<>();
        for (JsonNode app : applications(projectCode)) {
            if (applicationCode != null && !applicationCode.equals(app.path("applicationCode").asText())) {
                continue;
            }
            for (JsonNode version : app.path("versions")) {
                if (appVersion != null && !appVersion.equals(version.path("number").asText())) {
                    continue;
                }
                for (JsonNode module : version.path(field)) {
                    if (result.stream().noneMatch(m -> m.path("name").equals(module.path("name"))
                            && m.path("version").equals(module.path("version")))) {
                        result.add((ObjectNode) module);
                    }
                }
            }
        }
        return result;
    }

    static List<JsonNode> all(JsonNode array) {
        List<JsonNode> result = new ArrayList<>();
        array.forEach(result::add);
        return result;
    }

    static JsonNode find(Iterable<JsonNode> nodes, String field, String value) {
        for (JsonNode node : nodes) {
            if (Objects.equals(value, node.path(field).asText(null))) {
                return node;
            }
        }
        return null;
    }
}
