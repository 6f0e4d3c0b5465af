package stubs.datasong;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * STAND-IN, not DataSong itself: the search and statistic part of the stand-in DataSong server.
 * It evaluates the conditions, sort, paging and statistics of a search request over records kept
 * as JSON objects.
 */
final class DataSongSearch {
    static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final JsonNodeFactory NODES = JsonNodeFactory.instance;

    private DataSongSearch() {
    }

    /** The kind of a condition, from its "NAME" or "name" property. */
    static String name(JsonNode condition) {
        JsonNode name = condition.has("NAME") ? condition.get("NAME") : condition.get("name");
        return name == null ? "" : name.asText().toLowerCase();
    }

    /** The records that match the request's condition, sorted as it asks. */
    static List<ObjectNode> filterAndSort(List<ObjectNode> records, JsonNode request) {
        JsonNode condition = request.path("search");
        List<ObjectNode> result = new ArrayList<>();
        for (ObjectNode record : records) {
            if (condition.isMissingNode() || condition.isNull() || matches(condition, record)) {
                result.add(record);
            }
        }
        JsonNode sort = request.path("sort");
        if (sort.isObject() && sort.size() > 0) {
            Comparator<ObjectNode> comparator = (a, b) -> 0;
            for (Iterator<Map.Entry<String, JsonNode>> it = sort.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> entry = it.next();
                String column = entry.getKey();
                boolean desc = "desc".equalsIgnoreCase(entry.getValue().asText());
                comparator = comparator.thenComparing((a, b) -> {
                    JsonNode x = value(a, column);
                    JsonNode y = value(b, column);
                    if (x == null || y == null) {
                        return x == y ? 0 : (x == null ? 1 : -1);
                    }
                    return desc ? compare(y, x) : compare(x, y);
                });
            }
            result.sort(comparator);
        }
        return result;
    }

    /** Keeps only the asked columns, and _id. */
    static ObjectNode project(ObjectNode record, JsonNode columns) {
        if (!columns.isArray() || columns.size() == 0) {
            return record;
        }
        ObjectNode projected = NODES.objectNode();
        projected.set("_id", record.get("_id"));
        for (JsonNode column : columns) {
            if (record.has(column.asText())) {
                projected.set(column.asText(), record.get(column.asText()));
            }
        }
        return projected;
    }

    static JsonNode value(JsonNode record, String column) {
        JsonNode value = record.get(column);
        return value == null || value.isNull() ? null : value;
    }

    static boolean matches(JsonNode condition, JsonNode record) {
        String name = name(condition);
        if ("bool".equals(name)) {
            for (JsonNode must : condition.path("must")) {
                if (!matches(must, record)) {
                    return false;
                }
            }
            for (JsonNode mustNot : condition.path("must_not")) {
                if (matches(mustNot, record)) {
                    return false;
                }
            }
            JsonNode should = condition.path("should");
            if (should.isArray() && should.size() > 0) {
                for (JsonNode one : should) {
                    if (matches(one, record)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
        JsonNode value = value(record, condition.path("column").asText());
        if (value == null) {
            return false;
        }
        if (value.isArray()) {
            for (JsonNode element : value) {
                if (matchesValue(name, condition, element)) {
                    return true;
                }
            }
            return false;
        }
        return matchesValue(name, condition, value);
    }

    private static boolean matchesValue(String name, JsonNode condition, JsonNode value) {
        JsonNode expected = condition.get("value");
        switch (name) {
            case "term":
            case "graph_term":
                if (expected != null && expected.isArray()) {
                    for (JsonNode one : expected) {
                        if (compare(value, one) == 0) {
                            return true;
                        }
                    }
                    return false;
                }
                return expected != null && compare(value, expected) == 0;
            case "wildcard":
            case "graph_wildcard":
                return wildcard(expected.asText()).matcher(value.asText()).matches();
            case "prefix":
                return value.asText().startsWith(expected.asText());
            case "range":
            case "graph_range":
                JsonNode from = condition.get("from");
                JsonNode to = condition.get("to");
                return (from == null || from.isNull() || compare(value, from) >= 0)
                        && (to == null || to.isNull() || compare(value, to) <= 0);
            default:
                throw new IllegalArgumentException("unsupported condition [" + name + "]");
        }
    }

    /** % and * stand for any run of characters, ? for one character. */
    private static Pattern wildcard(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            if (c == '%' || c == '*') {
                regex.append(".*");
            } else if (c == '?') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    /** Numbers compare by value, everything else by its text. */
    static int compare(JsonNode a, JsonNode b) {
        if (a.isNumber() && b.isNumber()) {
            return Double.compare(a.asDouble(), b.asDouble());
        }
        return a.asText().compareTo(b.asText());
    }

    /** Each statistic's result under its alias, over all the matched records. */
    static ObjectNode statistics(JsonNode conditions, List<ObjectNode> records) throws ParseException {
        ObjectNode result = NODES.objectNode();
        if (conditions.isObject()) {
            ArrayNode single = NODES.arrayNode();
            conditions = single.add(conditions);
        }
        for (JsonNode condition : conditions) {
            String alias = condition.hasNonNull("alias") ? condition.get("alias").asText() : condition.path("column").asText();
            result.set(alias, statistic(condition, records));
        }
        return result;
    }

    private static JsonNode statistic(JsonNode condition, List<ObjectNode> records) throws ParseException {
        String name = name(condition);
        String column = condition.path("column").asText(null);
        switch (name) {
            case "count":
                long count = 0;
                for (ObjectNode record : records) {
                    if (column == null || value(record, column) != null) {
                        count++;
                    }
                }
                return NODES.numberNode(count);
            case "avg":
            case "min":
            case "max":
            case "sum":
            case "metric":
                return metric(name, numbers(records, column));
            case "term":
            case "range":
            case "daterange":
            case "daterangeavgstatistic":
                return buckets(name, condition, records);
            default:
                throw new IllegalArgumentException("unsupported statistic [" + name + "]");
        }
    }

    private static List<Double> numbers(List<ObjectNode> records, String column) {
        List<Double> numbers = new ArrayList<>();
        for (ObjectNode record : records) {
            JsonNode value = value(record, column);
            if (value != null && value.isNumber()) {
                numbers.add(value.asDouble());
            }
        }
        return numbers;
    }

    private static JsonNode metric(String name, List<Double> numbers) {
        if (numbers.isEmpty()) {
            return NODES.nullNode();
        }
        double sum = 0;
        double squares = 0;
        double min = Double.MAX_VALUE;
        double max = -Double.MAX_VALUE;
        for (double n : numbers) {
            sum += n;
            squares += n * n;
            min = Math.min(min, n);
            max = Math.max(max, n);
        }
        double avg = sum / numbers.size();
        switch (name) {
            case "avg":
                return NODES.numberNode(avg);
            case "min":
                return NODES.numberNode(min);
            case "max":
                return NODES.numberNode(max);
            case "sum":
                return NODES.numberNode(sum);
            default:
                double variance = squares / numbers.size() - avg * avg;
                double deviation = Math.sqrt(variance);
                ObjectNode all = NODES.objectNode();
                all.put("count", numbers.size()).put("min", min).put("max", max).put("avg", avg).put("sum", sum)
                        .put("sum_of_squares", squares).put("variance", variance).put("std_deviation", deviation);
                all.putObject("std_deviation_bounds").put("upper", avg + 2 * deviation).put("lower", avg - 2 * deviation);
                return all;
        }
    }

    /**
     * Buckets of the column's values: by term, by numeric interval or by date interval. Each
     * bucket has its key, its count and the result of each child statistic; a date bucket with an
     * averaged column also has "avg".
     */
    private static JsonNode buckets(String name, JsonNode condition, List<ObjectNode> records) throws ParseException {
        String column = condition.path("column").asText();
        Map<String, JsonNode> keys = new LinkedHashMap<>();
        Map<String, List<ObjectNode>> groups = new LinkedHashMap<>();
        for (ObjectNode record : records) {
            JsonNode value = value(record, column);
            if (value == null) {
                continue;
            }
            JsonNode key;
            if ("term".equals(name)) {
                key = value;
            } else if ("range".equals(name)) {
                long interval = condition.path("interval").asLong(1);
                key = NODES.numberNode(Math.floor(value.asDouble() / interval) * interval);
            } else {
                key = NODES.textNode(dateBucket(value, condition.path("interval").asText("Day")));
            }
            keys.putIfAbsent(key.asText(), key);
            groups.computeIfAbsent(key.asText(), k -> new ArrayList<>()).add(record);
        }
        List<ObjectNode> buckets = new ArrayList<>();
        int minCount = condition.path("minTermCount").asInt(1);
        for (Map.Entry<String, List<ObjectNode>> group : groups.entrySet()) {
            if (group.getValue().size() < minCount) {
                continue;
            }
            ObjectNode bucket = NODES.objectNode();
            bucket.set("key", keys.get(group.getKey()));
            bucket.put("count", group.getValue().size());
            if (condition.hasNonNull("children")) {
                bucket.setAll(statistics(condition.get("children"), group.getValue()));
            }
            if (condition.hasNonNull("avgColumn")) {
                bucket.set("avg", metric("avg", numbers(group.getValue(), condition.get("avgColumn").asText())));
            }
            buckets.add(bucket);
        }
        boolean byCount = condition.path("orderbyCount").asBoolean(false);
        JsonNode order = condition.hasNonNull("sortOrder") ? condition.get("sortOrder") : condition.path("sort");
        boolean desc = "desc".equalsIgnoreCase(order.asText());
        buckets.sort((a, b) -> {
            int c = byCount ? Long.compare(a.get("count").asLong(), b.get("count").asLong()) : compare(a.get("key"), b.get("key"));
            return desc ? -c : c;
        });
        ArrayNode result = NODES.arrayNode();
        result.addAll(buckets);
        return result;
    }

    /** The start of the interval the date falls in, written in DATE_FORMAT. */
    private static String dateBucket(JsonNode value, String interval) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
        Date date = value.isNumber() ? new Date(value.asLong()) : format.parse(value.asText());
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        int[] fields = {Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY, Calendar.DAY_OF_MONTH, Calendar.MONTH};
        String[] intervals = {"Second", "Minute", "Hour", "Day", "Month", "Year"};
        int level = "Week".equals(interval) ? 3 : java.util.Arrays.asList(intervals).indexOf(interval);
        for (int i = 0; i <= level && i < fields.length; i++) {
            calendar.set(fields[i], fields[i] == Calendar.DAY_OF_MONTH ? 1 : 0);
        }
        if ("Week".equals(interval)) {
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        }
        return format.format(calendar.getTime());
    }
}
