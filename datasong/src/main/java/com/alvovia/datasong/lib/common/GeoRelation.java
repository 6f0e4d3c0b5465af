/*
 * Spatial relations between shapes, each with a lowercase name used for lookup.
 */
package com.alvovia.datasong.lib.common;

import java.util.Locale;

/**
 * @ClassName: GeoRelation
 */
public enum GeoRelation {
    /**
     * shapes intersect
     */
    INTERSECTS("intersects"),

    /**
     * shapes are disjoint
     */
    DISJOINT("disjoint"),

    /**
     * shape lies within
     */
    WITHIN("within");

    private final String relationName;

    private GeoRelation(String relationName) {
        this.relationName = relationName;
    }

    /**
     * Lowercasing with Locale.ENGLISH gives the same result under any default locale, so "WITHIN"
     * gives WITHIN; a null name throws NullPointerException here, and an unknown one returns null.
     */
    public static GeoRelation getRelationByName(String name) {
        name = name.toLowerCase(Locale.ENGLISH);
        for (GeoRelation relation : GeoRelation.values()) {
            if (relation.relationName.equals(name)) {
                return relation;
            }
        }
        return null;
    }

    public String getRelationName() {
        return relationName;
    }
}
