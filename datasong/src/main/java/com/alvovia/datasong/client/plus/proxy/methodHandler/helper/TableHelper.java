/*
 * Translates between a table view and the data service, with the column metadata in
 * TableHeaderResponseData driving every step. getSearchRequest turns a TableSearchRequest's
 * paging, sort and per-column filters into a SearchDataRequest, with all conditions ANDed as must
 * clauses of one BoolSearchCondition. On the way out, formatResult turns each result row into a
 * map and rewrites date, select, split and nested columns for display. convertToSingleRowTable can
 * then pivot the first row into one entry per column. On the way in, saveformat reverses that
 * display formatting, and validateData checks each column's Rule, handing distinct checks to a
 * RuleCallback. The class holds no state.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler.helper;

import com.alvovia.datasong.client.plus.exception.DetException;
import com.alvovia.datasong.client.plus.model.RuleInfo;
import com.alvovia.datasong.client.plus.utils.CollectionUtils;
import com.alvovia.datasong.client.plus.utils.DateUtils;
import com.alvovia.datasong.client.plus.utils.ReflectUtils;
import com.alvovia.datasong.client.plus.utils.RegUtils;
import com.alvovia.datasong.client.plus.utils.StringUtils;
import com.alvovia.datasong.lib.common.SortOrder;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.BoolSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.ISearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.PrefixSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.RangeSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.WildcardSearchCondition;
import com.alvovia.templet.view.table.ComboboxData;
import com.alvovia.templet.view.table.TableField;
import com.alvovia.templet.view.table.TableFieldType;
import com.alvovia.templet.view.table.TableHeaderResponseData;
import com.alvovia.templet.view.table.TableSearchRequest;
import com.alvovia.templet.view.table.TableSearchType;
import com.alvovia.templet.view.table.TableSortType;
import com.alvovia.templet.view.table.TableViewType;
import com.alvovia.templet.view.validator.Rule;
import com.alvovia.templet.view.validator.ServerRuleType;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TableHelper {
    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private TableHelper() {
    }

    /**
     * Builds the request for one page. Type t is the entity type; it is used only by range
     * filters, to find the declared Java type of the field. otherCondition, when not null, becomes
     * one more must clause. Filter values arrive as lists: exact, like and prefix use only element
     * 0, and range uses elements 0 and 1 as its from and to bounds.
     */
    public static SearchDataRequest getSearchRequest(Type t, TableSearchRequest tableSearchRequest, TableHeaderResponseData headerData, ISearchCondition otherCondition)
            throws IOException, ParseException, ClassNotFoundException, NoSuchFieldException, DetException {
        SearchDataRequest sdr = new SearchDataRequest();
        Integer pageSize = tableSearchRequest.getPageSize();
        Integer pageNumber = tableSearchRequest.getPageNumber();
        // Page numbers start at 1: page 3 with size 20 gives start (3 - 1) * 20 = 40.
        Integer start = (pageNumber - 1) * pageSize;
        String sortField = tableSearchRequest.getSortField();
        TableSortType tableSortType = tableSearchRequest.getSortOrder();
        // Holds at most one sort column; the LinkedHashMap keeps insertion order for the request.
        LinkedHashMap<String, SortOrder> sortMap = new LinkedHashMap<>();
        if (sortField != null) {
            // Any sort order other than asc, including null, becomes DESC.
            sortMap.put(sortField, TableSortType.asc.equals(tableSortType) ? SortOrder.ASC : SortOrder.DESC);
        }
        sdr.setSize(pageSize);
        sdr.setStart(start);
        sdr.setSort(sortMap);
        BoolSearchCondition bsc = new BoolSearchCondition();
        if (otherCondition != null) {
            bsc.must(otherCondition);
        }
        // Raw cast so each filter value can be read as a List of values.
        Map<String, List> filter = (Map) tableSearchRequest.getFilter();
        Map<String, TableSearchType> searchTypeMap = tableSearchRequest.getSearchType();
        // A missing map is replaced by an empty one so the header fallback below can add entries
        // to it.
        if (searchTypeMap == null) {
            searchTypeMap = new HashMap<>();
        }
        // For each filtered column that the request left untyped, takes the search type from the
        // column header. A type given in the request always wins over the header's.
        if (headerData != null && filter != null) {
            List<TableField> cols = headerData.getCols();
            if (cols != null) {
                for (TableField tableField : cols) {
                    String field = tableField.getField();
                    TableSearchType tableSearchType = tableField.getSearchType();
                    if (searchTypeMap.get(field) == null && filter.get(field) != null) {
                        searchTypeMap.put(field, tableSearchType);
                    }
                }
            }
        }
        if (filter != null) {
            for (Map.Entry<String, List> entry : filter.entrySet()) {
                String field = entry.getKey();
                List valueList = entry.getValue();
                // A field with no search type from either the request or the header defaults to an
                // exact term match on its first value.
                if (searchTypeMap == null || searchTypeMap.get(field) == null || TableSearchType.exact.equals(searchTypeMap.get(field))) {
                    TermSearchCondition termSearchCondition = new TermSearchCondition();
                    termSearchCondition.setColumn(field);
                    termSearchCondition.setValue(valueList.get(0));
                    bsc.must(termSearchCondition);
                } else if (TableSearchType.like.equals(searchTypeMap.get(field))) {
                    WildcardSearchCondition isc = new WildcardSearchCondition();
                    isc.setColumn(field);
                    // Wraps the value in % on both sides, so the filter abc becomes %abc%, a
                    // contains match.
                    isc.setValue("%" + String.valueOf(valueList.get(0)) + "%");
                    bsc.must(isc);
                } else if (TableSearchType.prefix.equals(searchTypeMap.get(field))) {
                    PrefixSearchCondition prefixSearchCondition = new PrefixSearchCondition();
                    prefixSearchCondition.setColumn(field);
                    // The prefix value must be a String, or the cast throws ClassCastException.
                    prefixSearchCondition.setValue((String) valueList.get(0));
                    bsc.must(prefixSearchCondition);
                } else if (TableSearchType.range.equals(searchTypeMap.get(field))) {
                    // getDeclaredField sees only fields declared directly on the entity class, not
                    // inherited ones, and throws NoSuchFieldException for any other name.
                    Class aClass = ReflectUtils.getClass(t);
                    Field entityField = aClass.getDeclaredField(field);
                    Object fromObj = valueList.get(0);
                    // A range filter needs a list of two elements; a null bound leaves that side
                    // of the range open.
                    Object toObj = valueList.get(1);
                    RangeSearchCondition rangeSearchCondition = new RangeSearchCondition();
                    rangeSearchCondition.setColumn(field);
                    // Date bounds arrive as strings. DateUtils.getPattern chooses the parse
                    // pattern from the text itself, and text it cannot match raises DetException.
                    if (entityField.getType() == Date.class) {
                        String fromStr = (String) fromObj;
                        String toStr = (String) toObj;
                        if (fromStr != null) {
                            String pattern = DateUtils.getPattern(fromStr);
                            if (pattern == null) {
                                throw new DetException("the date " + fromStr + "can not find pattern");
                            } else {
                                Date date = DateUtils.parse(fromStr, pattern);
                                rangeSearchCondition.setFrom(date);
                            }
                        }
                        if (toStr != null) {
                            String pattern = DateUtils.getPattern(toStr);
                            if (pattern == null) {
                                throw new DetException("the date " + toStr + "can not find pattern");
                            } else {
                                Date date = DateUtils.parse(toStr, pattern);
                                rangeSearchCondition.setTo(date);
                            }
                        }
                    } else {
                        // Non-date bounds are passed to the condition exactly as received.
                        if (fromObj != null) {
                            rangeSearchCondition.setFrom(fromObj);
                        }
                        if (toObj != null) {
                            rangeSearchCondition.setTo(toObj);
                        }
                    }
                    bsc.must(rangeSearchCondition);
                }
            }
        }
        // The search is set only when at least one clause exists, so a request with no filters
        // carries no search condition.
        if (bsc.getMust() != null && bsc.getMust().size() > 0) {
            sdr.setSearch(bsc);
        }
        return sdr;
    }

    /**
     * Selects the columns that format and saveformat rewrite: date, datetime, time, time_no_s,
     * select, split, and any column with a parent. Returns an empty list when the header or its
     * columns are absent, which lets callers skip formatting.
     */
    private static <T> List<TableField> getNeedFormatTableField(TableHeaderResponseData tableHeaderResponseData) throws IOException {
        List<TableField> needFormatTableFields = new ArrayList<>();
        if (tableHeaderResponseData != null) {
            List<TableField> tableFields = tableHeaderResponseData.getCols();
            if (!CollectionUtils.isEmpty(tableFields)) {
                needFormatTableFields = tableFields.stream().filter(tableField -> {
                    if (TableFieldType.date.equals(tableField.getType()) || TableFieldType.datetime.equals(tableField.getType())
                            || TableFieldType.time.equals(tableField.getType()) || TableFieldType.time_no_s.equals(tableField.getType())) {
                        return true;
                    } else if (TableFieldType.select.equals(tableField.getType())) {
                        return true;
                    } else if (!StringUtils.isEmpty(tableField.getParent())) {
                        return true;
                    } else if (TableFieldType.split.equals(tableField.getType())) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList());
            }
        }
        return needFormatTableFields;
    }

    /**
     * Rewrites one row map in place for display. For a column with a parent, the value is first
     * copied from the parent object into the row under the column's own name. The parent may be a
     * map or a bean, which is converted to a map. The type-specific step that follows therefore
     * sees the flattened value. Columns of any other type keep their value.
     */
    private static void format(Object t, List<TableField> needFormatFields) throws Exception {
        Map map = (Map) t;
        for (TableField tableField : needFormatFields) {
            if (!StringUtils.isEmpty(tableField.getParent())) {
                Object obj = null;
                if (t instanceof Map) {
                    obj = ((Map) t).get(tableField.getParent());
                } else {
                    Field field = t.getClass().getField(tableField.getParent());
                    field.setAccessible(true);
                    obj = field.get(tableField.getParent());
                }
                if (obj != null) {
                    Map childMap = new HashMap<>();
                    if (obj instanceof Map) {
                        childMap = (Map) obj;
                    } else {
                        childMap = ReflectUtils.convertBean2MapWithNest(obj);
                    }
                    // The child value is written even when it is null, replacing any top-level
                    // value of the same name.
                    map.put(tableField.getField(), childMap.get(tableField.getField()));
                }
            }
            if (TableFieldType.date.equals(tableField.getType())) {
                Object dateObj = getValue(t, tableField);
                String dateStr = null;
                Date date = null;
                // An empty or null date is stored as null, and the loop moves on to the next
                // column.
                if (StringUtils.isEmpty(dateObj)) {
                    map.put(tableField.getField(), null);
                    continue;
                }
                if (dateObj instanceof Date) {
                    date = (Date) dateObj;
                } else {
                    // A value that is not a Date is parsed from its string form with the full
                    // pattern, down to milliseconds. For date columns, only the yyyy-MM-dd part is
                    // then shown.
                    date = DateUtils.parse(String.valueOf(dateObj), "yyyy-MM-dd HH:mm:ss.SSS");
                }
                dateStr = DateUtils.format(date, "yyyy-MM-dd");
                map.put(tableField.getField(), dateStr);
            } else if (TableFieldType.datetime.equals(tableField.getType())) {
                Object dateObj = getValue(t, tableField);
                String dateStr = null;
                Date date = null;
                if (StringUtils.isEmpty(dateObj)) {
                    map.put(tableField.getField(), null);
                } else {
                    if (dateObj instanceof Date) {
                        date = (Date) dateObj;
                    } else {
                        date = DateUtils.parse(String.valueOf(dateObj), "yyyy-MM-dd HH:mm:ss.SSS");
                    }
                    // Same handling as date, but the output keeps the time down to seconds.
                    dateStr = DateUtils.format(date, "yyyy-MM-dd HH:mm:ss");
                    map.put(tableField.getField(), dateStr);
                }
            } else if (TableFieldType.time.equals(tableField.getType())) {
                Object dateObj = getValue(t, tableField);
                String dateStr = null;
                Date date = null;
                if (StringUtils.isEmpty(dateObj)) {
                    map.put(tableField.getField(), null);
                } else {
                    if (dateObj instanceof Date) {
                        date = (Date) dateObj;
                    } else {
                        date = DateUtils.parse(String.valueOf(dateObj), "yyyy-MM-dd HH:mm:ss.SSS");
                    }
                    // Keeps only the time of day; the date part is dropped.
                    dateStr = DateUtils.format(date, "HH:mm:ss");
                    map.put(tableField.getField(), dateStr);
                }
            } else if (TableFieldType.time_no_s.equals(tableField.getType())) {
                Object dateObj = getValue(t, tableField);
                String dateStr = null;
                Date date = null;
                if (StringUtils.isEmpty(dateObj)) {
                    map.put(tableField.getField(), null);
                } else {
                    if (dateObj instanceof Date) {
                        date = (Date) dateObj;
                    } else {
                        date = DateUtils.parse(String.valueOf(dateObj), "yyyy-MM-dd HH:mm:ss.SSS");
                    }
                    // Keeps hours and minutes only, with seconds dropped.
                    dateStr = DateUtils.format(date, "HH:mm");
                    map.put(tableField.getField(), dateStr);
                }
            } else if (TableFieldType.select.equals(tableField.getType())) {
                // A select column becomes a map with id holding the raw value and label holding
                // the option text. label stays null when no option matches.
                Object value = getValue(t, tableField);
                Map comboMap = new HashMap<>();
                comboMap.put("id", value);
                comboMap.put("label", null);
                List<ComboboxData> options = tableField.getOption();
                if (options != null) {
                    for (ComboboxData comboboxData : options) {
                        Object id = comboboxData.getId();
                        // Matches when value and id are the same reference, which includes both
                        // being null, or when the value's string form equals the id. The second
                        // test can hold only for a String id. The first matching option wins.
                        if (id == value || (value != null && value.toString().equals(id))) {
                            comboMap.put("label", comboboxData.getLabel());
                            break;
                        }
                    }
                }
                map.put(tableField.getField(), comboMap);
            } else if (TableFieldType.split.equals(tableField.getType())) {
                Object value = getValue(t, tableField);
                // Only List values are joined; any other value, including a string that is already
                // joined, is left as it is.
                if (value instanceof List) {
                    List list = (List) value;
                    StringBuilder sb = new StringBuilder();
                    list.stream().forEach(item -> {
                        sb.append(item);
                        sb.append(",");
                    });
                    if (sb.length() > 0) {
                        // Removes the trailing comma: items a and b build "a,b," and are trimmed
                        // to "a,b". An empty list stays an empty string.
                        sb.deleteCharAt(sb.lastIndexOf(","));
                    }
                    map.put(tableField.getField(), sb.toString());
                }
            }
        }
    }

    /**
     * Reads the column's value from a map row by key. For a bean it uses Class.getField, which
     * finds only public fields and throws NoSuchFieldException for any other name.
     */
    private static Object getValue(Object t, TableField tableField) throws NoSuchFieldException, IllegalAccessException {
        Object value = null;
        if (t instanceof Map) {
            value = ((Map) t).get(tableField.getField());
        } else {
            Field field = t.getClass().getField(tableField.getField());
            field.setAccessible(true);
            value = field.get(tableField.getField());
        }
        return value;
    }

    /**
     * Converts each result object to a map with ReflectUtils.convertBean2MapWithNest and formats
     * that map for display. The output is a new list in the same order, and it is empty for a null
     * or empty input. The column selection is computed once and reused for every row.
     */
    public static List formatResult(List ts, TableHeaderResponseData tableHeaderResponseData) throws Exception {
        List list = new ArrayList<>();
        List<TableField> needFormatFields = getNeedFormatTableField(tableHeaderResponseData);
        if (!CollectionUtils.isEmpty(ts)) {
            for (Object obj : ts) {
                Object newObj = ReflectUtils.convertBean2MapWithNest(obj);
                if (!CollectionUtils.isEmpty(needFormatFields)) {
                    format(newObj, needFormatFields);
                }
                list.add(newObj);
            }
        }
        return list;
    }

    /**
     * When the header's view type is single, turns the first row into a list with one map per
     * column, holding its label, value, type, field name and display flags; the other rows are
     * dropped. In every other case the list is returned unchanged. Rows must already be maps, as
     * formatResult produces them.
     */
    public static List convertToSingleRowTable(List list, TableHeaderResponseData tableHeaderResponseData) throws IOException {
        List<Map> maps = new ArrayList<>();
        boolean converFlag = tableHeaderResponseData != null
                && TableViewType.single.equals(tableHeaderResponseData.getSetting().getViewType());
        if (list != null && list.size() > 0 && tableHeaderResponseData != null && converFlag) {
            Map oldMap = (Map) list.get(0);
            List<TableField> tableFields = tableHeaderResponseData.getCols();
            if (tableFields != null) {
                tableFields.stream().forEach(tableField -> {
                    Map newMap = new HashMap<>();
                    newMap.put("label", tableField.getHeader());
                    newMap.put("value", oldMap.get(tableField.getField()));
                    newMap.put("type", tableField.getType());
                    newMap.put("field", tableField.getField());
                    newMap.put("link", tableField.isLink());
                    newMap.put("editable", tableField.isEditable());
                    newMap.put("addable", tableField.isAddable());
                    newMap.put("hidden", tableField.isHidden());
                    // selectedValue always starts empty, and options stays an empty list unless
                    // the column is a select.
                    newMap.put("selectedValue", "");
                    newMap.put("options", new ArrayList<>());
                    if (TableFieldType.select.equals(tableField.getType())) {
                        newMap.put("options", tableField.getOption());
                    }
                    maps.add(newMap);
                });
            }
            return maps;
        }
        return list;
    }

    /**
     * Finds a field by name ignoring case. It searches the class first, then each superclass,
     * stopping before Object. Example: userName finds a declared field named username. Returns
     * null when nothing matches.
     */
    private static Field getField(String fieldName, Class clazz) {
        Field field = null;
        if (clazz != Object.class) {
            Field[] declaredFields = clazz.getDeclaredFields();
            if (declaredFields != null) {
                for (Field f : declaredFields) {
                    if (f.getName().equalsIgnoreCase(fieldName)) {
                        return f;
                    }
                }
                if (field == null) {
                    field = getField(fieldName, clazz.getSuperclass());
                }
            }
        }
        return field;
    }

    /**
     * Reverses the display formatting before a save. When t is already a Map, that same map is
     * changed and returned. The column types are read from the entity class cls.
     */
    public static Map saveformat(Object t, TableHeaderResponseData tableHeaderResponseData, Class<?> cls) throws Exception {
        Map map = null;
        if (t instanceof Map) {
            map = (Map) t;
        } else {
            map = ReflectUtils.convertBean2MapWithNest(t);
        }
        List<TableField> needFormatFields = getNeedFormatTableField(tableHeaderResponseData);
        if (!CollectionUtils.isEmpty(needFormatFields)) {
            for (TableField tableField : needFormatFields) {
                // The entity field decides whether a date column is turned back into a Date. Its
                // case-insensitive search through superclasses also finds inherited fields.
                Field field = getField(tableField.getField(), cls);
                // A column that the entity class does not declare keeps its value's type.
                Type type = field == null ? Object.class : field.getType();
                // Puts the flat value, when the row has one, back under its parent map, creating
                // the parent map if it is absent. A bean holds the value in its parent already.
                if (!StringUtils.isEmpty(tableField.getParent())) {
                    Object obj = map.get(tableField.getField());
                    Object parentObj = map.get(tableField.getParent());
                    Map parentMap = null;
                    if (parentObj == null) {
                        parentMap = new HashMap<>();
                    } else {
                        parentMap = (Map) parentObj;
                    }
                    // Uses containsKey rather than a null check, so a column that is present with
                    // value null still writes null into the parent map.
                    if (map.containsKey(tableField.getField())) {
                        parentMap.put(tableField.getField(), obj);
                    }
                    // The parent map is always stored back, so a missing parent becomes an empty
                    // map even when the row lacks the column.
                    map.put(tableField.getParent(), parentMap);
                }
                // Date columns are parsed back only when the entity field is a java.util.Date,
                // compared by type name. Otherwise the display string is kept. Each pattern
                // matches what format produced for that column type, so a date shown as yyyy-MM-dd
                // is read back with yyyy-MM-dd.
                if (TableFieldType.date.equals(tableField.getType()) && Date.class.getTypeName().equals(type.getTypeName())) {
                    Object dateObj = map.get(tableField.getField());
                    map.put(tableField.getField(), getDate(dateObj, "yyyy-MM-dd"));
                } else if (TableFieldType.datetime.equals(tableField.getType()) && Date.class.getTypeName().equals(type.getTypeName())) {
                    Object dateObj = map.get(tableField.getField());
                    map.put(tableField.getField(), getDate(dateObj, "yyyy-MM-dd HH:mm:ss"));
                } else if (TableFieldType.time.equals(tableField.getType()) && Date.class.getTypeName().equals(type.getTypeName())) {
                    Object dateObj = map.get(tableField.getField());
                    map.put(tableField.getField(), getDate(dateObj, "HH:mm:ss"));
                } else if (TableFieldType.time_no_s.equals(tableField.getType()) && Date.class.getTypeName().equals(type.getTypeName())) {
                    Object dateObj = map.get(tableField.getField());
                    // Uses the same HH:mm pattern that format wrote for time_no_s, so the
                    // displayed text parses back.
                    map.put(tableField.getField(), getDate(dateObj, "HH:mm"));
                } else if (TableFieldType.split.equals(tableField.getType())) {
                    Object obj = map.get(tableField.getField());
                    if (obj instanceof String) {
                        // Splits on every comma with no trimming: "a, b" gives "a" and " b",
                        // trailing empty parts are dropped ("a,b," gives a and b), and an empty
                        // string gives a one-element list holding "".
                        List<?> list = Arrays.stream(((String) obj).split(",")).collect(Collectors.toList());
                        map.put(tableField.getField(), list);
                    }
                }

            }
        }
        return map;
    }

    /**
     * Null or empty input gives null, and a Date passes through unchanged. Anything else is parsed
     * from its string form with the given pattern; a ParseException from DateUtils.parse
     * propagates to the caller.
     */
    private static Date getDate(Object dateObj, String pattern) throws ParseException {
        Date date;
        if (StringUtils.isEmpty(dateObj)) {
            date = null;
        } else {
            if (dateObj instanceof Date) {
                date = (Date) dateObj;
            } else {
                date = DateUtils.parse(String.valueOf(dateObj), pattern);
            }
        }
        return date;
    }

    /**
     * Columns that carry a Rule. Returns an empty list when the header or its columns are absent.
     */
    private static List<TableField> getNeedValidateTableField(TableHeaderResponseData tableHeaderResponseData) throws IOException {
        List<TableField> needValidateTableFields = new ArrayList<>();
        if (tableHeaderResponseData != null) {
            List<TableField> tableFields = tableHeaderResponseData.getCols();
            if (!CollectionUtils.isEmpty(tableFields)) {
                needValidateTableFields = tableFields.stream().filter(tableField -> {
                    if (tableField.getRule() != null) {
                        return true;
                    }
                    return false;
                }).collect(Collectors.toList());
            }
        }
        return needValidateTableFields;
    }

    /**
     * Checks a row map against each column's rule, in header order, and returns "success" or the
     * first failure message. For each column the local checks run in a fixed order: required, then
     * regex, then minimum length, then maximum length. The first failure stops everything,
     * including the server checks. Distinct checks are only collected during the loop. They are
     * skipped when edit is true and sent together to ruleCallback only after every column passes.
     */
    public static String validateData(Map map, TableHeaderResponseData tableHeaderResponseData, RuleCallback ruleCallback, boolean edit) throws IOException {
        String result = "success";
        List<TableField> needValidateFields = getNeedValidateTableField(tableHeaderResponseData);
        if (!CollectionUtils.isEmpty(needValidateFields)) {
            List<RuleInfo> serverValidateList = new ArrayList<>();
            for (TableField tableField : needValidateFields) {
                Rule rule = tableField.getRule();
                if (rule == null) {
                    continue;
                }
                Object value = map.get(tableField.getField());
                // A required rule fails on a null or empty value, giving a message that starts
                // with the column header.
                if (rule.isRequired() && StringUtils.isEmpty(value)) {
                    result = tableField.getHeader() + "不能为空";
                    break;
                }
                // The regex and length checks skip empty values, so an optional field left empty
                // passes them. The value is tested in its string form.
                if (rule.getReg() != null && !StringUtils.isEmpty(value) && !RegUtils.match(rule.getReg(), String.valueOf(value))) {
                    result = tableField.getHeader() + "校验未通过";
                    break;
                }
                if (rule.getLength() != null && !StringUtils.isEmpty(value)) {
                    Map<String, Integer> lengthMap = rule.getLength();
                    // Length is measured on the string form: with min 3, "ab" fails. min is tested
                    // before max, so at most one length message is produced.
                    if (lengthMap.containsKey("min") && String.valueOf(value).length() < lengthMap.get("min")) {
                        result = tableField.getHeader() + "长度不得小于" + lengthMap.get("min");
                        break;
                    } else if (lengthMap.get("max") != null && String.valueOf(value).length() > lengthMap.get("max")) {
                        result = tableField.getHeader() + "长度不得大于" + lengthMap.get("max");
                        break;
                    }
                }
                // Distinct is collected only when adding a row (edit is false) and only for
                // non-empty values. Each one becomes a RuleInfo carrying the field, its value and
                // the header.
                if (rule.isDistinct() && !StringUtils.isEmpty(value) && !edit) {
                    RuleInfo ruleInfo = new RuleInfo(ServerRuleType.distinct, tableField.getField(), value, tableField.getHeader());
                    serverValidateList.add(ruleInfo);
                }
            }
            if (!CollectionUtils.isEmpty(serverValidateList)) {
                // The callback sees all distinct rules in one call. Its reply replaces the result
                // unless it equals "success" exactly; a null reply also replaces it.
                String callbackResult = ruleCallback.validate(serverValidateList);
                if (!"success".equals(callbackResult)) {
                    result = callbackResult;
                    return result;
                }
            }
        }
        return result;
    }
}
