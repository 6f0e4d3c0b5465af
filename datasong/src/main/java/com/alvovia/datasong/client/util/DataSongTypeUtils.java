/*
 * Translates a TColumnType into the JDBC metadata that describes a column: the java.sql.Types
 * code, the type name, signedness, scale, precision and nullability. Each method is a standalone
 * switch over the enum. getJdbcType and getJdbcTypeName agree case by case, so an enum value added
 * to one should be added to the other. Values not listed fall to the default branches, which give
 * OTHER, unsigned, scale 0 and precision 0. Point, shape and object kinds are all reported as
 * BLOB.
 */
package com.alvovia.datasong.client.util;

import com.alvovia.datasong.client.thrift.TColumnType;

import java.sql.ResultSetMetaData;
import java.sql.Types;

public class DataSongTypeUtils {

    /**
     * Byte is reported as CHAR and Date as TIMESTAMP. A null argument throws NullPointerException
     * at the switch.
     */
    public static int getJdbcType(TColumnType tColumnType){
        int jdbcType = 0;
        switch(tColumnType){
            case Boolean:
                jdbcType = Types.BOOLEAN;
                break;
            case Byte:
                jdbcType = Types.CHAR;
                break;
            case Integer:
                jdbcType = Types.INTEGER;
                break;
            case Long:
                jdbcType = Types.BIGINT;
                break;
            case Double:
                jdbcType = Types.DOUBLE;
                break;
            case Date:
                jdbcType = Types.TIMESTAMP;
                break;
            case String:
                jdbcType = Types.VARCHAR;
                break;
            case Point:
            case Point3D:
            case Shape:
            case Shape3D:
            case Object:
                jdbcType = Types.BLOB;
                break;
            default:
                jdbcType = Types.OTHER;
                break;
        }
        return jdbcType;
    }

    /**
     * Returns the name of the Types constant that getJdbcType picks for the same value; for
     * example, Long gives "BIGINT" to match Types.BIGINT.
     */
    public static String getJdbcTypeName(TColumnType tColumnType) {
        String jdbcTypeName = "";
        switch(tColumnType){
            case Boolean: 
                jdbcTypeName = "BOOLEAN";
                break;
            case Byte:
                jdbcTypeName = "CHAR";
                break;
            case Integer:
                jdbcTypeName = "INTEGER";
                break;
            case Long:
                jdbcTypeName = "BIGINT";;
                break;
            case Double:
                jdbcTypeName = "DOUBLE";;
                break;
            case Date:
                jdbcTypeName = "TIMESTAMP";;
                break;
            case String:
                jdbcTypeName = "VARCHAR";;
                break;
            case Point:
            case Point3D:
            case Shape:
            case Shape3D:
            case Object:
                jdbcTypeName = "BLOB";;
                break;
            default:
                jdbcTypeName = "OTHER";;
                break;
        }
        return jdbcTypeName;
    }

    /**
     * Only Long, Double and Integer count as signed; Byte and every non-numeric kind report
     * unsigned.
     */
    public static boolean isSigned(TColumnType tColumnType){
        boolean isSign = false;
        switch(tColumnType){
            case Byte:
            case String:
            case Boolean:
            case Date:
            case Point:
            case Point3D:
            case Shape:
            case Shape3D:
            case Object:
                isSign = false;
                break; 
            case Long:
            case Double:
            case Integer:
                isSign = true;
                break; 
            default:
                isSign = false;
                break; 
        }
        return isSign;
    }

    /**
     * Double reports a scale of 8 digits after the decimal point, and every other kind reports 0.
     */
    public static int getScale(TColumnType tColumnType){
        int scale = 0;
        switch(tColumnType){
            case Double:
                scale = 8;
                break; 
            default:
                scale = 0;
                break; 
        }
        return scale;
    }

    /**
     * Byte and Boolean report 1, Integer reports 4, Long and Double report 8, and String and Date
     * report 19. Point, shape and object kinds report -1 as an unknown length.
     */
    public static int getPrecision(TColumnType tColumnType){
        int precision = 0;
        int unknownLength = -1;
        switch(tColumnType){
            case Byte:
                precision = 1;
                break; 
            case Long:
            case Double:
                precision = 8;
                break; 
            case String:
            case Date:
                precision = 19;
                break; 
            case Boolean:
                precision = 1;
                break; 
            case Integer:
                precision = 4;
                break; 
            case Point:
            case Point3D:
            case Shape:
            case Shape3D:
            case Object:
                precision = unknownLength;
                break;
            default:
                precision = 0;
                break; 
        }
        return precision;
    }

    /**
     * Every column is reported as nullable; the argument is not used.
     */
    public static int isNullable(TColumnType tColumnType) {
        return ResultSetMetaData.columnNullable;
    }
}
