/*
 * Parses SQL text with JSqlParser and pulls out what the client needs: the statement kind, table
 * names, a select's column-to-alias map, and insert rows and update assignments as column-to-value
 * maps. Parse failures become DataSongException with SQL_ANALYZE_ERROR, and statement shapes it
 * cannot handle become SQL_SUPPORT_ERROR. A caller usually parses once with generateStatement and
 * passes the Statement to the analyze methods. Those methods cast it to the kind they expect, so
 * the caller must pass a matching statement. Other helpers work on the text instead: they build a
 * count query, turn a DELETE or UPDATE into a SELECT over the same rows, and swap table names by
 * string matching.
 */
package com.alvovia.datasong.client.util;

import com.alvovia.datasong.client.domain.SQLType;
import com.alvovia.datasong.lib.common.DataSongException;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.util.DataSongExceptionUtils;
import com.alvovia.datasong.lib.util.DataSongStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sf.jsqlparser.JSQLParserException;
import net.sf.jsqlparser.expression.DateValue;
import net.sf.jsqlparser.expression.DoubleValue;
import net.sf.jsqlparser.expression.Expression;
import net.sf.jsqlparser.expression.LongValue;
import net.sf.jsqlparser.expression.NullValue;
import net.sf.jsqlparser.expression.StringValue;
import net.sf.jsqlparser.expression.operators.relational.ExpressionList;
import net.sf.jsqlparser.expression.operators.relational.ItemsList;
import net.sf.jsqlparser.expression.operators.relational.MultiExpressionList;
import net.sf.jsqlparser.parser.CCJSqlParserUtil;
import net.sf.jsqlparser.schema.Column;
import net.sf.jsqlparser.schema.Table;
import net.sf.jsqlparser.statement.Statement;
import net.sf.jsqlparser.statement.delete.Delete;
import net.sf.jsqlparser.statement.insert.Insert;
import net.sf.jsqlparser.statement.select.AllColumns;
import net.sf.jsqlparser.statement.select.Join;
import net.sf.jsqlparser.statement.select.PlainSelect;
import net.sf.jsqlparser.statement.select.Select;
import net.sf.jsqlparser.statement.select.SelectExpressionItem;
import net.sf.jsqlparser.statement.select.SelectItem;
import net.sf.jsqlparser.statement.update.Update;
import net.sf.jsqlparser.util.TablesNamesFinder;

public class DataSongSqlParserUtils {

	/**
	 * Turns a JSqlParser parse failure into SQL_ANALYZE_ERROR whose message embeds the offending
	 * SQL text.
	 */
	public static Statement generateStatement(String sql) throws DataSongException{
		try {
			return CCJSqlParserUtil.parse(sql);
		} catch (JSQLParserException e) {
			throw new DataSongException(Status.SQL_ANALYZE_ERROR.getValue(), 
					String.format("sql[%s] analyze error", sql));
		}
	}

	/**
	 * Collects the tables referenced anywhere in the statement, as JSqlParser's TablesNamesFinder
	 * reports them.
	 */
	public static List<String> getTableNames(Statement statement) {
		TablesNamesFinder tablesNamesFinder = new TablesNamesFinder();
		return tablesNamesFinder.getTableList(statement);
	}

	/**
	 * Expects a plain SELECT whose FROM item is a table; a union, a subquery in FROM or a
	 * non-select statement fails a cast, and that exception is rethrown as SQL_ANALYZE_ERROR. Only
	 * Table.getName() is returned, so a schema prefix or alias is not part of the result.
	 */
	public static String getTableNameFromSelectSql(Statement statement) throws DataSongException {
		try {
			return ((Table)((PlainSelect)((Select)statement).getSelectBody())
					.getFromItem()).getName();
		} catch (Exception e) {
			throw new DataSongException(Status.SQL_ANALYZE_ERROR, 
					DataSongExceptionUtils.getExceptionInfo(e));
		}
	}

	/**
	 * Keeps only the FROM item, the joins and the WHERE clause of a plain select and counts over
	 * them, dropping the select list, ORDER BY, GROUP BY and LIMIT. For example, "SELECT a FROM t
	 * JOIN u ON t.id=u.id WHERE a>1 ORDER BY a" becomes a COUNT(*) over t joined to u with the
	 * WHERE kept and no ORDER BY. Parse errors propagate as JSQLParserException.
	 */
	public static String generateCountSql(String sql) throws JSQLParserException {
		Statement stmt = CCJSqlParserUtil.parse(sql);
		PlainSelect selectBody = (PlainSelect)((Select)stmt).getSelectBody();

		String joinStr = "";
		List<Join> joins = selectBody.getJoins();
		if(null != joins){
			for(Join join:joins){
				// Each join is followed by a space so the next join or the WHERE part stays
				// separated.
				joinStr += join.toString() + " "; 
			}
		}

		String whereStr = "";
		Expression expression = selectBody.getWhere();
		if(null != expression){
			whereStr = " WHERE " + expression.toString();
		}

		return "SELECT COUNT(*) " +
				"FROM " + selectBody.getFromItem().toString() + " " +
				joinStr +
				whereStr;
	}

	/**
	 * Returns the same join-plus-WHERE tail that generateCountSql appends, without the FROM item,
	 * so the result is empty when the select has neither part and otherwise ends in a WHERE part
	 * that starts with a space.
	 */
	public static String analyzeWhere(String sql) throws JSQLParserException {
		Statement stmt = CCJSqlParserUtil.parse(sql);
		PlainSelect selectBody = (PlainSelect)((Select)stmt).getSelectBody();

		String joinStr = "";
		List<Join> joins = selectBody.getJoins();
		if(null != joins){
			for(Join join:joins){
				joinStr += join.toString() + " "; 
			}
		}

		String whereStr = "";
		Expression expression = selectBody.getWhere();
		if(null != expression){
			whereStr = " WHERE " + expression.toString();
		}

		return joinStr + whereStr;
	}

	/**
	 * Returns null when the SQL parses. Otherwise it returns the rest of the first stack-trace
	 * line after "Caused by: net.sf.jsqlparser.parser.", or the whole printed stack trace when no
	 * such line exists. Unlike the other helpers it is an instance method.
	 */
	public String validateSQL(String sql){
		try {  
			CCJSqlParserUtil.parse(sql); 
			return null;
		} catch (JSQLParserException e) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			e.printStackTrace(new PrintStream(baos));
			String exception = baos.toString();
			String regEx = "Caused by: net.sf.jsqlparser.parser.(.*)";
			Pattern pat = Pattern.compile(regEx);  
			Matcher mat=pat.matcher(exception);
			if (mat.find()) exception = mat.group(1);
			return exception;
		}
	}
	/**
	 * Only SELECT text is rebuilt, and INSERT, DELETE, UPDATE and any other kind return the input
	 * string unchanged. For a SELECT, the statement is re-rendered by JSqlParser, so spacing and
	 * keyword case can differ from the input.
	 */
	public static String rebuildSql(String sql) throws DataSongException{
		Statement stmt = generateStatement(sql);
		if(stmt instanceof Insert || stmt instanceof Delete){

		}else if(stmt instanceof Select){
			PlainSelect selectBody = (PlainSelect)((Select)stmt).getSelectBody();
			for(SelectItem selectItem:selectBody.getSelectItems()){
				if(selectItem instanceof SelectExpressionItem && ((SelectExpressionItem) selectItem).getExpression() instanceof Column){
					SelectExpressionItem expressionItem = (SelectExpressionItem) selectItem;
					// Only plain column items are rewritten. A function or literal item is kept as
					// it is.
					Column column = (Column) expressionItem.getExpression();
					// Double and single quotes are removed anywhere in the name, so "a" in the
					// select list becomes a.
					column.setColumnName(column.getColumnName().replace("\"", "").replace("\'", ""));
				}
			}
			// Rendering from the parsed tree is what carries the column edits into the returned
			// text.
			sql = stmt.toString();
		}else if(stmt instanceof Update){

		}		
		return sql;
	}

	/**
	 * Maps the statement to one of four SQLType values, so NotSupport is never returned. Any other
	 * statement kind throws SQL_SUPPORT_ERROR from inside the try, and that exception passes
	 * straight out because only JSQLParserException is caught.
	 */
	public static SQLType analyzeSQLType(String sql) throws DataSongException {
		try {
			SQLType result = SQLType.NotSupport;
			Statement stmt = CCJSqlParserUtil.parse(sql);
			if(stmt instanceof Insert){
				result = SQLType.Insert;
			}else if(stmt instanceof Delete){
				result = SQLType.Delete;
			}else if(stmt instanceof Select){
				result = SQLType.Select;
			}else if(stmt instanceof Update){
				result = SQLType.Update;
			}else{
				throw new DataSongException(Status.SQL_SUPPORT_ERROR.getValue(), "current not support this type bean");	
			}

			return result;
		} catch (JSQLParserException e) {
			throw new DataSongException(Status.SQL_ANALYZE_ERROR.getValue(),
					DataSongExceptionUtils.getExceptionInfo(e));
		}
	}

	//if selectAll,return null
	public static Map<String, String> analyzeSelectColumn(String selectSql) throws DataSongException{
		// Parses, then delegates; a parse error surfaces as SQL_ANALYZE_ERROR from
		// generateStatement.
		return analyzeSelectColumn(generateStatement(selectSql));
	}

	/**
	 * Builds an insertion-ordered map from each selected column name to its alias, or to itself
	 * when it has none. It returns null as soon as a bare * is seen, discarding entries already
	 * collected. For example, "SELECT a AS x, b FROM t" gives {a=x, b=b}. A function item, t.* or
	 * a non-select statement fails a cast and is rethrown as SQL_ANALYZE_ERROR. When the same
	 * column appears twice, the later alias wins.
	 */
	public static Map<String, String> analyzeSelectColumn(Statement statement) throws DataSongException {
		Map<String, String> result = null;
		try{				
			Select stmt = (Select) statement;
			List<SelectItem> items = ((PlainSelect)stmt.getSelectBody()).getSelectItems();
			result = new LinkedHashMap<String, String>();
			for(SelectItem item : items){
				if(item instanceof AllColumns){
					result = null;				
					break;
				}
				SelectExpressionItem expressionItem = (SelectExpressionItem) item;
				Column column = (Column) expressionItem.getExpression();
				// An alias with an empty name counts as no alias.
				if(null != expressionItem.getAlias() && !DataSongStringUtils.isEmpty(expressionItem.getAlias().getName())){
					result.put(column.getColumnName(), expressionItem.getAlias().getName());
				}else{
					result.put(column.getColumnName(), column.getColumnName());
				}
			}	
		} catch (Exception e) {
			throw new DataSongException(Status.SQL_ANALYZE_ERROR, DataSongExceptionUtils.getExceptionInfo(e));
		}
		return result;
	}

	/**
	 * Turns INSERT ... VALUES into one column-to-value map per row, pairing values with the
	 * explicit column list by position. INSERT ... SELECT and inserts without a column list throw
	 * SQL_SUPPORT_ERROR, and any other items-list kind yields an empty list. For example, "INSERT
	 * INTO t (a,b) VALUES (1,'x'),(2,'y')" gives [{a=1,b=x},{a=2,b=y}].
	 */
	public static List<Map<String, Object>> analyzeInsertSQL(Statement statement) throws DataSongException {
		Insert stmt = (Insert) statement;
		if(!stmt.isUseValues()){
			throw new DataSongException(Status.SQL_SUPPORT_ERROR, "not supported sql");	
		}
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		List<Column> tableColumns = stmt.getColumns();
		if(tableColumns == null){
			throw new DataSongException(Status.SQL_SUPPORT_ERROR, "not supported sql without column list");
		}
		ItemsList items = stmt.getItemsList();
		if(items instanceof ExpressionList){
			Map<String, Object> map = analyzeExpressionList((ExpressionList)items, tableColumns);
			result.add(map);
		}else if(items instanceof MultiExpressionList){
			MultiExpressionList list = (MultiExpressionList) items;
			for(ExpressionList expressions : list.getExprList()){
				Map<String, Object> map = analyzeExpressionList(expressions, tableColumns);
				result.add(map);
			}
		}
		return result;
	}

	/**
	 * Pairs the i-th value with the i-th column. A row with more values than columns throws
	 * IndexOutOfBoundsException, and columns without a value are simply absent from the map. A
	 * repeated column name keeps its later value.
	 */
	private static Map<String, Object> analyzeExpressionList(ExpressionList expressionList, List<Column> tableColumns) throws DataSongException{
		Map<String, Object> map = new HashMap<String, Object>();
		for(int i = 0; i < expressionList.getExpressions().size(); i++){
			Expression expression = expressionList.getExpressions().get(i);
			Object object = analyzeExpression(expression);
			map.put(tableColumns.get(i).getColumnName(), object);
		}
		return map;
	}

	/**
	 * Converts a literal to a Java value: a String, a boxed long, a double, a java.sql.Date, or
	 * null for SQL NULL. An unquoted word is parsed as a Column and read as a boolean, so TRUE
	 * gives true and any other bare word gives false. Expressions such as a+1 or function calls
	 * throw SQL_SUPPORT_ERROR.
	 */
	private static Object analyzeExpression(Expression expression) throws DataSongException{
		if(expression == null)
			return null;
		if(expression instanceof StringValue){
			return ((StringValue) expression).getValue();
		}else if(expression instanceof LongValue){
			return ((LongValue) expression).getValue();
		}else if(expression instanceof DoubleValue){
			return ((DoubleValue) expression).getValue();
		}else if(expression instanceof DateValue){
			return ((DateValue) expression).getValue();
		}else if(expression instanceof Column){		//for current not support boolean
			try {
				return Boolean.parseBoolean(((Column) expression).getColumnName());
			} catch (Exception e) {
				e.printStackTrace();			
				throw new DataSongException(Status.SQL_SUPPORT_ERROR, "not supported Expression type:" + expression.getClass().toString());
			}
		}else if(expression instanceof NullValue){
			return null;
		}
		throw new DataSongException(Status.SQL_SUPPORT_ERROR, "not supported Expression type:" + expression.getClass().toString());
	}

	/**
	 * True when the DELETE has no WHERE clause; any other statement kind fails the cast.
	 */
	public static boolean isDeleteAll(Statement statement){
		Delete delete = (Delete) statement;
		return delete.getWhere() == null;
	}

	/**
	 * Selects _id from everything starting at the first "from" found in any case, so "DELETE FROM
	 * t WHERE a=1" gives "SELECT _id FROM t WHERE a=1". The search is a plain substring match, and
	 * without any "from" the substring call throws.
	 */
	public static String convertDeleteToSelect(String sql){
		String tmp = sql.toLowerCase();
		//DELETE FROM TABLE_NAME [WHERE Clause]
		int index = tmp.indexOf("from");
		return "SELECT _id " + sql.substring(index);
	}

	/**
	 * Maps each SET column to its value by position, so "SET a=1, b='x'" gives {a=1, b=x}. A
	 * computed value such as a=a+1 throws SQL_SUPPORT_ERROR through analyzeExpression.
	 */
	public static Map<String, Object> analyzeUpdateSet(Statement statement) throws DataSongException {
		List<Column> columns = ((Update)statement).getColumns();
		List<Expression> expressions = ((Update)statement).getExpressions();
		Map<String, Object> result = new HashMap<String, Object>();
		for(int i = 0; i < columns.size(); i++){
			result.put(columns.get(i).getColumnName(), analyzeExpression(expressions.get(i)));
		}
		return result;
	}

	public static String convertUpdateToSelect(String sql){
		//Update table set col=expression where cond
		String tmp = sql.toLowerCase();
		int index = tmp.indexOf("update") + 6;
		Matcher setMatcher = Pattern.compile("\\bset\\b").matcher(tmp);
		// With no whole-word "set" after the table, setIndex is -1 and the following find(-1)
		// throws IndexOutOfBoundsException.
		int setIndex = setMatcher.find(index) ? setMatcher.start() : -1;
		Matcher whereMatcher = Pattern.compile("\\bwhere\\b").matcher(tmp);
		int whereIndex = whereMatcher.find(setIndex) ? whereMatcher.start() : -1;
		// Worked example: "UPDATE t SET a=1 WHERE b=2" gives "SELECT * FROM  t WHERE b=2". The
		// table text lies between the end of "update" (0+6) and "set" (9), and the WHERE clause is
		// kept only when "where" occurs past index 0. Each keyword is matched as a whole word at
		// its first occurrence after the table, in any case, so a table such as "asset" keeps its
		// name.
		return "SELECT * FROM " + sql.substring(index,setIndex) + (whereIndex > 0 ? sql.substring(whereIndex) : "");
	}

	/*替换表名*/
	public static String replaceTableName(String dbName, String sql, String tableName, String newTableName) throws DataSongException{
		// Empty SQL is rejected with SERVER_ERROR before any replacement.
		if(DataSongStringUtils.isEmpty(sql)){
			throw new DataSongException(Status.SERVER_ERROR, "please init firt, [sql] is empty");
		}
		//处理sql中表名前面有数据库的形式
		if(sql.contains(dbName + "." + tableName)){
			// When the qualified dbName.tableName form appears anywhere, it becomes the search
			// text, so in that case any bare occurrences of tableName are left as they are.
			tableName = dbName + "." + tableName;
		}
		// Only whole-name occurrences preceded by a space are replaced, and a trailing space is
		// added, so " db.t where" becomes " new  where" while " t_x" stays.
		sql = sql.replaceAll(" " + Pattern.quote(tableName) + "(?!\\w)", Matcher.quoteReplacement(" " + newTableName + " "));
		return sql;
	}
}
