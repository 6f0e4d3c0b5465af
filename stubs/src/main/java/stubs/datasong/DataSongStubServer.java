/*
 * Routes each request by its first path segment after an optional "datasong" prefix, and works on
 * maps held in memory that one synchronized handler guards, so requests run one at a time.
 * Failures are thrown as Reply and sent as JSON with HTTP 200 and the status inside the body; the
 * one exception is a missing file on a stream or preview path, which uses 700 as the HTTP code.
 * Record writes and every file call create the database and table they name, while searches, pulls
 * and reads of a missing table see an empty one. A pull copies its matches into a queue when it
 * starts, and each later call takes up to batchSize of them; the first empty batch drops the pull.
 */
package stubs.datasong;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * STAND-IN, not DataSong itself: a small in-memory DataSong server for tests and the README
 * example. It listens on 127.0.0.1 and serves, under /datasong/ or the bare path, the HTTP calls the
 * client library makes: settingService (databases and tables with their schema), dataService
 * (records: save, get, delete, clear, search with statistics), pullService (a search read in
 * batches), and file/ and fileService/ (files kept in memory). JSON replies carry {status, info}
 * with the DataSong status codes. Start it with {@code start(0)} for a free port, or from the
 * command line with the port as the only argument.
 */
public final class DataSongStubServer {
    static final int OK = 200;
    static final int PARAM_ERROR = 600;
    static final int OPERATE_SUPPORT_ERROR = 606;
    static final int FILE_NOT_EXIST_ERROR = 700;
    static final int DATA_NOT_EXIST_ERROR = 701;
    static final int DATABASE_NOT_EXIST_ERROR = 702;
    static final int TABLE_NOT_EXIST_ERROR = 703;
    static final int TABLE_EXIST_ERROR = 704;
    static final int DATABASE_EXIST_ERROR = 705;
    static final int IO_ERROR = 707;

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private final HttpServer server;
    private final Map<String, Map<String, Table>> databases = new HashMap<>();
    private final Map<String, Deque<ObjectNode>> pulls = new HashMap<>();
    private final Map<String, Integer> pullBatchSizes = new HashMap<>();

    private static final class Table {
        ObjectNode schema;
        final Map<String, ObjectNode> records = new LinkedHashMap<>();
        final Map<String, StoredFile> files = new LinkedHashMap<>();
    }

    private static final class StoredFile {
        String name;
        byte[] bytes;
        boolean deleted;
    }

    /** A reply with a DataSong status, sent as JSON. */
    private static final class Reply extends Exception {
        final int status;

        Reply(int status, String info) {
            super(info);
            this.status = status;
        }
    }

    private DataSongStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free one. */
    public static DataSongStubServer start(int port) throws IOException {
        return new DataSongStubServer(port);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        DataSongStubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("DataSong stand-in listening on http://127.0.0.1:" + stub.getPort() + "/datasong/");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            List<String> path = new ArrayList<>();
            for (String segment : exchange.getRequestURI().getRawPath().substring(1).split("/", -1)) {
                path.add(URLDecoder.decode(segment, "UTF-8"));
            }
            if (!path.isEmpty() && "datasong".equals(path.get(0))) {
                path.remove(0);
            }
            String method = exchange.getRequestMethod();
            byte[] body = readAll(exchange.getRequestBody());
            String service = path.isEmpty() ? "" : path.get(0);
            ObjectNode reply;
            if ("settingService".equals(service)) {
                reply = setting(method, path, body);
            } else if ("dataService".equals(service)) {
                reply = data(method, path, body);
            } else if ("pullService".equals(service)) {
                reply = pull(method, path, body);
            } else if ("file".equals(service) || "fileService".equals(service)) {
                reply = file(exchange, method, path, body);
                if (reply == null) {
                    return;
                }
            } else {
                throw new Reply(OPERATE_SUPPORT_ERROR, "unknown service [" + service + "]");
            }
            reply.put("status", OK);
            if (!reply.has("info")) {
                reply.put("info", method + " success");
            }
            send(exchange, 200, reply);
        } catch (Reply e) {
            ObjectNode reply = MAPPER.createObjectNode().put("status", e.status).put("info", e.getMessage());
            send(exchange, 200, reply);
        } catch (Exception e) {
            ObjectNode reply = MAPPER.createObjectNode().put("status", OPERATE_SUPPORT_ERROR).put("info", String.valueOf(e.getMessage()));
            send(exchange, 200, reply);
        }
    }

    private ObjectNode setting(String method, List<String> path, byte[] body) throws Reply, IOException {
        String db = segment(path, 1);
        if (path.size() == 2) {
            if ("PUT".equals(method)) {
                if (databases.containsKey(db)) {
                    throw new Reply(DATABASE_EXIST_ERROR, "database [" + db + "] exists");
                }
                databases.put(db, new LinkedHashMap<>());
            } else if (databases.remove(db) == null) {
                throw new Reply(DATABASE_NOT_EXIST_ERROR, "database [" + db + "] does not exist");
            }
            return MAPPER.createObjectNode();
        }
        String tableName = segment(path, 2);
        Map<String, Table> tables = databases.get(db);
        if (tables == null) {
            throw new Reply(DATABASE_NOT_EXIST_ERROR, "database [" + db + "] does not exist");
        }
        if ("PUT".equals(method)) {
            if (tables.containsKey(tableName)) {
                throw new Reply(TABLE_EXIST_ERROR, "table [" + tableName + "] exists");
            }
            Table table = new Table();
            table.schema = (ObjectNode) MAPPER.readTree(body);
            tables.put(tableName, table);
        } else if (tables.remove(tableName) == null) {
            throw new Reply(TABLE_NOT_EXIST_ERROR, "table [" + tableName + "] does not exist");
        }
        return MAPPER.createObjectNode();
    }

    private ObjectNode data(String method, List<String> path, byte[] body) throws Exception {
        boolean ref = path.size() > 3 && "_ref".equals(path.get(path.size() - 1));
        if (ref) {
            path = path.subList(0, path.size() - 1);
        }
        String db = segment(path, 1);
        String tableName = segment(path, 2);
        ObjectNode reply = MAPPER.createObjectNode();
        if ("PUT".equals(method)) {
            Table table = table(db, tableName, true);
            JsonNode sent = MAPPER.readTree(body);
            ArrayNode ids = reply.putArray("ids");
            for (JsonNode record : sent.isArray() ? sent : MAPPER.createArrayNode().add(sent)) {
                ObjectNode stored = ((ObjectNode) record).deepCopy();
                String id = stored.path("_id").asText("");
                if (id.isEmpty() || stored.get("_id").isNull()) {
                    id = UUID.randomUUID().toString().replace("-", "");
                }
                stored.put("_id", id);
                table.records.put(id, stored);
                ids.add(id);
            }
            return reply;
        }
        Table table = table(db, tableName, false);
        if ("POST".equals(method)) {
            JsonNode request = MAPPER.readTree(body);
            List<ObjectNode> matched = DataSongSearch.filterAndSort(records(table), request);
            int start = request.path("start").asInt(0);
            int size = request.path("size").asInt(200);
            ArrayNode items = reply.put("total", matched.size()).putArray("items");
            for (int i = start; i >= 0 && i < matched.size() && i - start < size; i++) {
                ObjectNode record = DataSongSearch.project(matched.get(i), request.path("columns"));
                items.addObject().put("source", (ref ? withRefs(db, table, record) : record).toString());
            }
            JsonNode statistic = request.path("statistic");
            if (!statistic.isMissingNode() && !statistic.isNull()) {
                reply.set("statistic", DataSongSearch.statistics(statistic, matched));
            }
            return reply;
        }
        if (path.size() == 3 && "DELETE".equals(method)) {
            table.records.clear();
            return reply;
        }
        List<String> ids = Arrays.asList(segment(path, 3).split(","));
        if ("GET".equals(method)) {
            ObjectNode sources = reply.putObject("sources");
            for (String id : ids) {
                ObjectNode record = table.records.get(id);
                if (record != null) {
                    sources.put(id, (ref ? withRefs(db, table, record) : record).toString());
                }
            }
        } else {
            long deleted = 0;
            for (String id : ids) {
                if (table.records.remove(id) != null) {
                    deleted++;
                }
            }
            reply.put("successRows", deleted);
        }
        return reply;
    }

    private ObjectNode pull(String method, List<String> path, byte[] body) throws Exception {
        ObjectNode reply = MAPPER.createObjectNode();
        if ("POST".equals(method)) {
            JsonNode request = MAPPER.readTree(body);
            Deque<ObjectNode> queue = new ArrayDeque<>();
            for (ObjectNode record : DataSongSearch.filterAndSort(records(table(segment(path, 1), segment(path, 2), false)), request)) {
                queue.add(DataSongSearch.project(record, request.path("columns")));
            }
            String pullId = UUID.randomUUID().toString().replace("-", "");
            pulls.put(pullId, queue);
            pullBatchSizes.put(pullId, request.path("batchSize").asInt(1000));
            return reply.put("pullId", pullId);
        }
        String pullId = segment(path, 1);
        Deque<ObjectNode> queue = pulls.get(pullId);
        if (queue == null) {
            throw new Reply(DATA_NOT_EXIST_ERROR, "pull [" + pullId + "] does not exist");
        }
        ArrayNode items = reply.putArray("items");
        for (int i = 0; i < pullBatchSizes.get(pullId) && !queue.isEmpty(); i++) {
            items.addObject().put("source", queue.poll().toString());
        }
        if (items.size() == 0) {
            pulls.remove(pullId);
        }
        return reply;
    }

    /** Returns null when it has sent the file's bytes itself. */
    private ObjectNode file(HttpExchange exchange, String method, List<String> path, byte[] body) throws Exception {
        ObjectNode reply = MAPPER.createObjectNode();
        boolean stream = "stream".equals(segment(path, 1)) || "preview".equals(segment(path, 1));
        int at = stream ? 2 : 1;
        String db = segment(path, at);
        String tableName = segment(path, at + 1);
        String id = path.size() > at + 2 ? path.get(at + 2) : null;
        if ("POST".equals(method) || "PUT".equals(method)) {
            StoredFile file = "POST".equals(method) ? multipartFile(exchange, body) : localFile(new String(body, StandardCharsets.UTF_8));
            if (id == null) {
                id = UUID.randomUUID().toString().replace("-", "");
            }
            table(db, tableName, true).files.put(id, file);
            return reply.put("_id", id);
        }
        Map<String, StoredFile> files = table(db, tableName, true).files;
        StoredFile file = files.get(id);
        if (file == null || file.deleted) {
            Reply missing = new Reply(FILE_NOT_EXIST_ERROR, "file [" + id + "] does not exist");
            if (stream) {
                send(exchange, FILE_NOT_EXIST_ERROR, MAPPER.createObjectNode().put("status", missing.status).put("info", missing.getMessage()));
                return null;
            }
            throw missing;
        }
        if ("DELETE".equals(method)) {
            if ("_permanent".equals(segment(path, at + 3))) {
                files.remove(id);
            } else {
                file.deleted = true;
            }
            return reply;
        }
        if (!stream) {
            String query = exchange.getRequestURI().getRawQuery();
            String localPath = URLDecoder.decode(query.substring(query.indexOf("localPath=") + "localPath=".length()), "UTF-8");
            Files.write(Paths.get(localPath), file.bytes);
            return reply;
        }
        String disposition = ("preview".equals(segment(path, 1)) ? "inline" : "attachment") + "; filename=\"" + file.name + "\"";
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("Content-Disposition",
                new String(disposition.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1));
        exchange.sendResponseHeaders(200, file.bytes.length == 0 ? -1 : file.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(file.bytes);
        }
        return null;
    }

    /** The part named "file" of a multipart/form-data body. */
    private static StoredFile multipartFile(HttpExchange exchange, byte[] body) throws Reply {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundaryValue = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0];
        byte[] boundary = ("--" + boundaryValue.replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, headersEnd);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            if (headers.contains("name=\"file\"")) {
                StoredFile file = new StoredFile();
                int nameAt = headers.indexOf("filename=\"");
                file.name = nameAt < 0 ? "file" : headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
                file.bytes = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                return file;
            }
            start = next;
        }
        throw new Reply(PARAM_ERROR, "no multipart part named file");
    }

    /** Reads a file on this machine's disk, which the stand-in shares with its client. */
    private static StoredFile localFile(String localPath) throws Reply {
        StoredFile file = new StoredFile();
        try {
            file.bytes = Files.readAllBytes(Paths.get(localPath));
        } catch (IOException e) {
            throw new Reply(IO_ERROR, "cannot read [" + localPath + "]");
        }
        file.name = Paths.get(localPath).getFileName().toString();
        return file;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }

    /** The table; writes create it and its database, reads of a missing one see it empty. */
    private Table table(String db, String tableName, boolean create) {
        Map<String, Table> tables = databases.get(db);
        if (tables == null) {
            if (!create) {
                return new Table();
            }
            tables = new LinkedHashMap<>();
            databases.put(db, tables);
        }
        Table table = tables.get(tableName);
        if (table == null) {
            table = new Table();
            if (create) {
                tables.put(tableName, table);
            }
        }
        return table;
    }

    private static List<ObjectNode> records(Table table) {
        return new ArrayList<>(table.records.values());
    }

    /** The record with each reference column's ids replaced by the records they name. */
    private ObjectNode withRefs(String db, Table table, ObjectNode record) {
        if (table.schema == null) {
            return record;
        }
        ObjectNode copy = record.deepCopy();
        for (JsonNode column : table.schema.path("columns")) {
            String name = column.path("name").asText();
            JsonNode value = copy.get(name);
            if (!column.hasNonNull("refTable") || value == null || value.isNull()) {
                continue;
            }
            Table refTable = table(db, column.get("refTable").asText(), false);
            if (value.isArray()) {
                ArrayNode refs = MAPPER.createArrayNode();
                for (JsonNode id : value) {
                    refs.add(refTable.records.get(id.asText()));
                }
                copy.set(name, refs);
            } else if (refTable.records.containsKey(value.asText())) {
                copy.set(name, refTable.records.get(value.asText()));
            }
        }
        return copy;
    }

    private static String segment(List<String> path, int index) {
        return index < path.size() ? path.get(index) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, ObjectNode reply) throws IOException {
        byte[] bytes = MAPPER.writeValueAsBytes(reply);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
