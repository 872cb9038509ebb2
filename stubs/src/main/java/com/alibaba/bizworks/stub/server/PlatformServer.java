// Stands in for the platform's HTTP server: a small working replacement that answers every path the plug-in's
// Retrofit clients call (sync/infra/*/client), from a seed file and an in-memory store.
package com.alibaba.bizworks.stub.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

/**
 * Every call is a POST with a JSON body; every reply is HTTP 200 with {success, code, message, data} (lists as
 * data:{totalCount, items}), except an unknown path (404) or verb (405). Usage: {@code PlatformServer <port> [seed.json]}.
 */
public class PlatformServer {
    public static final String TOKEN_HEADER = "x-bw-us-auth-personal-access-token";
    public static final String OK = "BWE_00000200";
    public static final String SYSTEM_ERROR = "BWE_00000000";
    public static final String PARAM_ERROR = "BWE_00000001";
    public static final String AUTH_ERROR = "BWE_01000401";
    public static final String NOT_FOUND = "BWE_03050000";
    /** The stats client sends no token. */
    static final Set<String> OPEN_PATHS = Set.of("/modelCenter/v1/actionStats/report");
    static final String META = "meta", APP_EXT = "appServiceExt", BIZ_EXT = "bizCapServiceExt", APIM = "apim",
            HISTORY = "batchHistory", REVISION = "revision", DEPLOYMENT = "deployment", RUN = "deploymentRun", STATS = "stats";

    final ObjectMapper json = new ObjectMapper();
    final Seed seed;
    final Store store = new Store();
    final Map<String, Route> routes = new LinkedHashMap<>();
    private final int requestedPort;
    private HttpServer http;
    private ExecutorService executor;

    /** One call: its path, body (an empty object when none was sent) and the signed-in seed user (null on open paths). */
    record Call(String path, JsonNode body, JsonNode user) {
        String text(String field) {
            return body.path(field).asText(null);
        }
    }

    interface Route {
        /** Returns the reply's data: a JsonNode (null for none) or a {@link Page}. */
        Object handle(Call call) throws Exception;
    }

    record Page(List<? extends JsonNode> items, long totalCount) {
    }

    static class Failure extends RuntimeException {
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public PlatformServer(int port, Seed seed) {
        this.requestedPort = port;
        this.seed = seed;
        PlatformRoutes.register(this);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seedPath = args.length > 1 ? Path.of(args[1]) : null;
        PlatformServer server = new PlatformServer(port, Seed.load(new ObjectMapper(), seedPath)).start();
        System.out.println("platform server listening on http://127.0.0.1:" + server.port());
        Thread.currentThread().join();
    }

    public synchronized PlatformServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "platform-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    /** The bound port (the free port chosen when 0 was asked for). */
    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Route route = routes.get(path);
        ObjectNode reply = json.createObjectNode();
        int status = 200;
        try {
            if (route == null) {
                status = 404;
                throw new Failure(NOT_FOUND, "no such path: " + path);
            }
            if (!"POST".equals(exchange.getRequestMethod())) {
                status = 405;
                throw new Failure(PARAM_ERROR, "only POST is served");
            }
            byte[] raw = exchange.getRequestBody().readAllBytes();
            JsonNode body = raw.length == 0 ? json.createObjectNode() : json.readTree(raw);
            JsonNode user = null;
            if (!OPEN_PATHS.contains(path)) {
                user = seed.userByToken(exchange.getRequestHeaders().getFirst(TOKEN_HEADER));
                if (user == null) {
                    throw new Failure(AUTH_ERROR, "personal access token missing or not valid");
                }
            }
            Object data = route.handle(new Call(path, body == null || body.isNull() ? json.createObjectNode() : body, user));
            reply.put("success", true).put("code", OK).put("message", "success");
            if (data instanceof Page page) {
                reply.putObject("data").put("totalCount", page.totalCount()).putArray("items").addAll(page.items());
            } else {
                reply.set("data", (JsonNode) data);
            }
        } catch (Failure f) {
            reply.put("success", false).put("code", f.code).put("message", f.getMessage()).putNull("data");
        } catch (IOException e) {
            reply.put("success", false).put("code", PARAM_ERROR).put("message", "body is not JSON: " + e.getMessage()).putNull("data");
        } catch (Exception e) {
            reply.put("success", false).put("code", SYSTEM_ERROR).put("message", String.valueOf(e)).putNull("data");
        } finally {
            byte[] out = json.writeValueAsBytes(reply);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
            exchange.sendResponseHeaders(status, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
            System.out.println("[platform-server] POST " + path + " -> " + status + " " + reply.path("code").asText());
        }
    }

    // ---- helpers shared by the routes

    static Failure fail(String code, String message) {
        return new Failure(code, message);
    }

    /** The page the request asks for (pageNumber from 1, pageSize; all when no size); totalCount counts every match. */
    static Page page(List<? extends JsonNode> all, JsonNode body) {
        int size = body.path("pageSize").asInt(0);
        if (size <= 0) {
            return new Page(all, all.size());
        }
        int from = Math.min(all.size(), (Math.max(1, body.path("pageNumber").asInt(1)) - 1) * size);
        return new Page(all.subList(from, Math.min(all.size(), from + size)), all.size());
    }

    static boolean same(JsonNode node, String field, String value) {
        return Objects.equals(node.path(field).asText(null), value);
    }

    static Predicate<ObjectNode> matches(String... fieldValuePairs) {
        return node -> {
            for (int i = 0; i < fieldValuePairs.length; i += 2) {
                if (fieldValuePairs[i + 1] != null && !same(node, fieldValuePairs[i], fieldValuePairs[i + 1])) {
                    return false;
                }
            }
            return true;
        };
    }

    static String key(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part).append('|');
        }
        return sb.toString();
    }

    /** "http://www.{tenant}.com/{projectCode}/{KIND}/{module}/..." → the path segment at index i, or null. */
    static String namespaceSegment(String namespace, int i) {
        if (namespace == null || namespace.isBlank()) {
            return null;
        }
        try {
            String[] segments = URI.create(namespace).getPath().replaceFirst("^/", "").split("/");
            return i < segments.length && !segments[i].isEmpty() ? segments[i] : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String firstNonBlank(String... values) {
        for (String v : values) {
            if (v != null && !v.isBlank()) {
                return v;
            }
        }
        return null;
    }

    /** A short commit hash computed from the given text. */
    static String sha(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(digest).substring(0, 10);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    ObjectNode userDto(JsonNode user) {
        ObjectNode dto = json.createObjectNode();
        if (user != null) {
            dto.put("prefixName", user.path("loginAccount").asText(null)).put("tenantId", seed.tenant().path("tenantId").asText(null))
                    .put("userId", user.path("userId").asText(null)).put("userName", user.path("userName").asText(null));
        }
        return dto;
    }

    List<ObjectNode> objects(JsonNode array) {
        List<ObjectNode> result = new ArrayList<>();
        if (array != null && array.isArray()) {
            array.forEach(n -> {
                if (n.isObject()) {
                    result.add((ObjectNode) n);
                }
            });
        }
        return result;
    }

    ArrayNode array(List<? extends JsonNode> nodes) {
        return json.createArrayNode().addAll(nodes);
    }
}
