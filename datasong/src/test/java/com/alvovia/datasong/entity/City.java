/*
 * Test entity for a SQL store, kept in the table "cities" that Person's home field references.
 */
package com.alvovia.datasong.entity;

import com.alvovia.datasong.lib.annotation.table.DSStoreType;
import com.alvovia.datasong.lib.annotation.table.DSTableName;
import com.alvovia.datasong.lib.common.StoreType;

@DSStoreType(StoreType.Sql)
@DSTableName("cities")
public class City {
    public String _id;
    public String name;
}
