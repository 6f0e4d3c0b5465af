/*
 * Shared string constants: the primary key field name, file metadata keys, a group separator, a
 * default date-time pattern, graph reserved words and the short names of search, fulltext and
 * statistic conditions.
 */
package com.alvovia.datasong.lib.common;

public class DataSongConstant {
    public static final String PrimaryKey = "_id";

    public static final String FileMetadataContent = "FileContent";                      // 文件内容
    public static final String FileMetadataFileName = "FileName";
    public static final String FileMetadataFileExtension = "FileExtension";            // 文件扩展名
    public static final String FileMetadataFileCategory = "FileCategory";      // 媒体类型
    public static final String FileMetadataDataStatus = "DataStatus";        // 数据状态

    /**
     * A single dot, so any split on it with String.split must escape it, since split takes a
     * regular expression.
     */
    public static final String FieldGroupSeparator = ".";
    /**
     * SimpleDateFormat-style pattern with 24-hour hours (HH) and milliseconds (SSS); lowercase hh
     * would give a 12-hour clock.
     */
    public static final String DefaultDateTimeFormat = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Taken from the StoreType constant names, so these read Graph_Node and Graph_Relation and
     * follow any rename of those constants; the triplet word is a plain literal.
     */
    public static final String Reserved_Word_GraphNode = StoreType.Graph_Node.name();
    public static final String Reserved_Word_GraphRelation = StoreType.Graph_Relation.name();
    public static final String Reserved_Word_GraphTriplet = "Graph_Triplet";

    /**
     * Names are unique only within a group: bool is used for both search and fulltext conditions,
     * and range and term for both search and statistic conditions, so a name alone does not tell
     * the kind.
     */
    public final static String Name_BoolSearchCondition = "bool";
    public final static String Name_GeoDistanceSearchCondition = "distance";
    public final static String Name_GeoGridSearchCondition = "grid";
    public final static String Name_GeoSearchCondition = "geo";
    public final static String Name_GraphRangeSearchCondition = "graph_range";
    public final static String Name_GraphTermSearchCondition = "graph_term";
    public final static String Name_GraphWildcardSearchCondition = "graph_wildcard";
    public final static String Name_PrefixSearchCondition = "prefix";
    public final static String Name_RangeSearchCondition = "range";
    public final static String Name_RegexpSearchCondition = "regexp";
    public final static String Name_TermSearchCondition = "term";
    public final static String Name_WildcardSearchCondition = "wildcard";

    public final static String Name_BoolFulltextCondition = "bool";
    public final static String Name_FulltextCondition = "fulltext";

    public final static String Name_DateRangeStatisticCondition = "daterange";
    public final static String Name_RangeStatisticCondition = "range";
    public final static String Name_TermStatisticCondition = "term";
    public final static String Name_AvgStatisticCondition = "avg";
    public final static String Name_CountStatisticCondition = "count";
    public final static String Name_FullMetricStatisticCondition = "metric";
    public final static String Name_MaxStatisticCondition = "max";
    public final static String Name_MinStatisticCondition = "min";
    public final static String Name_SumStatisticCondition = "sum";
}
