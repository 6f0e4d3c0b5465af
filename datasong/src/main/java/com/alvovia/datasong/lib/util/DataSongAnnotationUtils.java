/*
 * Turns an annotated entity class into a table definition, and moves entity JSON between a plain
 * field-keyed form and a form whose keys carry their column group. getCreateTableRequest reads the
 * class-level store type and hands it to analyzeColumn. analyzeColumn walks the fields gathered by
 * analysisClazzFields, checks their annotations, infers a ColumnType through analyseColumnType and
 * fills the Column subclass that matches the store type. toJson and fromJson work in opposite
 * directions on key names: toJson renders an object as nested maps and lets modifyMapByAddGroup
 * prefix grouped keys, while fromJson strips prefixes with modifyMapByDelGroup before binding. All
 * members are static and the class keeps no state between calls.
 */
package com.alvovia.datasong.lib.util;

import com.fasterxml.jackson.core.type.TypeReference;
import com.alvovia.datasong.lib.annotation.column.DSColumnComment;
import com.alvovia.datasong.lib.annotation.column.DSColumnGroup;
import com.alvovia.datasong.lib.annotation.column.DSColumnMode;
import com.alvovia.datasong.lib.annotation.column.DSColumnName;
import com.alvovia.datasong.lib.annotation.column.DSColumnSize;
import com.alvovia.datasong.lib.annotation.column.DSColumnTransient;
import com.alvovia.datasong.lib.annotation.column.DSColumnType;
import com.alvovia.datasong.lib.annotation.column.DSRefTable;
import com.alvovia.datasong.lib.annotation.column.fulltext.DSFulltextIndexType;
import com.alvovia.datasong.lib.annotation.column.graph.DSGraphIndexType;
import com.alvovia.datasong.lib.annotation.column.mem.DSMemIndexType;
import com.alvovia.datasong.lib.annotation.column.nosql.DSNoSqlIndexType;
import com.alvovia.datasong.lib.annotation.column.sql.DSSqlIndexType;
import com.alvovia.datasong.lib.annotation.table.DSStoreType;
import com.alvovia.datasong.lib.annotation.table.DSTableName;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.common.StoreType;
import com.alvovia.datasong.lib.common.column.Column;
import com.alvovia.datasong.lib.common.column.ColumnMode;
import com.alvovia.datasong.lib.common.column.ColumnType;
import com.alvovia.datasong.lib.common.column.FulltextColumn;
import com.alvovia.datasong.lib.common.column.GraphColumn;
import com.alvovia.datasong.lib.common.column.MemColumn;
import com.alvovia.datasong.lib.common.column.NoSqlColumn;
import com.alvovia.datasong.lib.common.column.RefType;
import com.alvovia.datasong.lib.common.column.SqlColumn;
import com.alvovia.datasong.lib.geo.DSCircle;
import com.alvovia.datasong.lib.geo.DSCircle3D;
import com.alvovia.datasong.lib.geo.DSLine;
import com.alvovia.datasong.lib.geo.DSLine3D;
import com.alvovia.datasong.lib.geo.DSPoint;
import com.alvovia.datasong.lib.geo.DSPoint3D;
import com.alvovia.datasong.lib.geo.DSPolygon;
import com.alvovia.datasong.lib.geo.DSPolygon3D;
import com.alvovia.datasong.lib.geo.DSRect;
import com.alvovia.datasong.lib.geo.DSRect3D;
import com.alvovia.datasong.lib.request.CreateTableRequest;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSongAnnotationUtils {
    /**
     * Builds a request whose store type and columns both come from the class. The store type is
     * set before analyzeColumn runs because the choice of Column subclass and the OnlyBackup check
     * both depend on it. A class without DSStoreType is rejected with PARAM_ERROR instead of
     * getting a default store type.
     */
    public static CreateTableRequest getCreateTableRequest(Class<?> clazz) throws DataSongException {
        CreateTableRequest request=new CreateTableRequest();
        if(clazz.isAnnotationPresent(DSStoreType.class)){
            DSStoreType storeType=clazz.getAnnotation(DSStoreType.class);
            if(storeType.value()==null){
                throw new DataSongException(Status.PARAM_ERROR,"DSStoreType of the class is empty");
            }else{
                request.setStoreType(storeType.value());
                // request.getStoreType() reads back the value just set, so the columns are built
                // for the same store type that the request carries.
                request.setColumns(analyzeColumn(clazz,request.getStoreType()));
            }
        }else{
            throw new DataSongException(Status.PARAM_ERROR,"DSStoreType of the class must be setted");
        }
        return request;
    }


    /**
     * For each store type handled by the branches below, one Column is built per non-transient
     * field, in the order analysisClazzFields yields them, so subclass fields come before
     * inherited ones. Each field passes three stages: name, type, reference, group and mode are
     * settled, with stricter rules for the primary key _id; comment and size are read; then the
     * store type picks the Column subclass. A broken annotation rule throws at once, so no partial
     * list is returned.
     */
    public static List<Column> analyzeColumn(Class<?> clazz, StoreType storeType) throws DataSongException {
        List<Column> columnList=new ArrayList<>();
        List<Field> fields=analysisClazzFields(clazz);
        for(Field field:fields){
            //字段中存在DSColumnTransient注释，跳过，不对其进行分析。
            if(field.isAnnotationPresent(DSColumnTransient.class)){
                continue;
            }
            // The Java field name is the default column name. For _id it can only stay _id; for
            // other fields DSColumnName may replace it.
            String colName=field.getName();
            // These stay null unless an annotation or the type analysis sets them, and any null is
            // passed to the column as it is. For example, _id never receives a mode, even when it
            // is annotated DSColumnMode(Normal).
            ColumnType colType=null;
            Integer size=null;
            String comment=null;
            String refTableName=null;
            String group=null;
            ColumnMode mode=null;
            RefType refType=null;
            // The primary key is recognised by its Java field name alone. It is always typed
            // String, whether or not DSColumnType is present, and it may not be grouped, take a
            // non-Normal mode or be renamed. DSRefTable is not consulted for it.
            if(field.getName()!=null && field.getName().equals("_id")){
                if(field.isAnnotationPresent(DSColumnType.class)){
                    DSColumnType typeAnn=field.getAnnotation(DSColumnType.class);
                    if(typeAnn.value()!=ColumnType.String){
                        throw new DataSongException(Status.PARAM_ERROR,"primary key [_id] must be String type");
                    }
                }
                colType=ColumnType.String;
                if(field.isAnnotationPresent(DSColumnGroup.class)){
                    throw new DataSongException(Status.PARAM_ERROR,"primary key [_id] can not with DSColumnGroup property");
                }
                if(field.isAnnotationPresent(DSColumnMode.class)){
                    DSColumnMode modeAnn=field.getAnnotation(DSColumnMode.class);
                    if(modeAnn.value()!=ColumnMode.Normal){
                        throw new DataSongException(Status.PARAM_ERROR,"primary key [_id] must be ColumnMode.Normal");
                    }
                }
                if(field.isAnnotationPresent(DSColumnName.class)){
                    DSColumnName columnNameAnn=field.getAnnotation(DSColumnName.class);
                    if(!columnNameAnn.value().equals("_id")){
                        throw new DataSongException(Status.PARAM_ERROR,"primary key [_id] with an name different from '_id'");
                    }
                }
            }else{
                // A blank DSColumnName is an error; it does not fall back to the field name.
                if(field.isAnnotationPresent(DSColumnName.class)){
                    DSColumnName columnNameAnn=field.getAnnotation(DSColumnName.class);
                    if(columnNameAnn.value().isEmpty()){
                        throw new DataSongException(Status.PARAM_ERROR,String.format("DSColumnName of the [%s] is empty",field.getName()));
                    }else{
                        colName=columnNameAnn.value();
                    }
                }
                // An explicit DSColumnType wins over inference. Without one, an int field becomes
                // Integer and a java.util.List field becomes Object.
                if(field.isAnnotationPresent(DSColumnType.class)){
                    DSColumnType typeAnn=field.getAnnotation(DSColumnType.class);
                    colType=typeAnn.value();
                }else{
                    colType=analyseColumnType(field.getType());
                }
                // A reference column stores keys of another table, so its type is forced to String
                // below, overriding even an explicit DSColumnType. When DSRefTable has no value,
                // the table name comes from getTableName on the referenced class: the element type
                // for collections and arrays, and the field type otherwise.
                if(field.isAnnotationPresent(DSRefTable.class)){
                    DSRefTable refTableAnn=field.getAnnotation(DSRefTable.class);
                    if(refTableAnn.value().isEmpty()){
                        // Any collection field, such as a List, an ArrayList or a Set, is one to
                        // many.
                        if(Collection.class.isAssignableFrom(field.getType())){
                            refType=RefType.OneToMany;
                            //获取泛型的真实类型
                            Type fc=field.getGenericType();
                            // A raw collection such as a plain List carries no element type, so no
                            // table can be named and OPERATE_SUPPORT_ERROR is thrown. Only the
                            // first type argument is read; for List<Order> the table name comes
                            // from Order.
                            if(fc instanceof ParameterizedType) {
                                ParameterizedType pt = (ParameterizedType)fc;
                                Class genericClazz =(Class)pt.getActualTypeArguments()[0];
                                refTableName=getTableName(genericClazz);
                            }else{
                                throw new DataSongException(Status.OPERATE_SUPPORT_ERROR,String.format("not supported type [%s]",fc.getTypeName()));
                            }
                        }else if(field.getType().isArray()){
                            refType=RefType.OneToMany;
                            // For an Order[] field, getComponentType gives Order, and its
                            // DSTableName or simple name becomes the referenced table.
                            refTableName=getTableName(field.getType().getComponentType());
                        }else{
                            refType=RefType.OneToOne;
                            refTableName=getTableName(field.getType());
                        }
                    }else{
                        // With an explicit table name the element type is never inspected, so a
                        // raw collection is accepted here. Only the one-to-many or one-to-one kind
                        // is still taken from the shape of the field.
                        refTableName=refTableAnn.value();
                        if(Collection.class.isAssignableFrom(field.getType())){
                            refType=RefType.OneToMany;
                        }else if(field.getType().isArray()){
                            refType=RefType.OneToMany;
                        }else{
                            refType=RefType.OneToOne;
                        }
                    }
                    colType=ColumnType.String;
                }
                // A blank group is rejected. A set group later becomes the prefix that
                // modifyMapByAddGroup puts in front of this field's JSON key.
                if(field.isAnnotationPresent(DSColumnGroup.class)){
                    DSColumnGroup groupAnn=field.getAnnotation(DSColumnGroup.class);
                    if(groupAnn.value().isEmpty()){
                        throw new DataSongException(Status.PARAM_ERROR, String.format("DSColumnGroup of the [%s] is empty",field.getName()));
                    }else{
                        group=groupAnn.value();
                    }
                }
                if(field.isAnnotationPresent(DSColumnMode.class)){
                    DSColumnMode modeAnn=field.getAnnotation(DSColumnMode.class);
                    if(modeAnn.value()==null){
                        throw new DataSongException(Status.PARAM_ERROR,String.format("DSColumnMode of the [%s] is empty",field.getName()));
                    }else{
                        mode=modeAnn.value();
                        // OnlyBackup is accepted only when StoreType.isWithBackup reports true for
                        // the table's store type; any other mode value passes without a check.
                        if(mode==ColumnMode.OnlyBackup && !StoreType.isWithBackup(storeType)){
                            throw new DataSongException(Status.PARAM_ERROR,String.format("DSColumnMode is [%s],but DSToreType is [%s]",mode.name(),storeType.name()));
                        }
                    }
                }
            }
            // Comment and size are read for every column, the primary key included, and neither
            // value is validated before it is passed on.
            if(field.isAnnotationPresent(DSColumnComment.class)){
                DSColumnComment commentAnn=field.getAnnotation(DSColumnComment.class);
                comment=commentAnn.value();
            }
            if(field.isAnnotationPresent(DSColumnSize.class)){
                DSColumnSize sizeAnn=field.getAnnotation(DSColumnSize.class);
                size=sizeAnn.value();
            }
            // Each store family, with or without backup, gets its own Column subclass and reads
            // only its own index annotation; an index annotation of another family on the same
            // field is ignored. The remaining setters are the same in every branch.
            if(storeType==StoreType.NoSql || storeType==StoreType.NoSqlWithBackup){
                NoSqlColumn noSqlColumn=new NoSqlColumn();
                if(field.isAnnotationPresent(DSNoSqlIndexType.class)){
                    DSNoSqlIndexType indexTypeAnn=field.getAnnotation(DSNoSqlIndexType.class);
                    noSqlColumn.setIndexType(indexTypeAnn.value());
                }
                noSqlColumn.setName(colName);
                noSqlColumn.setType(colType);
                noSqlColumn.setSize(size);
                noSqlColumn.setComment(comment);
                noSqlColumn.setGroup(group);
                noSqlColumn.setMode(mode);
                noSqlColumn.setRefTable(refTableName);
                noSqlColumn.setRefType(refType);
                columnList.add(noSqlColumn);
            }else if(storeType==StoreType.Sql || storeType==StoreType.SqlWithBackup){
                SqlColumn sqlColumn=new SqlColumn();
                if(field.isAnnotationPresent(DSSqlIndexType.class)){
                    DSSqlIndexType indexTypeAnn=field.getAnnotation(DSSqlIndexType.class);
                    sqlColumn.setIndexType(indexTypeAnn.value());
                }
                sqlColumn.setName(colName);
                sqlColumn.setType(colType);
                sqlColumn.setSize(size);
                sqlColumn.setComment(comment);
                sqlColumn.setGroup(group);
                sqlColumn.setMode(mode);
                sqlColumn.setRefTable(refTableName);
                sqlColumn.setRefType(refType);
                columnList.add(sqlColumn);
            }else if(storeType==StoreType.Memory || storeType==StoreType.MemoryWithBackup){
                MemColumn memColumn=new MemColumn();
                if(field.isAnnotationPresent(DSMemIndexType.class)){
                    DSMemIndexType indexTypeAnn=field.getAnnotation(DSMemIndexType.class);
                    memColumn.setIndexType(indexTypeAnn.value());
                }
                memColumn.setName(colName);
                memColumn.setType(colType);
                memColumn.setSize(size);
                memColumn.setComment(comment);
                memColumn.setGroup(group);
                memColumn.setMode(mode);
                memColumn.setRefTable(refTableName);
                memColumn.setRefType(refType);
                columnList.add(memColumn);
            }else if(storeType==StoreType.Fulltext || storeType==StoreType.FulltextWithBackup){
                FulltextColumn fulltextColumn=new FulltextColumn();
                if(field.isAnnotationPresent(DSFulltextIndexType.class)){
                    DSFulltextIndexType indexTypeAnn=field.getAnnotation(DSFulltextIndexType.class);
                    fulltextColumn.setIndexType(indexTypeAnn.value());
                }
                fulltextColumn.setName(colName);
                //如果是ColumnType.Object
                if(colType==ColumnType.Object && (!field.isAnnotationPresent(DSColumnType.class))){
                    if(Collection.class.isAssignableFrom(field.getType())){
                        Type fc=field.getGenericType();
                        if(fc instanceof ParameterizedType) {
                            ParameterizedType pt = (ParameterizedType) fc;
                            Class genericClazz = (Class) pt.getActualTypeArguments()[0];
                            //getActualTypeArguments方法返回确切的泛型参数，如Map<String,Integer>返回[String, Integer]
                            ColumnType tmpColumnType = analyseColumnType(genericClazz);
                            if(tmpColumnType!=null){
                                colType=tmpColumnType;
                            }
                        }
                    }else if(field.getType().isArray()){
                        ColumnType tmpColumnType = analyseColumnType(field.getType().getComponentType());
                        if(tmpColumnType!=null){
                            colType=tmpColumnType;
                        }
                    }
                }
                fulltextColumn.setType(colType);
                fulltextColumn.setSize(size);
                fulltextColumn.setComment(comment);
                fulltextColumn.setGroup(group);
                fulltextColumn.setMode(mode);
                fulltextColumn.setRefTable(refTableName);
                fulltextColumn.setRefType(refType);
                columnList.add(fulltextColumn);
            }else if(storeType==StoreType.Graph_Node || storeType==StoreType.Graph_Relation){
                GraphColumn graphColumn=new GraphColumn();
                if(field.isAnnotationPresent(DSGraphIndexType.class)){
                    DSGraphIndexType indexTypeAnn=field.getAnnotation(DSGraphIndexType.class);
                    graphColumn.setIndexType(indexTypeAnn.value());
                }
                graphColumn.setName(colName);
                //如果是ColumnType.Object
                if(colType==ColumnType.Object && (!field.isAnnotationPresent(DSColumnType.class))){
                    if(Collection.class.isAssignableFrom(field.getType())){
                        Type fc=field.getGenericType();
                        if(fc instanceof ParameterizedType) {
                            ParameterizedType pt = (ParameterizedType) fc;
                            Class genericClazz = (Class) pt.getActualTypeArguments()[0];
                            //getActualTypeArguments方法返回确切的泛型参数，如Map<String,Integer>返回[String, Integer]
                            ColumnType tmpColumnType = analyseColumnType(genericClazz);
                            if(tmpColumnType!=null){
                                colType=tmpColumnType;
                            }
                        }
                    }else if(field.getType().isArray()){
                        ColumnType tmpColumnType = analyseColumnType(field.getType().getComponentType());
                        if(tmpColumnType!=null){
                            colType=tmpColumnType;
                        }
                    }
                }
                graphColumn.setType(colType);
                graphColumn.setSize(size);
                graphColumn.setComment(comment);
                graphColumn.setGroup(group);
                graphColumn.setMode(mode);
                graphColumn.setRefTable(refTableName);
                graphColumn.setRefType(refType);
                columnList.add(graphColumn);
            }
        }
        // A class whose fields are all static, synthetic or transient yields an empty list, not an
        // error.
        return columnList;
    }

    /**
     * Maps a Java class to a ColumnType by checking exact classes in order, with each primitive
     * grouped with its wrapper. Subclasses are not matched, so a java.sql.Date field falls through
     * to Object, while Timestamp is listed on its own. Characters and enums are stored as String,
     * the 2D and 3D shape classes collapse into Shape and Shape3D, and any other class becomes
     * Object.
     */
    private static ColumnType analyseColumnType(Class type) throws DataSongException {
        ColumnType colType=null;
        if(type==String.class){
            colType=ColumnType.String;
        }else if(type==byte.class || type==Byte.class){
            colType=ColumnType.TinyInt;
        }else if(type==short.class || type==Short.class){
            colType=ColumnType.Short;
        }else if(type==int.class || type==Integer.class){
            colType=ColumnType.Integer;
        }else if(type==long.class || type==Long.class){
            colType=ColumnType.Long;
        }else if(type==float.class || type==Float.class){
            colType=ColumnType.Float;
        }else if(type==double.class || type==Double.class){
            colType=ColumnType.Double;
        }else if(type==char.class || type==Character.class){
            colType=ColumnType.String;
        }else if(type==boolean.class || type==Boolean.class){
            colType=ColumnType.Boolean;
        }else if(type==Date.class || type==Timestamp.class){
            colType=ColumnType.Date;
        }else if(type==Enum.class || type.isEnum()){
            colType=ColumnType.String;
        }else if(type==DSPoint.class){
            colType=ColumnType.Point;
        }else if(type==DSPoint3D.class){
            colType=ColumnType.Point3D;
        }else if(type==DSCircle.class || type==DSLine.class || type==DSPolygon.class || type==DSRect.class){
            colType=ColumnType.Shape;
        }else if(type==DSCircle3D.class || type==DSLine3D.class || type==DSPolygon3D.class || type==DSRect3D.class){
            colType=ColumnType.Shape3D;
        }else if(type instanceof Class){
            colType=ColumnType.Object;
        }else{
            throw new DataSongException(Status.PARAM_ANALYZE_ERROR,String.format("unsurpport column type[%s]",type.getTypeName()));
        }
        return colType;
    }

    //获取所有字段
    public static List<Field> analysisClazzFields(Class<?> clazz){
        // Collects instance fields, private ones included, from clazz up through each superclass
        // until getSuperclass gives null. A name already seen is skipped, so a subclass field
        // hides an inherited field of the same name and only the subclass's annotations are read
        // for it. Within one class the order is whatever getDeclaredFields returns, which the JVM
        // does not promise to be declaration order.
        List<Field> fields=new ArrayList<>();
        List<String> fieldNames=new ArrayList<>();

        for(Class tmp=clazz;tmp!=null;tmp=tmp.getSuperclass()){
            Field[] fieldList=tmp.getDeclaredFields();
            for(Field f:fieldList){
                // Static and compiler-made fields, such as serialVersionUID, are no columns.
                if(!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic() && !fieldNames.contains(f.getName())){
                    fields.add(f);
                    fieldNames.add(f.getName());
                }
            }
        }
        return fields;
    }

    /**
     * An empty DSTableName is an error rather than a fallback. Without the annotation the simple
     * name is used, so a nested class Shop.Order maps to table Order.
     */
    public static String getTableName(Class<?> clazz) throws DataSongException {
        String tableName="";
        if(clazz.isAnnotationPresent(DSTableName.class)){
            DSTableName tableNameAnn=clazz.getAnnotation(DSTableName.class);
            if(tableNameAnn.value().isEmpty()){
                throw new DataSongException(Status.PARAM_ERROR,"DSTableName is empty");
            }else{
                tableName=tableNameAnn.value();
            }
        }else{
            tableName=clazz.getSimpleName();
        }
        return tableName;
    }

    /**
     * Serializes obj with group prefixes added to its keys. A single object is rendered to JSON
     * and read back as a generic map so its keys can be rewritten, then rendered again; a List or
     * Object[] becomes a list of such maps, one per element. Null input gives null, not the text
     * null.
     */
    public static String toJson(Object obj) throws DataSongException {
        if(obj==null){
            return null;
        }
        Object tmp;
        if(obj instanceof List){
            tmp = toJsonForList((List)obj);
        }else if(obj instanceof Object[]){
            tmp = toJsonForArray((Object[])obj);
        }else{
            // The round trip yields nested maps and lists, and modifyMapByAddGroup matches their
            // keys against the Java field names of obj's runtime class.
            Map<String,Object> map=DataSongJsonUtils.fromJson(DataSongJsonUtils.toJson(obj),new TypeReference<Object>(){});
            tmp = modifyMapByAddGroup(map,obj.getClass());
        }
        return DataSongJsonUtils.toJson(tmp);
    }

    /**
     * Each element is regrouped against its own runtime class, so a list mixing types is handled
     * per element. Elements must be non-null because getClass is called on each. The returned list
     * is new and the input list is not modified.
     */
    public static List<Map> toJsonForList(List list) throws DataSongException {
        if(list==null){
            return null;
        }
        List<Map> mapList=new ArrayList<>();
        Map<String,Object> map;
        for(int i=0;i<list.size();i++){
            map=DataSongJsonUtils.fromJson(DataSongJsonUtils.toJson(list.get(i)),new TypeReference<Object>(){});
            map=modifyMapByAddGroup(map,list.get(i).getClass());
            mapList.add(map);
        }
        return mapList;
    }

    /**
     * Works like toJsonForList over an object array. A primitive array is not an Object[], so
     * toJson never routes one here.
     */
    public static List<Map> toJsonForArray(Object[] array) throws DataSongException {
        if(array==null){
            return null;
        }
        List<Map> mapList=new ArrayList<>();
        Map<String,Object> map;
        int size=array.length;
        for(int i=0;i<size;i++){
            map=DataSongJsonUtils.fromJson(DataSongJsonUtils.toJson(array[i]),new TypeReference<Object>(){});
            map=modifyMapByAddGroup(map,array[i].getClass());
            mapList.add(map);
        }
        return mapList;
    }

    //给定一个类，给定一个字段名称，获取该字段名称的字段的分组
    public static String getGroupName(Class<?> cls,String fieldName){
        // The fields of cls and of its superclasses are searched, as analysisClazzFields lists them.
        if(cls==null ||DataSongStringUtils.isEmpty(fieldName)){
            return null;
        }else{
            // Returns the group of the field with this name, or null when the class is null, the
            // name is empty, no field has that name, or the field has no DSColumnGroup. Because
            // analysisClazzFields keeps only the first field of each name, a group on a hidden
            // superclass field is never seen.
            for (Field field : analysisClazzFields(cls)) {
                if(field.getName().equals(fieldName) && field.isAnnotationPresent(DSColumnGroup.class)){
                    DSColumnGroup columnGroup=field.getAnnotation(DSColumnGroup.class);
                    return columnGroup.value();
                }
            }
            return null;
        }
    }

    /**
     * Reverses toJson: the text is parsed into maps, every key loses its group prefix, and the
     * result is rendered once more and bound to the requested type. Text that
     * DataSongStringUtils.isEmpty accepts gives null. T is not checked against the raw reference,
     * so the caller's assignment decides the cast.
     */
    public static <T> T fromJson(String json,TypeReference reference) throws DataSongException {
        if(DataSongStringUtils.isEmpty(json)){
            return null;
        }
        // The JSON must have an object at its top level, because the parsed value is used as a
        // Map.
        Map<String,Object> map=DataSongJsonUtils.fromJson(json,new TypeReference<Object>(){});
        map=modifyMapByDelGroup(map);
        return DataSongJsonUtils.fromJson(DataSongJsonUtils.toJson(map),reference);
    }

    /**
     * 将Map中合并的key修改回原始key，如"ad.tt"修改为"tt"
     */
    public static Map modifyMapByDelGroup(Map<String,Object> map){
        // Builds a new map instead of editing the given one, and cuts each key at its first dot,
        // so "ad.tt" becomes "tt" and "a.b.c" becomes "b.c". Nested maps are rewritten
        // recursively. Lists and arrays are edited in place, and only their leading Map elements
        // are rewritten, since the loop stops at the first element that is not a Map. If "tt" and
        // "g.tt" are both present they land on one key, and the one iterated last wins.
        Map<String,Object> tmpMap=new HashMap<>();
        for(String key:map.keySet()){
            String newKey=key;
            if(key.contains(".")){
                newKey=key.substring(key.indexOf(".")+1);
            }
            if(map.get(key) instanceof Map){
                Map tmp=modifyMapByDelGroup((Map)map.get(key));
                tmpMap.put(newKey,tmp);
            }else if(map.get(key) instanceof List){
                List list=(List)map.get(key);
                for(int i=0;i<list.size();i++){
                    if(list.get(i) instanceof Map){
                        list.set(i,modifyMapByDelGroup((Map)list.get(i)));
                    }else{
                        break;
                    }
                }
                tmpMap.put(newKey,list);
            }else if(map.get(key) instanceof Object[]){
                Object[] tmp=(Object[])map.get(key);
                for(int i=0;i<tmp.length;i++){
                    if(tmp[i] instanceof Map){
                        tmp[i]=modifyMapByDelGroup((Map)tmp[i]);
                    }else{
                        break;
                    }
                }
                tmpMap.put(newKey,tmp);
            }else{
                tmpMap.put(newKey,map.get(key));
            }
        }
        return tmpMap;
    }

    /**
     * 将Map中的key合并分组名，如"tt"合并分组名修改为"ag.tt"
     */
    public static Map modifyMapByAddGroup(Map<String, Object> map,Class<?> cls) throws DataSongException {
        // Only keys named after fields of cls or of its superclasses are copied into the result.
        // Any other key in map is left out.
        Map<String,Object> tmpMap=new HashMap<>();
        // Walks the fields of cls rather than the map, so output keys follow field names: with
        // field tt grouped as "ag", {"tt":1} becomes {"ag.tt":1}, and an ungrouped field keeps its
        // key. getGroupName lists the class's fields again for every field, so the work grows with
        // the square of the field count.
        for (Field field : analysisClazzFields(cls)) {
            String key = field.getName();
            if (map.containsKey(key)) {
                String newKey = key;
                // Groups are looked up by Java field name, so DSColumnName has no effect on the
                // keys written here.
                String groupName = getGroupName(cls, key);
                if (!DataSongStringUtils.isEmpty(groupName)) {
                    newKey = groupName + "." + key;
                }
                if (map.get(key) instanceof Map && !Map.class.isAssignableFrom(field.getType())) {
                    // Nested objects are regrouped against the field's declared type, not the
                    // runtime type of the value. A field declared as a Map keeps its entries as
                    // they are.
                    Map tmp = modifyMapByAddGroup((Map)map.get(key), field.getType());
                    tmpMap.put(newKey, tmp);
                } else if (map.get(key) instanceof List) {
                    List list = (List) map.get(key);
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i) instanceof Map) {
                            list.set(i, modifyMapByAddGroup((Map)list.get(i),DataSongBeanUtils.getFieldType(field)));
                        } else {
                            break;
                        }
                    }
                    tmpMap.put(newKey, list);
                } else if (map.get(key) instanceof Object[]) {
                    Object[] tmp = (Object[]) map.get(key);
                    for (int i = 0; i < tmp.length; i++) {
                        if (tmp[i] instanceof Map) {
                            tmp[i] = modifyMapByAddGroup((Map)tmp[i],DataSongBeanUtils.getFieldType(field));
                        } else {
                            break;
                        }
                    }
                    tmpMap.put(newKey, tmp);
                } else {
                    // Scalars, and maps held in Map-typed fields, are copied unchanged under the
                    // possibly prefixed key.
                    tmpMap.put(newKey, map.get(key));
                }
            }
        }
        return tmpMap;
    }
}
