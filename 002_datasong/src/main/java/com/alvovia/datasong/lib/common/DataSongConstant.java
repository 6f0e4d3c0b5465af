package com.alvovia.datasong.lib.common;

/**
 * Shared names for reserved fields, condition types and the default date pattern.
 */
public class DataSongConstant {

    public static final String PrimaryKey = "_id";

    //for FileMetadata
    public static final String FileMetadataContent = "FileContent";
    public static final String FileMetadataFileName = "FileName";
    public static final String FileMetadataFileExtension = "FileExtension";
    public static final String FileMetadataFileCategory = "FileCategory";
    public static final String FileMetadataDataStatus = "DataStatus";

    /**
     * Separator for field group names.
     */
    public static final String FieldGroupSeparator = ".";

    /**
     * SimpleDateFormat pattern with millisecond precision; DataSongDateUtils formats with it and
     * tries it first when parsing.
     */
    public static final String DefaultDateTimeFormat = "yyyy-MM-dd HH:mm:ss.SSS";

    /**
     * Taken from the StoreType enum names, so renaming those constants changes these reserved
     * words.
     */
    public static final String Reserved_Word_GraphNode = StoreType.Graph_Node.name();
    public static final String Reserved_Word_GraphRelation = StoreType.Graph_Relation.name();
    /**
     * A literal rather than an enum name, so it does not follow StoreType renames.
     */
    public static final String Reserved_Word_GraphTriplet = "Graph_Triplet";

    //for FilterCondition
    public static final String Name_BoolSearchCondition = "bool";
    public static final String Name_GeoDistanceSearchCondition = "distance";
    public static final String Name_GeoGridSearchCondition = "grid";
    public static final String Name_GeoSearchCondition = "geo";
    public static final String Name_GraphRangeSearchCondition = "graph_range";
    public static final String Name_GraphTermSearchCondition = "graph_term";
    public static final String Name_GraphWildcardSearchCondition = "graph_wildcard";
    public static final String Name_PrefixSearchCondition = "prefix";
    public static final String Name_RangeSearchCondition = "range";
    public static final String Name_RegexpSearchCondition = "regexp";
    public static final String Name_TermSearchCondition = "term";
    public static final String Name_WildcardSearchCondition = "wildcard";

    //for fulltext
    public static final String Name_BoolFulltextCondition = "bool";
    /**
     * Name_BoolSearchCondition uses the same "bool" value, so the name alone does not tell a bool
     * search from a bool fulltext condition.
     */
    public static final String Name_FulltextCondition = "fulltext";
}
