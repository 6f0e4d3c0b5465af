/*
 * Storage kinds with int codes 1 to 10, looked up by code or by name, with a check for the kinds
 * that carry backup.
 */
package com.alvovia.datasong.lib.common;

/**
 * @ClassName: StoreType
 * @Description: DataSong data store type
 */
public enum StoreType {

    /**
     * Sql with backup
     */
    SqlWithBackup(1),

    /**
     * NoSql with backup
     */
    NoSqlWithBackup(2),

    /**
     * Sql without backup
     */
    Sql(3),

    /**
     * NoSql without backup
     */
    NoSql(4),

    /**
     * mem
     */
    Memory(5),

    /**
     * mem with backup
     */
    MemoryWithBackup(6),

    /**
     * fulltext
     */
    Fulltext(7),

    /**
     * fulltext with backup
     */
    FulltextWithBackup(8),

    /**
     * graph node
     */
    Graph_Node(9),

    /**
     * graph relation
     */
    Graph_Relation(10)
    ;

    int value;

    StoreType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null when no code matches, e.g. 0 or 11.
     */
    public static StoreType getStoreType(int value) {
        for (StoreType storeType : values()) {
            if (storeType.value == value) {
                return storeType;
            }
        }
        return null;
    }

    /**
     * Case-insensitive name match: "graph_node" returns Graph_Node; null or an unknown name gives
     * null.
     */
    public static StoreType getStoreType(String value) {
        for (StoreType storeType : values()) {
            if (storeType.name().equalsIgnoreCase(value)) {
                return storeType;
            }
        }
        return null;
    }

    /**
     * Delegates to the int version; a null storeType throws NullPointerException at getValue.
     */
    public static boolean isWithBackup(StoreType storeType) {
        return isWithBackup(storeType.getValue());
    }

    /**
     * True only for codes 1, 2, 6 and 8: Memory (5) gives false, MemoryWithBackup (6) gives true,
     * and the graph kinds 9 and 10 give false.
     */
    public static boolean isWithBackup(int storeType) {
        if (storeType == SqlWithBackup.getValue()
                || storeType == MemoryWithBackup.getValue()
                || storeType == NoSqlWithBackup.getValue()
                || storeType == FulltextWithBackup.getValue()) {
            return true;
        }
        return false;
    }
}
