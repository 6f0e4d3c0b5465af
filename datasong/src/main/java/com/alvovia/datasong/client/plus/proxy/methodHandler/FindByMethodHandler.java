/*
 * Builds and runs a DataSong search from a derived query method name such as
 * findByNameLikeAndAgeGreaterThan, using the call's arguments as values. doMethod strips the
 * findBy, findOneBy or findOneErBy prefix, splits the rest into And segments and an optional
 * trailing Or part, and matches each segment against the entity's declared fields and operator
 * suffixes. Arguments are consumed in order through one shared counter: first the And conditions,
 * then the Or conditions, then an optional Sort list or Page, then an optional cascade Boolean.
 * Conditions collect into must, mustNot and should groups, which are merged into one bool query.
 * The result comes back as the filled Page, a single item, or the item list, depending on the
 * prefix.
 */
package com.alvovia.datasong.client.plus.proxy.methodHandler;

import com.alvovia.datasong.client.DataSongDataService;
import com.alvovia.datasong.client.domain.DataSongSearchResult;
import com.alvovia.datasong.client.plus.exception.DetException;
import com.alvovia.datasong.client.plus.model.DetProps;
import com.alvovia.datasong.client.plus.model.Page;
import com.alvovia.datasong.client.plus.model.Sort;
import com.alvovia.datasong.client.plus.utils.PageUtils;
import com.alvovia.datasong.client.plus.utils.SortUtils;
import com.alvovia.datasong.lib.request.SearchDataRequest;
import com.alvovia.datasong.lib.request.search.condition.search.BoolSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.PrefixSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.RangeSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.TermSearchCondition;
import com.alvovia.datasong.lib.request.search.condition.search.WildcardSearchCondition;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.List;

public class FindByMethodHandler extends MethodHandler {

    public FindByMethodHandler(Type t, Type id, DetProps detProps, Object[] args, String methodName){
        super(t,id,detProps,args,methodName);
    }

    @Override
    public Object doMethod() throws Exception {
        Object obj=null;
        // Stays null unless a trailing Boolean argument is present; null selects the searchData
        // overload without a cascade flag.
        Boolean cascade = null;
        DataSongDataService dataClient = getDatasongDataClient();
        SearchDataRequest searchDataRequest = new SearchDataRequest();
        BoolSearchCondition boolSearchCondition = new BoolSearchCondition();
        // must collects positive And conditions, mustNot collects negated And conditions and
        // should collects the Or alternatives; only these three groups reach the final query.
        BoolSearchCondition must = new BoolSearchCondition();
        BoolSearchCondition mustNot = new BoolSearchCondition();
        BoolSearchCondition should = new BoolSearchCondition();

        // The entity class is loaded by the type's name. Only its own declared fields, not
        // inherited ones, are candidates for matching segments.
        Class clazz = Class.forName(t.getTypeName());
        Field[] fields = clazz.getDeclaredFields();
        Page page = null;
        if (fields != null) {
            String mName = null;
            // The text after the recognized prefix is the condition string, e.g.
            // findOneByNameAndAge gives NameAndAge.
            if(methodName.startsWith("findBy")){
                mName = methodName.substring(methodName.indexOf("findBy")+"findBy".length());
            }else if(methodName.startsWith("findOneBy")){
                mName = methodName.substring(methodName.indexOf("findOneBy")+"findOneBy".length());
            }else if(methodName.startsWith("findOneErBy")){
                mName = methodName.substring(methodName.indexOf("findOneErBy")+"findOneErBy".length());
            }
            String []strArray = null;
            // An explicit $And separator lets a field name contain "And". Once any $And appears, a
            // plain And is no longer a separator, e.g. Brand$AndAge gives [Brand, Age].
            if(mName.contains("$And")){
                strArray =  mName.split("\\$And");
            }else{
                strArray =  mName.split("And");
            }
            String orStr = null;
            // Index of the next argument to consume. It is shared by the And loop, the Or loop and
            // the trailing Sort/Page/cascade arguments, so arguments must appear in the same order
            // as their conditions in the name.
            int count = 0;
            if(strArray!=null && strArray.length>0){
                // Or is only looked for in the last And segment. Everything after its first Or
                // becomes the Or part, e.g. NameAndAgeOrCity gives And segments [Name, Age] and Or
                // part City.
                String lastStr = strArray[strArray.length-1];
                if(lastStr.contains("$Or")){
                    String lastAndStr = lastStr.substring(0,lastStr.indexOf("$Or"));
                    strArray[strArray.length-1] = lastAndStr;
                    orStr = lastStr.substring(lastStr.indexOf("$Or")+"$Or".length());
                }else if(lastStr.contains("Or")){
                    String lastAndStr = lastStr.substring(0,lastStr.indexOf("Or"));
                    strArray[strArray.length-1] = lastAndStr;
                    orStr = lastStr.substring(lastStr.indexOf("Or")+"Or".length());
                }

                for (int i=0;i<strArray.length;i++) {
                    //寻找这个方法名参数
                    String str = strArray[i];
                    // The first declared field whose capitalized name begins the segment is used,
                    // so declaration order decides between fields where one name begins another.
                    for (Field field : fields) {
                        // Capitalizing the segment lets a lower-case first letter such as $Andname
                        // still match the capitalized field name.
                        str = str.substring(0,1).toUpperCase() +  str.substring(1);
                        String name = field.getName();
                        name = name.substring(0,1).toUpperCase() +  name.substring(1);
                        // The checks below are independent ifs rather than else-ifs, so a segment
                        // that matches several suffixes adds one condition, and consumes one
                        // argument, for each match.
                        if(str.startsWith(name)){

                            // A bare field name with no suffix means equality and uses one
                            // argument.
                            if(str.equals(name)){
                                TermSearchCondition termSearchCondition = new TermSearchCondition();
                                termSearchCondition.setColumn(field.getName());
                                termSearchCondition.setValue(args[count]);
                                boolSearchCondition.must(termSearchCondition);
                                must.must(termSearchCondition);
                                count++;
                            }
                            // The exclusions make exactly one of the six Like branches fire. For
                            // example, NameNotLikeLeft also contains Like, NotLike and LikeLeft,
                            // but only the NotLikeLeft branch accepts it.
                            if(str.contains("Like") && !str.contains("NotLike") && !str.contains("LikeLeft") && !str.contains("LikeRight")){
                                WildcardSearchCondition isc = new WildcardSearchCondition ();
                                isc.setColumn(field.getName());
                                // Like wraps the value on both sides, e.g. argument abc becomes
                                // %abc%. LikeLeft gives %abc and LikeRight gives abc%.
                                isc.setValue("%"+String.valueOf(args[count])+"%");
                                boolSearchCondition.must(isc);
                                must.must(isc);
                                count++;
                            }
                            if(str.contains("LikeLeft") && !str.contains("NotLikeLeft")){
                                WildcardSearchCondition isc = new WildcardSearchCondition ();
                                isc.setColumn(field.getName());
                                isc.setValue("%"+String.valueOf(args[count]));
                                boolSearchCondition.must(isc);
                                must.must(isc);
                                count++;
                            }
                            if(str.contains("LikeRight") && !str.contains("NotLikeRight")){
                                WildcardSearchCondition isc = new WildcardSearchCondition ();
                                isc.setColumn(field.getName());
                                isc.setValue(String.valueOf(args[count])+"%");
                                boolSearchCondition.must(isc);
                                must.must(isc);
                                count++;
                            }
                            // The Not variants build the same patterns but put them in mustNot, so
                            // matching records are excluded.
                            if(str.contains("NotLike") && !str.contains("NotLikeLeft") && !str.contains("NotLikeRight")){
                                WildcardSearchCondition isc = new WildcardSearchCondition ();
                                isc.setColumn(field.getName());
                                isc.setValue("%"+String.valueOf(args[count])+"%");
                                boolSearchCondition.mustNot(isc);
                                mustNot.mustNot(isc);
                                count++;
                            }
                            if(str.contains("NotLikeLeft")){
                                WildcardSearchCondition isc = new WildcardSearchCondition ();
                                isc.setColumn(field.getName());
                                isc.setValue("%"+String.valueOf(args[count]));
                                boolSearchCondition.mustNot(isc);
                                mustNot.mustNot(isc);
                                count++;
                            }
                            if(str.contains("NotLikeRight")){
                                WildcardSearchCondition isc = new WildcardSearchCondition ();
                                isc.setColumn(field.getName());
                                isc.setValue(String.valueOf(args[count])+"%");
                                boolSearchCondition.mustNot(isc);
                                mustNot.mustNot(isc);
                                count++;
                            }
                            // Between consumes two arguments, from then to. For example,
                            // AgeBetween with arguments 18 and 30 gives a range with from 18 and
                            // to 30.
                            if(str.contains("Between")){
                                RangeSearchCondition isc = new RangeSearchCondition ();
                                isc.setColumn(field.getName());
                                isc.setFrom(args[count]);
                                count++;
                                isc.setTo(args[count]);
                                count++;
                                boolSearchCondition.must(isc);
                                must.must(isc);
                            }
                            // GreaterThan sets only the lower bound and LessThan only the upper
                            // bound, one argument each.
                            if(str.contains("GreaterThan")){
                                RangeSearchCondition isc = new RangeSearchCondition ();
                                isc.setColumn(field.getName());
                                isc.setFrom(args[count]);
                                boolSearchCondition.must(isc);
                                must.must(isc);
                                count++;
                            }
                            if(str.contains("LessThan")){
                                RangeSearchCondition isc = new RangeSearchCondition ();
                                isc.setColumn(field.getName());
                                isc.setTo(args[count]);
                                boolSearchCondition.must(isc);
                                must.must(isc);
                                count++;
                            }
                            // Both null-check suffixes end the whole call with
                            // UnsupportedOperationException, so they cannot be used in a method
                            // name.
                            if(str.contains("IsNull")){
                                TermSearchCondition termSearchCondition = new TermSearchCondition();
                                termSearchCondition.setColumn(field.getName());
                                termSearchCondition.setValue(null);
                                boolSearchCondition.must(termSearchCondition);
                                must.must(termSearchCondition);
                                throw new UnsupportedOperationException("不支持的访问接口 $isNull");
                            }
                            if(str.contains("IsNotNull")){
                                TermSearchCondition termSearchCondition = new TermSearchCondition();
                                termSearchCondition.setColumn(field.getName());
                                termSearchCondition.setValue(null);
                                boolSearchCondition.mustNot(termSearchCondition);
                                mustNot.mustNot(termSearchCondition);
                                throw new UnsupportedOperationException("不支持的访问接口 $isNotNull");
                            }
                            // A segment ending in Not, e.g. StatusNot, excludes records equal to
                            // the argument.
                            if(str.endsWith("Not")){
                                TermSearchCondition termSearchCondition = new TermSearchCondition();
                                termSearchCondition.setColumn(field.getName());
                                termSearchCondition.setValue(args[count]);
                                boolSearchCondition.mustNot(termSearchCondition);
                                mustNot.mustNot(termSearchCondition);
                                count++;
                            }
                            if(str.endsWith("Prefix")){
                                PrefixSearchCondition prefixSearchCondition = new PrefixSearchCondition();
                                prefixSearchCondition.setColumn(field.getName());
                                // The argument is cast to String, so a Prefix segment needs a
                                // String value or the cast throws ClassCastException.
                                prefixSearchCondition.setValue((String) args[count]);
                                boolSearchCondition.must(prefixSearchCondition);
                                must.must(prefixSearchCondition);
                                count++;
                            }
                            break;
                        }
                    }

                }
                // The Or part is split the same way as the And part, with $Or taking precedence
                // over plain Or. Every resulting condition goes into the should group.
                if(orStr!=null){
                    String[] orStrs = null;
                    if(orStr.contains("$Or")) {
                        orStrs = orStr.split("\\$Or");
                    }else{
                        orStrs = orStr.split("Or");
                    }
                    for (int i=0;i<orStrs.length;i++) {
                        String str = orStrs[i];
                        for (Field field : fields) {
                            str = str.substring(0, 1).toUpperCase() + str.substring(1);
                            String name = field.getName();
                            name = name.substring(0, 1).toUpperCase() + name.substring(1);
                            if (str.startsWith(name)) {
                                if (str.equals(name)) {
                                    TermSearchCondition termSearchCondition = new TermSearchCondition();
                                    termSearchCondition.setColumn(field.getName());
                                    termSearchCondition.setValue(args[count]);
                                    should.should(termSearchCondition);
                                    count++;
                                }
                                if (str.endsWith("Prefix")) {
                                    PrefixSearchCondition prefixSearchCondition = new PrefixSearchCondition();
                                    prefixSearchCondition.setColumn(field.getName());
                                    prefixSearchCondition.setValue((String) args[count]);
                                    should.should(prefixSearchCondition);
                                    count++;
                                }
                                if (str.contains("Like") && !str.contains("NotLike") && !str.contains("LikeLeft") && !str.contains("LikeRight")) {
                                    WildcardSearchCondition isc = new WildcardSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setValue("%" + String.valueOf(args[count]) + "%");
                                    should.should(isc);
                                    count++;
                                }
                                if (str.contains("LikeLeft") && !str.contains("NotLikeLeft")) {
                                    WildcardSearchCondition isc = new WildcardSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setValue("%" + String.valueOf(args[count]));
                                    should.should(isc);
                                    count++;
                                }
                                if (str.contains("LikeRight") && !str.contains("NotLikeRight")) {
                                    WildcardSearchCondition isc = new WildcardSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setValue(String.valueOf(args[count]) + "%");
                                    should.should(isc);
                                    count++;
                                }
                                if (str.contains("NotLike") && !str.contains("NotLikeLeft") && !str.contains("NotLikeRight")) {
                                    WildcardSearchCondition isc = new WildcardSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setValue("%" + String.valueOf(args[count]) + "%");
                                    // should only holds alternatives, so each negated alternative
                                    // is wrapped in its own bool with mustNot. That alternative
                                    // then stands for records lacking the value.
                                    BoolSearchCondition boolCondition = new BoolSearchCondition();
                                    boolCondition.mustNot(isc);
                                    should.should(boolCondition);
                                    count++;
                                }
                                if (str.contains("NotLikeLeft")) {
                                    WildcardSearchCondition isc = new WildcardSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setValue("%" + String.valueOf(args[count]));
                                    BoolSearchCondition boolCondition = new BoolSearchCondition();
                                    boolCondition.mustNot(isc);
                                    should.should(boolCondition);
                                    count++;
                                }
                                if (str.contains("NotLikeRight")) {
                                    WildcardSearchCondition isc = new WildcardSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setValue(String.valueOf(args[count]) + "%");
                                    BoolSearchCondition boolCondition = new BoolSearchCondition();
                                    boolCondition.mustNot(isc);
                                    should.should(boolCondition);
                                    count++;
                                }
                                if (str.contains("Between")) {
                                    RangeSearchCondition isc = new RangeSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setFrom(args[count]);
                                    count++;
                                    isc.setTo(args[count]);
                                    count++;
                                    should.should(isc);
                                }
                                if (str.contains("GreaterThan")) {
                                    RangeSearchCondition isc = new RangeSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setFrom(args[count]);
                                    should.should(isc);
                                    count++;
                                }
                                if (str.contains("LessThan")) {
                                    RangeSearchCondition isc = new RangeSearchCondition();
                                    isc.setColumn(field.getName());
                                    isc.setTo(args[count]);
                                    should.should(isc);
                                    count++;
                                }
                                if (str.contains("IsNull")) {
                                    TermSearchCondition termSearchCondition = new TermSearchCondition();
                                    termSearchCondition.setColumn(field.getName());
                                    termSearchCondition.setValue(null);
                                    should.should(termSearchCondition);
                                    throw new UnsupportedOperationException("不支持的访问接口 $isNull");
                                }
                                if (str.contains("IsNotNull")) {
                                    TermSearchCondition termSearchCondition = new TermSearchCondition();
                                    termSearchCondition.setColumn(field.getName());
                                    termSearchCondition.setValue(null);
                                    BoolSearchCondition boolCondition = new BoolSearchCondition();
                                    boolCondition.mustNot(termSearchCondition);
                                    should.should(boolCondition);
                                    throw new UnsupportedOperationException("不支持的访问接口 $isNotNull");
                                }
                                if (str.endsWith("Not")) {
                                    TermSearchCondition termSearchCondition = new TermSearchCondition();
                                    termSearchCondition.setColumn(field.getName());
                                    termSearchCondition.setValue(args[count]);
                                    BoolSearchCondition boolCondition = new BoolSearchCondition();
                                    boolCondition.mustNot(termSearchCondition);
                                    should.should(boolCondition);
                                    count++;
                                }
                                break;
                            }
                        }
                    }
                }

                // Any argument left after the conditions is either a List, read as Sort entries,
                // or a Page. A remaining argument after that must be the cascade Boolean, or the
                // cast fails.
                if(args!=null && args.length>0 && count<args.length){
                    if(args[count] instanceof List){//sort
                        List<Sort> sorts = (List<Sort>) args[count];
                        searchDataRequest.setSort(SortUtils.convertSorts(sorts));
                        count++;
                    }else if(args[count] instanceof Page){
                        page = (Page) args[count];
                        // Page numbers are treated as 1-based. For example, page 3 with size 20
                        // gives start (3-1)*20 = 40 and size 20.
                        searchDataRequest.setStart((page.getPageNumber()-1)*page.getPageSize());
                        searchDataRequest.setSize(page.getPageSize());
                        List<Sort> sorts = page.getSorts();
                        if(sorts!=null){
                            searchDataRequest.setSort(SortUtils.convertSorts(sorts));
                        }
                        count++;
                    }
                    if(count<args.length){
                        cascade = (Boolean) args[count];
                    }
                }
                // Without a Page the request asks for everything, from offset 0 with
                // Integer.MAX_VALUE as the size.
                if(page==null){
                    searchDataRequest.setStart(0);
                    searchDataRequest.setSize(Integer.MAX_VALUE);
                }
            }
            BoolSearchCondition boolConditionAll = new BoolSearchCondition();
            BoolSearchCondition boolCondition = new BoolSearchCondition();
            // The And side is one bool that requires the must group and the mustNot group, each
            // added only when non-empty.
            if(must.getMust()!=null && must.getMust().size()>0){
                boolCondition.must(must);
            }
            if(mustNot.getMust_not()!=null && mustNot.getMust_not().size()>0){
                boolCondition.must(mustNot);
            }
            // With Or conditions present, the should group and the And group become sibling should
            // entries of the top-level bool, rather than both being required. For example,
            // findByNameAndAgeOrCity(n, a, c) yields (city c) alongside (name n and age a).
            if(should.getShould()!=null && should.getShould().size()>0) {
                boolConditionAll.should(should);
                boolConditionAll.should(boolCondition);
            }else{
                boolConditionAll.must(boolCondition);
            }
            searchDataRequest.setSearch(boolConditionAll);

            DataSongSearchResult<?> dataSongSearchResult = null;
            if(cascade==null){
                dataSongSearchResult = dataClient.searchData(clazz, searchDataRequest);
            }else{
                dataSongSearchResult = dataClient.searchData(clazz, searchDataRequest,cascade);
            }
            List<?> items = dataSongSearchResult.getItems();
            // A Page argument takes precedence over the prefix. PageUtils fills the caller's Page
            // from the result, and that Page is returned even for findOneBy.
            if(page!=null){
                PageUtils.insertPage(page,dataSongSearchResult);
                return page;
            }
            // findOneBy returns the first item, or null when nothing matches.
            if(methodName.startsWith("findOneBy")){
                if(items!=null && items.size()>0){
                    obj = items.get(0);
                }
            }else if(methodName.startsWith("findOneErBy")){
                // findOneErBy returns the single match, returns null when there is none, and
                // throws DetException when more than one record matches.
                if(items!=null && items.size() == 1){
                    obj = items.get(0);
                }else if(items!=null && items.size() > 1){
                    throw new DetException("查询到多条记录!");
                }
            }else {
                // Plain findBy returns the whole item list.
                obj = items;
            }
        }
        return obj;
    }
}
