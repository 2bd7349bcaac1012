/*
 * Static helpers that turn mapped classes, bean objects and head-plus-rows JSON structures into
 * SQL and run it through DbConnection against a given DataSource. Each table-bound method first
 * gets the TTableProps of a class from JsonFieldXmlsLoader and asks it for the table name and for
 * generated DELETE, UPDATE or INSERT SQL. It then reshapes the row data by dropping, keeping or
 * reordering columns and encrypting configured ones, and binds it as a single update or as a
 * batch. Named SQL is looked up by class and id, and SqlParser rewrites statements with named
 * parameters into positional SQL plus an ordered value array. Query methods wrap that SQL, with an
 * optional count statement, in a HeadSqlArray and pass it with paging values and a DbUtils
 * ResultSetHandler to DbConnection. The class keeps no state of its own and calls each helper on
 * the row objects the caller passes in.
 */
package com.utils.jdbc.connection;

import com.utils.basic.CArrayComm;
import com.utils.basic.ObjectComm;
import com.utils.gson.in.GsonHeadManyRows;
import com.utils.gson.in.GsonHeadOneRow;
import com.utils.gson.in.GsonMaps;
import com.utils.gson.out.GsonEbRst;
import com.utils.gson.out.GsonRstMaps;
import com.utils.jdbc.sql.ArrayUtils;
import com.utils.jdbc.sql.SqlHolder;
import com.utils.jdbc.sql.SqlParser;
import com.utils.jdbc.sql.SqlUtils;
import com.utils.jdbc.sql.xml.JsonFieldXmlsLoader;
import com.utils.jdbc.sql.xml.parser.HeadSqlArray;
import com.utils.jdbc.sql.xml.parser.TTableProps;
import com.utils.jdbc.utils.handler.GsonBeanHandler;
import com.utils.jdbc.utils.handler.GsonListMapHandler;
import com.utils.jdbc.utils.handler.GsonMapHandler;
import com.utils.jdbc.utils.handler.GsonMapsHandler;
import com.utils.jdbc.utils.handler.GsonRowHandler;
import com.utils.jdbc.utils.handler.GsonRowsHandler;
import com.utils.jdbc.utils.handler.GsonRstMapsHandler;
import com.utils.jdbc.utils.handler.GsonRstRowsHandler;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;
import org.apache.commons.lang.StringUtils;

public class SqlLoadUtils {

	/**
	 * Resolves a statement registered for a class under an id; every sqlId- or procId-based method
	 * below goes through here, so lookup failures surface as the SQLException this throws.
	 */
	private static String getSqlOfId(Class clazz, String id)
			throws SQLException {
		return JsonFieldXmlsLoader.getSqlOfId(clazz, id);
	}

	/**
	 * Builds the DELETE text from the table name and the given values, then binds those same
	 * values. params must therefore hold the key values in the order the generated SQL expects.
	 */
	public static int deletePks(DataSource ds, final Class clazz, Object[] params) throws SQLException{
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
		String sql = tp.getDeleteSql(tp.getTableName(), params);
		return DbConnection.update(ds, sql, params);
	}
	/**
	 * Calls a stored procedure found by procId on clazzProcId, passing the table name and key
	 * field names of clazzTable, merged by CArrayComm, as inputs. The one-slot out array is seeded
	 * with 0L and read back as a Long only when callSP2 reports success; otherwise 0L is returned.
	 * The cast expects the procedure to leave a Long, or nothing, in out[0].
	 */
	public static Long getSpTableFieldMaxNo(DataSource ds,
			final Class clazzTable, final Class clazzProcId, final String procId)
			throws SQLException {
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazzTable);
		String sProc = getSqlOfId(clazzProcId, procId);
		Object[] in = CArrayComm.mergeArray(tp.getTableName(), tp.getFieldPK());
		Object[] out = new Object[] { 0L };
		boolean bReturn = DbConnection.callSP2(ds, sProc, in, out);
		if (bReturn) {
			return (Long) out[0];
		} else {
			return 0L;
		}
	}
	/**
	 * Same steps as getSpTableFieldMaxNo: table name plus key fields go in, one Long comes out,
	 * and 0L is returned when callSP2 returns false.
	 */
	public static Long getSpTableFieldMaxLong(DataSource ds,
											  final Class clazzTable, final Class clazzProcId, final String procId)
			throws SQLException {
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazzTable);
		String sProc = getSqlOfId(clazzProcId, procId);
		Object[] in = CArrayComm.mergeArray(tp.getTableName(), tp.getFieldPK());
		Object[] out = new Object[] { 0L };
		boolean bReturn = DbConnection.callSP2(ds, sProc, in, out);
		if (bReturn) {
			return (Long) out[0];
		} else {
			return 0L;
		}
	}
	/**
	 * String form of the max lookup. out starts as {null}, and null is also returned when callSP2
	 * returns false, so a failed call and a procedure that leaves the slot empty give the same
	 * result.
	 */
	public static String getSpTableFieldMaxString(DataSource ds,
											  final Class clazzTable, final Class clazzProcId, final String procId)
			throws SQLException {
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazzTable);
		String sProc = getSqlOfId(clazzProcId, procId);
		Object[] in = CArrayComm.mergeArray(tp.getTableName(), tp.getFieldPK());
		Object[] out = new Object[]{null};
		boolean bReturn = DbConnection.callSP2(ds, sProc, in, out);
		if (bReturn) {
			return (String)out[0];
		} else {
			return null;
		}
	}
	/**
	 * Uses the caller's field name instead of the table's key fields, so the inputs are the table
	 * name merged with a one-element array holding fldName. A false result gives 0L.
	 */
	public static Long getSpTableFieldMaxLong(DataSource ds, final Class clazzTable, final Class clazzProcId, final String procId, final String fldName) throws SQLException{
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazzTable);
		String sProc = getSqlOfId(clazzProcId, procId);
		Object[] in = CArrayComm.mergeArray(tp.getTableName(), new String[]{fldName});
		Object[] out = new Object[] { 0L };
		boolean bReturn = DbConnection.callSP2(ds, sProc, in, out);
		if (bReturn) {
			return (Long) out[0];
		} else {
			return 0L;
		}
	}
	/**
	 * Field-name variant of the String lookup; like the key-based String overload it returns null
	 * both on failure and when the slot stays empty.
	 */
	public static String getSpTableFieldMaxString(DataSource ds, final Class clazzTable, final Class clazzProcId, final String procId, final String fldName) throws SQLException{
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazzTable);
		String sProc = getSqlOfId(clazzProcId, procId);
		Object[] in = CArrayComm.mergeArray(tp.getTableName(), new String[]{fldName});
		Object[] out = new Object[]{null};
		boolean bReturn = DbConnection.callSP2(ds, sProc, in, out);
		if (bReturn) {
			return (String)out[0];
		} else {
			return null;
		}
	}
	/**
	 * Passes exactly two inputs, table name then sFldName, for example {tableName, "order_no"}.
	 * out starts as {""}, and the empty string is also the failure result.
	 */
	public static String getSpTableFieldDayNo(DataSource ds,
			final Class clazzTable, final Class clazzProcId, final String procId, String sFldName)
			throws SQLException {
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazzTable);
		String sProc = getSqlOfId(clazzProcId, procId);
		Object[] in = new Object[] { tp.getTableName(), sFldName };
		Object[] out = new Object[] { "" };
		boolean bReturn = DbConnection.callSP2(ds, sProc, in, out);
		if (bReturn) {
			return (String) out[0];
		} else {
			return "";
		}
	}
	/**
	 * Returns out[0] without a cast, so its type is whatever the procedure wrote. A success that
	 * leaves the slot untouched yields the seeded 0L, while a false result yields null.
	 */
	public static Object getSp2TablePk(DataSource ds, final Class clazzTable,
			final Class clazzProcId, String procId) throws SQLException {
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazzTable);
		String sProc = getSqlOfId(clazzProcId, procId);
		Object[] in = CArrayComm.mergeArray(tp.getTableName(), tp.getFieldPK());
		Object[] out = new Object[] { 0L };
		boolean bReturn = DbConnection.callSP2(ds, sProc, in, out);
		if (bReturn) {
			return out[0];
		} else {
			return null;
		}
	}
	/**
	 * out is a fresh one-slot array holding null. A successful call that writes nothing and a
	 * failed call therefore both return null here.
	 */
	public static Object getSp2TableField(DataSource ds, final Class clazzTable,
										  final Class clazzProcId, String procId, String sFldName) throws SQLException {
		TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazzTable);
		String sProc = getSqlOfId(clazzProcId, procId);
		Object[] in = new Object[] { tp.getTableName(), sFldName };
		Object[] out = new Object[1];
		boolean bReturn = DbConnection.callSP2(ds, sProc, in, out);
		if (bReturn) {
			return out[0];
		} else {
			return null;
		}
	}
	/**
	 * Deletes one JSON row. getDeleteSqlOfHead builds the statement from the row's head and fills
	 * listJsonPk. Whatever it puts there is passed to remain, so only those columns supply
	 * parameter values. A null row returns 0 without touching the database.
	 */
	public static int delete(DataSource ds, final Class clazz, final GsonHeadOneRow o)
			throws SQLException {
		if (o != null) {
			int nReturn = 0;
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			List<String> listJsonPk = new ArrayList<String>();
			String sql = tp.getDeleteSqlOfHead(tp.getTableName(),o.getHead(),
					listJsonPk);
			// The row r returned by remain, not o, supplies the bound values.
			GsonHeadOneRow r = o.remain(CArrayComm.listToStringArray(listJsonPk));
			try {

				nReturn = DbConnection.update(ds, sql, r.getData());
			} finally {
				r = null;
				listJsonPk.clear();
				listJsonPk = null;
			}
			return nReturn;
		}
		return 0;
	}

    /**
     * The caller picks the key heads. The row is narrowed to heads first, and the DELETE is built
     * from the narrowed head, so the SQL text and the bound values come from the same column list.
     */
    public static int delete(DataSource ds,final Class clazz,final GsonHeadOneRow o,final String[] heads) throws SQLException{
        if (o != null) {
            int nReturn = 0;
            TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
            GsonHeadOneRow r = o.remain(heads);
            try {
                String sql = tp.getDeleteSqlOfHead(tp.getTableName(), r.getHead());
                nReturn = DbConnection.update(ds, sql, r.getData());
            } finally {
                r = null;
            }
            return nReturn;
        }
        return 0;
    }
	/**
	 * Batch form of the one-row delete: one head-driven statement runs through updateBatch once
	 * for each row, and every row is narrowed to the heads reported in listJsonPk.
	 */
	public static int delete(DataSource ds, final Class clazz, GsonHeadManyRows o)
			throws SQLException {
		if (o != null) {
			int nReturn = 0;
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			List<String> listJsonPk = new ArrayList<String>();
			String sql = tp.getDeleteSqlOfHead(tp.getTableName(),o.getHead(),
					listJsonPk);
			GsonHeadManyRows r = o.remain(CArrayComm.listToStringArray(listJsonPk));
			try {
				nReturn = DbConnection.updateBatch(ds, sql, r.getData());
			} finally {
				r = null;
				listJsonPk.clear();
				listJsonPk = null;
			}
			return nReturn;
		}
		return 0;
	}

    /**
     * Batch form with caller-chosen heads: narrow all rows, build the DELETE from the narrowed
     * head, run the batch. A null container returns 0.
     */
    public static int delete(DataSource ds,final Class clazz,final GsonHeadManyRows o,final String[] heads) throws SQLException{
        if (o != null) {
            int nReturn = 0;
            TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
            GsonHeadManyRows r = o.remain(heads);
            try {
                String sql = tp.getDeleteSqlOfHead(tp.getTableName(),r.getHead());
                nReturn = DbConnection.updateBatch(ds, sql, r.getData());
            } finally {
                r = null;
            }
            return nReturn;
        }
        return 0;
    }
	/**
	 * Deletes a bean. clazzToRow converts the object into a one-row head/data structure using the
	 * table mapping, and the head-driven DELETE is built from it. Encryption runs after the SQL
	 * text exists, so the statement is based on head names while the configured columns get their
	 * values encrypted before binding. The values bound are read from g after remain and
	 * encryptHead.
	 */
	public static int deleteBean(DataSource ds, Class clazz, Object object)
			throws SQLException {
		if (object != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			List<String> listJsonPk = new ArrayList<String>();
			GsonHeadOneRow g = tp.clazzToRow(object);
			try {
                String sql = tp.getDeleteSqlOfHead(tp.getTableName(),g.getHead(),
                        listJsonPk);
                g.remain(CArrayComm.listToStringArray(listJsonPk));
				if (tp.isEncry()) {
					g.encryptHead(tp.getArEncry());
				}
				return DbConnection.update(ds, sql, g.getData());
			} finally {
				g = null;
				listJsonPk.clear();
				listJsonPk = null;
			}
		}
		return 0;
	}

    /**
     * The DELETE text is built from the heads array itself, while the bound values come from g
     * after remain(heads) and any encryption.
     */
    public static int deleteBean(DataSource ds, Class clazz, Object object, String[] heads)
            throws SQLException {
        if (object != null) {
            TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
            GsonHeadOneRow g = tp.clazzToRow(object);
            try {
                g.remain(heads);
                String sql = tp.getDeleteSqlOfHead(tp.getTableName(), heads);
                if (tp.isEncry()) {
                    g.encryptHead(tp.getArEncry());
                }
                return DbConnection.update(ds, sql, g.getData());
            } finally {
                g = null;
            }
        }
        return 0;
    }
	/**
	 * Null and empty lists both return 0 before any mapping is loaded. Otherwise clazzToRows turns
	 * all beans into one many-rows structure sharing a single head, and one batch runs the
	 * head-driven DELETE for each row.
	 */
	public static int deleteBeans(DataSource ds, Class clazz, List list)
			throws SQLException {
		if (list != null && !list.isEmpty()) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			List<String> listJsonPk = new ArrayList<String>();
			GsonHeadManyRows g = tp.clazzToRows(list);
			try {
                String sql = tp.getDeleteSqlOfHead(tp.getTableName(),g.getHead(),
                        listJsonPk);
                g.remain(CArrayComm.listToStringArray(listJsonPk));
				if (tp.isEncry()) {
					g.encryptHead(tp.getArEncry());
				}
				return DbConnection.updateBatch(ds, sql, g.getData());
			} finally {
				g = null;
				listJsonPk.clear();
				listJsonPk = null;
			}
		}
		return 0;
	}

    /**
     * Narrows every row to heads, derives the DELETE from g's head, then encrypts configured
     * columns and runs the batch.
     */
    public static int deleteBeans(DataSource ds, Class clazz, List list, String[] heads)
            throws SQLException {
        if (list != null && !list.isEmpty()) {
            TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
            GsonHeadManyRows g = tp.clazzToRows(list);
            try {
                g.remain(heads);
                String sql = tp.getDeleteSqlOfHead(tp.getTableName(),g.getHead());
                if (tp.isEncry()) {
                    g.encryptHead(tp.getArEncry());
                }
                return DbConnection.updateBatch(ds, sql, g.getData());
            } finally {
                g = null;
            }
        }
        return 0;
    }
	/**
	 * Updates many JSON rows by key. getUpdateSqlPk builds the statement from the current head and
	 * reports the key heads into listPkJson. The SQL text is fixed before moveToEnd reorders the
	 * data with those key heads, so the data order must match a statement built from the original
	 * head. When no key heads are reported, the data is bound as it stands.
	 */
	public static int update(DataSource ds, final Class clazz, final GsonHeadManyRows g) throws SQLException {
		if (g != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			List<String> listPkJson = new ArrayList<String>();
			String sql = tp.getUpdateSqlPk(tp.getTableName(),g.getHead(),listPkJson);
			try {
				if (!listPkJson.isEmpty()) {
					g.moveToEnd(ArrayUtils.listToStringArray(listPkJson));
				}
			} catch (Exception e) {
				throw new SQLException("update rows:" + e.getMessage());
			}
			// Encryption comes last, after the SQL text and the column order are settled and just
			// before binding.
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.updateBatch(ds, sql, g.getData());
		}
		return 0;
	}
	/**
	 * Caller-chosen key heads. Unlike the key-based form, the columns are reordered first, and the
	 * UPDATE is then built from the reordered head together with heads.
	 */
	public static int update(DataSource ds, final Class clazz, final GsonHeadManyRows g, final String[] heads) throws SQLException{
		if(g!=null){
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			try {
				g.moveToEnd(heads);
			} catch (Exception e) {
				throw new SQLException("update rows:" + e.getMessage());
			}
			String sql = tp.getUpdateSqlHead(tp.getTableName(),g.getHead(), heads);
			if(tp.isEncry()){
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.updateBatch(ds, sql, g.getData());
		}
		return 0;
	}
	/**
	 * Inserts one JSON row. Unless the table is flagged isNonePkInc, the key heads are removed, so
	 * the key columns are not part of the INSERT. The head is read only after setDefaultValue
	 * runs, so the statement reflects whatever that call changed. A null row returns 0.
	 */
	public static int insert(DataSource ds, final Class clazz, final GsonHeadOneRow g) throws SQLException {
		int nReturn = 0;
		if(g!=null){
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			if (!tp.isNonePkInc()) {
				g.delHead(tp.getFieldPK());
			}
			tp.setDefaultValue(g);
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(),g.getHead());
			if(tp.isEncry()){
				g.encryptHead(tp.getArEncry());
			}
			nReturn = DbConnection.update(ds, sql, g.getData());
		}
		return nReturn;
	}
	/**
	 * Batch insert of JSON rows. Unlike the one-row form, setDefaultValue is not called, so rows
	 * go in with only the values they carry, after key removal and encryption.
	 */
	public static int insert(DataSource ds, final Class clazz, GsonHeadManyRows g) throws SQLException{
		if (g!=null) {
			int nReturn = 0;
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			if(!tp.isNonePkInc()){
                g.delHead(tp.getFieldPK());
			}
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(),g.getHead());
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			nReturn = DbConnection.updateBatch(ds, sql, g.getData());
			return nReturn;
		}
		return 0;
	}
	/**
	 * Calls clazzToRow with true, unlike the delete and update bean paths, then runs the same key
	 * removal, defaults, SQL building and encryption steps as the one-row JSON insert.
	 */
	public static int insertBean(DataSource ds, final Class clazz, Object object)
			throws SQLException {
		if (object != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			GsonHeadOneRow g = tp.clazzToRow(object,true);
			if(!tp.isNonePkInc()){
				g.delHead(tp.getFieldPK());
			}
			tp.setDefaultValue(g);
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(),g.getHead());
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.update(ds, sql, g.getData());
		}
		return 0;
	}
	/**
	 * Only null is rejected: an empty list still goes through clazzToRows and updateBatch. No
	 * defaults are applied on this path.
	 */
	public static int insertBeans(DataSource ds, Class clazz, List list) throws SQLException {
		if (list != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			GsonHeadManyRows g = tp.clazzToRows(list,true);
			if(!tp.isNonePkInc()){
				g.delHead(tp.getFieldPK());
			}
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(),g.getHead());
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.updateBatch(ds, sql, g.getData());
		}
		return 0;
	}
	/**
	 * Inserts one row and fetches the generated key. ScalarHandler reads the first column of the
	 * first row the insert returns, or null if there is none. That value is added back into g
	 * under pk with autoAddHeadData. The result is 1 when a key came back and 0 otherwise, not an
	 * affected-row count.
	 */
	public static int insertAutoPk(DataSource ds, final Class clazz, final GsonHeadOneRow g, String pk) throws SQLException{
		if (g != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			if (!tp.isNonePkInc()) {
				g.delHead(tp.getFieldPK());
			}
			tp.setDefaultValue(g);
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(),g.getHead());
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
            ResultSetHandler rsh = new ScalarHandler();
			Object objReturn = DbConnection.insert(ds, sql, rsh, g.getData());
			g.autoAddHeadData(pk, objReturn);
			return (objReturn!=null)?1:0;
		}
		return 0;
	}
	/**
	 * Runs the same insert as the pk-taking overload but returns the generated value itself under
	 * the caller's type argument. g is not given the key, and a null row returns null.
	 */
	public static <T> T insertAutoPk(DataSource ds, final Class clazz,
                                 final GsonHeadOneRow g) throws SQLException {
		if (g != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			if (!tp.isNonePkInc()) {
				g.delHead(tp.getFieldPK());
			}
			tp.setDefaultValue(g);
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(),g.getHead());
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			ResultSetHandler rsh = new ScalarHandler();
			return DbConnection.insert(ds, sql, rsh, g.getData());
		}
		return null;
	}

	/**
	 * Bean form that returns the generated value. Unlike the other autoPk inserts it does not drop
	 * the key heads, so any key values in the row built by clazzToRow stay in the INSERT.
	 */
	public static <T> T insertAutoPk(DataSource ds, final Class clazz, Object o) throws SQLException{
		if(o!=null){
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			GsonHeadOneRow g = tp.clazzToRow(o, true);
			tp.setDefaultValue(g);
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(), g.getHead());
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.insert(ds, sql, new ScalarHandler(), g.getData());
		}
		return null;
	}
	/**
	 * Batch insert with key retrieval. Because a ScalarHandler is used, only a single value comes
	 * back however many rows are inserted. autoAddHeadData receives that value for pk, and the
	 * result is 1 or 0 by whether it is null.
	 */
	public static int insertAutoPk(DataSource ds, final Class clazz, final GsonHeadManyRows g, final String pk) throws SQLException {
		if (g != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			if (!tp.isNonePkInc()) {
				g.delHead(tp.getFieldPK());
			}
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(),g.getHead());
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			Object generatedKeys = DbConnection.insertBatch(ds, sql, new ScalarHandler(), g.getData());
			g.autoAddHeadData(pk,generatedKeys);
			return (generatedKeys!=null)?1:0;
		}
		return 0;
	}
	/**
	 * Returns the single value from the batch insert directly, without writing it into g. A null
	 * container gives null.
	 */
	public static <T> T insertAutoPk(DataSource ds, final Class clazz, final GsonHeadManyRows g) throws SQLException {
		if (g != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			if (!tp.isNonePkInc()) {
				g.delHead(tp.getFieldPK());
			}
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(),g.getHead());
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.insertBatch(ds, sql, new ScalarHandler(), g.getData());
		}
		return null;
	}

	/**
	 * Works on a GsonEbRst. Key removal goes through r, and any failure there is rethrown as an
	 * SQLException with the same message. The head, the bound object array and the target of
	 * autoAddHeadData all come from r.getResult().
	 */
	public static int insertAutoPk(DataSource ds, final Class clazz, final GsonEbRst r, final String pk) throws SQLException {
		if (r != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			if (!tp.isNonePkInc()) {
				try {
					r.delHead(tp.getFieldPK());
				} catch (Exception e) {
					throw new SQLException(e.getMessage());
				}
			}
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(), r.getResult().getHead());
			if (tp.isEncry()) {
				r.encryptHead(tp.getArEncry());
			}
			Object generatedKeys = DbConnection.insertBatch(ds, sql, new ScalarHandler(), r.getResult().getObjectArray());
			r.getResult().autoAddHeadData(pk, generatedKeys);
			return (generatedKeys != null) ? 1 : 0;
		}
		return 0;
	}

	/**
	 * Same steps as the pk-taking GsonEbRst overload, but it returns the single generated value
	 * instead of adding it under a key name.
	 */
	public static <T> T insertAutoPk(DataSource ds, final Class clazz, final GsonEbRst r) throws SQLException {
		if (r != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			if (!tp.isNonePkInc()) {
				try {
					r.delHead(tp.getFieldPK());
				} catch (Exception e) {
					throw new SQLException(e.getMessage());
				}
			}
			String sql = tp.getInsertSqlOfJsonHead(tp.getTableName(), r.getResult().getHead());
			if (tp.isEncry()) {
				r.encryptHead(tp.getArEncry());
			}
			return DbConnection.insertBatch(ds, sql, new ScalarHandler(), r.getResult().getObjectArray());
		}
		return null;
	}

	/**
	 * Key-based update of one bean, in the same order as the JSON-row form. The SQL is built from
	 * the unmodified head, key heads are reported into listPkJson, the data is reordered, then
	 * encrypted and bound.
	 */
	public static int updateBean(DataSource ds, Class clazz, Object o) throws SQLException {
		if(o!=null){
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			GsonHeadOneRow g = tp.clazzToRow(o);
			List<String> listPkJson = new ArrayList<String>();
			String sql = tp.getUpdateSqlPk(tp.getTableName(), g.getHead(), listPkJson);
			try {
				if (!listPkJson.isEmpty()) {
					g.moveToEnd(ArrayUtils.listToStringArray(listPkJson));
				}
			} catch (Exception e) {
				throw new SQLException("update row:" + e.getMessage());
			}
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.update(ds, sql, g.getData());
		}
		return 0;
	}

	/**
	 * Reorders by heads before building the UPDATE from the reordered head. A reordering failure
	 * keeps only the original message, without a prefix.
	 */
	public static int updateBean(DataSource ds,Class clazz, Object o, String[] heads) throws SQLException{
		if(o!=null){
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			GsonHeadOneRow g = tp.clazzToRow(o);
			try {
				g.moveToEnd(heads);
			} catch (Exception e) {
				throw new SQLException(e.getMessage());
			}
			String sql = tp.getUpdateSqlHead(tp.getTableName(), g.getHead(), heads);
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.update(ds, sql, g.getData());
		}
		return 0;
	}

	/**
	 * A null or empty list returns 0. Otherwise all beans become one many-rows structure and run
	 * as a single batch with the key-based UPDATE.
	 */
	public static int updateBeans(DataSource ds, Class clazz, List<Object> list) throws SQLException {
		if (list != null && !list.isEmpty()){
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			GsonHeadManyRows g = tp.clazzToRows(list);
			List<String> listPkJson = new ArrayList<String>();
			String sql = tp.getUpdateSqlPk(tp.getTableName(),g.getHead(),listPkJson);
			try {
				if (!listPkJson.isEmpty()) {
					g.moveToEnd(ArrayUtils.listToStringArray(listPkJson));
				}
			} catch (Exception e) {
				throw new SQLException("update row:" + e.getMessage());
			}
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.updateBatch(ds, sql, g.getData());
		}
		return 0;
	}
	/**
	 * Batch form with caller-chosen heads, following the same order as updateBean with heads:
	 * reorder, build SQL from the new head, encrypt, bind.
	 */
	public static int updateBeans(DataSource ds,Class clazz, List<Object> list, String[] heads) throws SQLException {
		if (list != null && !list.isEmpty()){
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			GsonHeadManyRows g = tp.clazzToRows(list);
			try {
				g.moveToEnd(heads);
			} catch (Exception e) {
				throw new SQLException("update rows:" + e.getMessage());
			}
			String sql = tp.getUpdateSqlHead(tp.getTableName(),g.getHead(), heads);
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.updateBatch(ds, sql, g.getData());
		}
		return 0;
	}
	/**
	 * One-row key-based update of a JSON row. The SQL comes from the head as passed, and the data
	 * is then reordered by the reported key heads and encrypted before binding.
	 */
	public static int update(DataSource ds,final Class clazz, final GsonHeadOneRow g) throws SQLException {
		if (g != null) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			List<String> listPkJson = new ArrayList<String>();
			String sql = tp.getUpdateSqlPk(tp.getTableName(),g.getHead(),listPkJson);
			try {
				if (!listPkJson.isEmpty()) {
					g.moveToEnd(ArrayUtils.listToStringArray(listPkJson));
				}
			} catch (Exception e) {
				throw new SQLException("update row:" + e.getMessage());
			}
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.update(ds, sql, g.getData());
		}
		return 0;
	}

	/**
	 * Requires at least one head: a null row, null heads or an empty array each return 0 without
	 * touching the database.
	 */
	public static int update(DataSource ds,final Class clazz, final GsonHeadOneRow g, final String[] heads) throws SQLException {
		if (g != null && heads!=null && heads.length>0) {
			TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
			try {
				g.moveToEnd(heads);
			} catch (Exception e) {
				throw new SQLException("update rows:" + e.getMessage());
			}
			String sql = tp.getUpdateSqlHead(tp.getTableName(), g.getHead(), heads);
			if (tp.isEncry()) {
				g.encryptHead(tp.getArEncry());
			}
			return DbConnection.update(ds, sql, g.getData());
		}
		return 0;
	}
	/**
	 * Looks up SQL by id and runs it with positional params, passing sDefault to queryForObject. A
	 * non-null String is returned as it is, and any other non-null value goes through
	 * String.valueOf, so a Long 42 becomes "42". A null from queryForObject stays null.
	 */
	public static String queryForString(DataSource ds,Class clazz, String sqlId, Object[] params, String sDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		String s = null;
		Object o = DbConnection.queryForObject(ds,sql, params,sDefault);
		if(o!=null){
			if(o instanceof String){
				s = (String)o;
			}else{
				s = String.valueOf(o);
			}
		}
		return s;
	}
	/**
	 * Named-parameter form: SqlParser turns the stored SQL and the map into positional SQL plus an
	 * ordered value array, and the same String conversion follows.
	 */
	public static String queryForString(DataSource ds,Class clazz, String sqlId, Map<String,?> params, String sDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		SqlHolder holder = SqlParser.parse(sql, params);
		String s = null;
		Object o = DbConnection.queryForObject(ds,holder.getSql(), holder.getObjectArray(),sDefault);
		if(o!=null){
			if(o instanceof String){
				s = (String)o;
			}else{
				s = String.valueOf(o);
			}
		}
		return s;
	}
	/**
	 * The raw value goes through ObjectComm.objectToBoolean with nDefault as the fallback; the
	 * same default is also passed to queryForObject.
	 */
	public static Boolean queryForBoolean(DataSource ds,Class clazz, String sqlId, Object[] params, Boolean nDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		Object o = DbConnection.queryForObject(ds,sql, params,nDefault);
		return ObjectComm.objectToBoolean(o,nDefault);
	}
	/**
	 * Named-parameter form of the Boolean lookup, parsed by SqlParser before the same conversion.
	 */
	public static Boolean queryForBoolean(DataSource ds,Class clazz, String sqlId, Map<String,?> params, Boolean nDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		SqlHolder holder = SqlParser.parse(sql, params);
		Object o = DbConnection.queryForObject(ds,holder.getSql(), holder.getObjectArray(),nDefault);
		return ObjectComm.objectToBoolean(o,nDefault);
	}
	/**
	 * Converts through ObjectComm.objectToInteger with nDefault as the fallback, which is also
	 * handed to queryForObject.
	 */
	public static Integer queryForInt(DataSource ds,Class clazz, String sqlId, Object[] params, Integer nDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		Object o = DbConnection.queryForObject(ds,sql, params,nDefault);
		return ObjectComm.objectToInteger(o,nDefault);
	}
	/**
	 * Named-parameter form of the Integer lookup.
	 */
	public static Integer queryForInt(DataSource ds,Class clazz, String sqlId, Map<String,?> params, Integer nDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		SqlHolder holder = SqlParser.parse(sql, params);
		Object o = DbConnection.queryForObject(ds,holder.getSql(), holder.getObjectArray(),nDefault);
		return ObjectComm.objectToInteger(o,nDefault);
	}
	/**
	 * Converts through ObjectComm.objectToLong with lDefault as the fallback, which is also handed
	 * to queryForObject.
	 */
	public static Long queryForLong(DataSource ds,Class clazz, String sqlId, Object[] params, Long lDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		Object o = DbConnection.queryForObject(ds,sql, params,lDefault);
		return ObjectComm.objectToLong(o,lDefault);
	}
	/**
	 * Named-parameter form of the Long lookup.
	 */
	public static Long queryForLong(DataSource ds,Class clazz, String sqlId, Map<String,?> params, Long lDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		SqlHolder holder = SqlParser.parse(sql, params);
		Object o = DbConnection.queryForObject(ds,holder.getSql(), holder.getObjectArray(),lDefault);
		return ObjectComm.objectToLong(o,lDefault);
	}

	/**
	 * The default is typed Object here, not Double, and is passed unchanged to both queryForObject
	 * and objectToDouble.
	 */
	public static Double queryForDouble(DataSource ds,Class clazz, String sqlId, Object[] params, Object nDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		Object o = DbConnection.queryForObject(ds,sql, params,nDefault);
		return ObjectComm.objectToDouble(o,nDefault);
	}
	public static Double queryForDouble(DataSource ds,Class clazz, String sqlId, Map<String,?> params, Object nDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		SqlHolder holder = SqlParser.parse(sql, params);
		Object o = DbConnection.queryForObject(ds,holder.getSql(), holder.getObjectArray(),nDefault);
		return ObjectComm.objectToDouble(o,nDefault);
	}
	/**
	 * The value from queryForObject is returned under the caller's type argument with no
	 * conversion. Because of erasure, a type mismatch only shows up as a ClassCastException where
	 * the caller assigns the result.
	 */
	public static <T> T queryForObject(DataSource ds,Class clazz, String sqlId, Object[] params, Object objDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		return DbConnection.queryForObject(ds,sql, params,objDefault);
	}
	public static <T> T queryForObject(DataSource ds,final Class clazz, final String sqlId, final Map<String,?> params, final Object objDefault) throws SQLException{
		String sql = getSqlOfId(clazz,sqlId);
		SqlHolder holder = SqlParser.parse(sql, params);
		return DbConnection.queryForObject(ds,holder.getSql(), holder.getObjectArray(),objDefault);
	}

	/**
	 * Takes SQL text directly instead of a stored id, so there is no lookup step.
	 */
	public static <T> T queryObjectOfSql(final DataSource ds, String sql, Object[] params, Object objDefault) throws SQLException{
		return DbConnection.queryForObject(ds,sql, params,objDefault);
	}
	/**
	 * Direct SQL with named parameters, resolved through SqlParser before the query.
	 */
	public static <T> T queryObjectOfSql(final DataSource ds, String sql, Map<String,?> params, Object objDefault) throws SQLException{
		SqlHolder holder = SqlParser.parse(sql, params);
		return DbConnection.queryForObject(ds,holder.getSql(), holder.getObjectArray(),objDefault);
	}
    @Deprecated
	public static Long getLastId(final DataSource ds) throws SQLException{
		return DbConnection.getLastId(ds);
	}
	/**
	 * Runs a stored statement by id as a single update with positional params and returns
	 * DbConnection's result.
	 */
	public static int update(DataSource ds,final Class clazz, final String sqlId, final Object[] params) throws SQLException {
		String sql = getSqlOfId(clazz,sqlId);
		return DbConnection.update(ds,sql, params);
	}
	/**
	 * Each inner array of params is one execution of the same stored statement in the batch.
	 */
	public static int updateBatch(DataSource ds,final Class clazz, final String sqlId, final Object[][] params) throws SQLException {
		String sql = getSqlOfId(clazz,sqlId);
		return DbConnection.updateBatch(ds,sql, params);
	}

	public static int updateSqlBatch(DataSource ds,final String sql, final Object[][] params) throws SQLException {
		return DbConnection.updateBatch(ds,sql, params);
	}
	/**
	 * Converts the list of parameter arrays into a two-dimensional array with CArrayComm before
	 * batching.
	 */
	public static int updateSqlBatch(DataSource ds,String sql, List<Object[]> listParams) throws SQLException {
		return DbConnection.updateBatch(ds,sql, CArrayComm.listToObjectArray(listParams));
	}
	/**
	 * Binds each row of the container as one batch entry, so the SQL's placeholders must follow
	 * the order of the rows' columns.
	 */
	public static int updateSqlBatch(DataSource ds,final String sql, final GsonHeadManyRows rows) throws SQLException {
		return DbConnection.updateBatch(ds,sql, rows.getData());
	}
	/**
	 * Despite the batch name, a single row runs as one plain update.
	 */
	public static int updateSqlBatch(final DataSource ds,String sql, GsonHeadOneRow row) throws SQLException {
		return DbConnection.update(ds,sql, row.getData());
	}

	/**
	 * Stored statement with named parameters: SqlParser yields the positional SQL and value array
	 * that are bound.
	 */
	public static int update(final DataSource ds,final Class clazz, final String sqlId, final Map<String,?> params) throws SQLException {
		String sql = getSqlOfId(clazz,sqlId);
		SqlHolder holder = SqlParser.parse(sql, params);
		return DbConnection.update(ds,holder.getSql(), holder.getObjectArray());
	}
	public static int updateSql(final DataSource ds,String sql, final Object[] params) throws SQLException {
		return DbConnection.update(ds,sql, params);
	}
	/**
	 * Runs SQL with no parameters by passing null for them.
	 */
	public static int updateSql(final DataSource ds,String sql) throws SQLException {
		return DbConnection.update(ds,sql, null);
	}
	/**
	 * Looks up a procedure call by id and hands the in and out arrays straight to
	 * DbConnection.callSP2, whose boolean success flag is returned.
	 */
	public static boolean callSP2(final DataSource ds,final Class clazz,final String sqlId, final Object[] in, final Object[] out) throws SQLException {
		String sProc = getSqlOfId(clazz,sqlId);
		return DbConnection.callSP2(ds,sProc, in, out);
	}
	/**
	 * Input-only call: null is passed for out.
	 */
	public static boolean callSpIn2(final DataSource ds,final Class clazz,final String sqlId, final Object[] in)
			throws SQLException {
		String sProc = getSqlOfId(clazz,sqlId);
		return DbConnection.callSP2(ds,sProc, in, null);
	}
	/**
	 * Output-only call: null is passed for in.
	 */
	public static boolean callSpOut2(final DataSource ds,final Class clazz,final String sqlId,final Object[] out)
			throws SQLException {
		String sProc = getSqlOfId(clazz,sqlId);
		return DbConnection.callSP2(ds, sProc, null, out);
	}
	/**
	 * Fetches a stored statement by id and returns the array that
	 * DbConnection.getObjectListOfParams builds for it.
	 */
	public static Object[] getObjectListOfParams(DataSource ds, Class clazz,
			String sqlId, Object[] params) throws SQLException {
		String sql = getSqlOfId(clazz,sqlId);
		return DbConnection.getObjectListOfParams(ds,sql, params);
	}
    /**
     * Direct SQL with named parameters and paging. A count statement is prepared only when the
     * handler is a GsonBeanHandler with counting switched on. SqlUtils.getCountSql derives it from
     * the named SQL, and it is parsed separately with the same map so its placeholders are
     * resolved. For any other handler countSql stays null. nPageIdx and nPageSize go unchanged to
     * DbConnection.query.
     */
    public static <T> T query(DataSource ds, String sql, final ResultSetHandler<T> rsh, final Map<String,?> params, Integer nPageIdx, Short nPageSize) throws SQLException{
        SqlHolder holder = SqlParser.parse(sql,params);
        String countSql = null;
        if(rsh instanceof GsonBeanHandler && ((GsonBeanHandler) rsh).getEnableCountSql()){
            SqlHolder holderCount = SqlParser.parse(SqlUtils.getCountSql(sql), params);
            countSql = holderCount.getSql();
        }
        HeadSqlArray a = new HeadSqlArray(holder.getSql(),countSql);
        return DbConnection.query(ds,a, holder.getObjectArray(), nPageIdx, nPageSize, rsh);
    }
	/**
	 * Positional form: the count statement, when enabled, is derived directly from sql, and one
	 * params array goes along with the HeadSqlArray.
	 */
	public static <T> T query(final DataSource ds, String sql, final ResultSetHandler<T> rsh, final Object[] params, Integer nPageIdx, Short nPageSize) throws SQLException{
		String countSql = null;
		if(rsh instanceof GsonBeanHandler && ((GsonBeanHandler) rsh).getEnableCountSql()){
			countSql = SqlUtils.getCountSql(sql);
		}
		HeadSqlArray a = new HeadSqlArray(sql,countSql);
		return DbConnection.query(ds,a, params, nPageIdx, nPageSize, rsh);
	}

	/**
	 * Stored query by id with named parameters. The HeadSqlArray from the table props is changed
	 * through setSql to hold the parsed positional SQL. When counting is on, a configured count
	 * SQL is parsed with the same params; if none is configured, the count statement is derived
	 * from the already parsed SQL. Only the value array from parsing the main SQL is passed on.
	 */
	public static <T> T query(final DataSource ds, Class clazz, String sqlId, Map<String, ?> params, Integer nPageIdx, Short nPageSize, final ResultSetHandler<T> rsh) throws SQLException{
        TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
        HeadSqlArray h = tp.getHeadSqlArrayOfId(sqlId);
        SqlHolder holder = SqlParser.parse(h.getSql(),params);
        h.setSql(holder.getSql());
        if(rsh instanceof GsonBeanHandler && ((GsonBeanHandler) rsh).getEnableCountSql()){
            String countSql = null;
            if(StringUtils.isNotEmpty(h.getCountSql())){
                SqlHolder holderCount = SqlParser.parse(h.getCountSql(),params);
                countSql = holderCount.getSql();
            }else{
                countSql = SqlUtils.getCountSql(holder.getSql());
            }
            h.setCountSql(countSql);
        }
        return DbConnection.query(ds,h,holder.getObjectArray(),nPageIdx,nPageSize,rsh);
	}

	/**
	 * The local Object[] variable set to null selects the Object[] overload. A bare null argument
	 * would match both the Object[] and Map forms and fail to compile.
	 */
	public static GsonEbRst getGsonOfParams(DataSource ds, final Class clazz, String id, boolean bCountSql) throws SQLException{
		Object[] params =null;
		return getGsonOfParams(ds,clazz,id,params,null,null,bCountSql);
	}
	/**
	 * Unpaged form: null page index and size are passed on.
	 */
	public static GsonEbRst getGsonOfParams(DataSource ds, final Class clazz, String id, Object[] params, boolean bCountSql) throws SQLException{
		return getGsonOfParams(ds,clazz,id,params,null,null,bCountSql);
	}
	/**
	 * Creates a GsonRstRowsHandler carrying bCountSql and goes through the positional query by id,
	 * which passes the stored HeadSqlArray without consulting that flag.
	 */
	public static GsonEbRst getGsonOfParams(DataSource ds,final Class clazz, final String id, Object[] params, Integer nPageIdx, Short nPageSize, boolean bCountSql) throws SQLException{
		GsonRstRowsHandler h = new GsonRstRowsHandler();
		h.setEnableCountSql(bCountSql);
		return (GsonEbRst)query(ds,clazz, id, params,nPageIdx, nPageSize, h);
	}
	/**
	 * Unpaged named-parameter form.
	 */
	public static GsonEbRst getGsonOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params, boolean bCountSql) throws SQLException{
		return getGsonOfParams(ds,clazz,id,params,null,null,bCountSql);
	}
	/**
	 * Named-parameter form. It goes through the map-based query by id, where a count statement is
	 * prepared if the handler is a GsonBeanHandler with the flag on.
	 */
	public static GsonEbRst getGsonOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params, Integer nPageIdx, Short nPageSize, boolean bCountSql) throws SQLException{
		GsonRstRowsHandler h = new GsonRstRowsHandler();
		h.setEnableCountSql(bCountSql);
		return (GsonEbRst)query(ds,clazz, id, params,nPageIdx, nPageSize, h);
	}

	/**
	 * Passes an empty map so the named-parameter path and its SqlParser step run even when the
	 * stored SQL takes no values.
	 */
	public static GsonEbRst getGsonOfParams(DataSource ds,final Class clazz, final String id, Integer nPageIdx, Short nPageSize, boolean bCountSql) throws SQLException{
		GsonRstRowsHandler h = new GsonRstRowsHandler();
		h.setEnableCountSql(bCountSql);
		Map<String,Object> params = new HashMap<String,Object>();
		return (GsonEbRst)query(ds,clazz, id, params,nPageIdx, nPageSize, h);
	}

	/**
	 * Direct SQL with named parameters and paging, returned as a GsonEbRst built by the rows
	 * handler.
	 */
	public static GsonEbRst getGsonOfSqlParams(DataSource ds,String sql,  Map<String,?> params, Integer nPageIdx, Short nPageSize, boolean bCountSql) throws SQLException{
		GsonRstRowsHandler h = new GsonRstRowsHandler();
		h.setEnableCountSql(bCountSql);
		return  (GsonEbRst)query(ds,sql, h,params,nPageIdx, nPageSize);
	}
    /**
     * Uses a typed GsonRowHandler, so the result needs no cast here, unlike the raw-typed
     * overloads below.
     */
    public static GsonHeadOneRow getOneRowOfParams(DataSource ds,final Class clazz, final String id, Object[] params, Integer nPageIdx, Short nPageSize) throws SQLException{
        GsonRowHandler<GsonHeadOneRow> h = new GsonRowHandler<GsonHeadOneRow>();
        return query(ds,clazz, id, params,nPageIdx, nPageSize, h);
    }
	/**
	 * Named-parameter form returning one row, cast from the raw-typed query.
	 */
	public static GsonHeadOneRow getOneRowOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params, Integer nPageIdx, Short nPageSize) throws SQLException{
		GsonRowHandler h = new GsonRowHandler();
		return (GsonHeadOneRow)query(ds,clazz, id, params,nPageIdx, nPageSize, h);
	}
	/**
	 * Direct SQL with named parameters returning one row.
	 */
	public static GsonHeadOneRow getOneRowOfSqlParams(DataSource ds,final String sql, final Map<String,?> params, Integer nPageIdx, Short nPageSize) throws SQLException{
		GsonRowHandler h = new GsonRowHandler();
		return (GsonHeadOneRow)query(ds,sql, h, params,nPageIdx, nPageSize);
	}
	/**
	 * Direct SQL with positional parameters returning one row.
	 */
	public static GsonHeadOneRow getOneRowOfSqlParams(DataSource ds,final String sql, final Object[] params, Integer nPageIdx, Short nPageSize) throws SQLException{
		GsonRowHandler h = new GsonRowHandler();
		return (GsonHeadOneRow)query(ds,sql, h, params,nPageIdx, nPageSize);
	}

	/**
	 * Unpaged: passes null page index and size.
	 */
	public static GsonHeadManyRows getManyRowsOfParams(DataSource ds,final Class clazz, final String id, Object[] params) throws SQLException{
		return getManyRowsOfParams(ds,clazz,id,params,null,null);
	}
	/**
	 * Collects all rows into one GsonHeadManyRows through GsonRowsHandler.
	 */
	public static GsonHeadManyRows getManyRowsOfParams(DataSource ds,final Class clazz, final String id, final Object[] params, Integer nPageIdx, Short nPageSize) throws SQLException{
        GsonRowsHandler h = new GsonRowsHandler();
        return (GsonHeadManyRows)query(ds,clazz,id,params,nPageIdx, nPageSize, h);
	}
	/**
	 * Unpaged named-parameter form.
	 */
	public static GsonHeadManyRows getManyRowsOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params) throws SQLException{
		return getManyRowsOfParams(ds,clazz,id,params,null,null);
	}
	public static GsonHeadManyRows getManyRowsOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params, Integer nPageIdx, Short nPageSize) throws SQLException{
        GsonRowsHandler h = new GsonRowsHandler();
        return (GsonHeadManyRows)query(ds,clazz,id,params,nPageIdx, nPageSize, h);
	}
	/**
	 * Direct SQL with named parameters, returned as many rows.
	 */
	public static GsonHeadManyRows getManyRowsOfSqlParams(DataSource ds,final String sql,  Map<String,?> params, Integer nPageIdx, Short nPageSize) throws SQLException{
		GsonRowsHandler h = new GsonRowsHandler();
        return (GsonHeadManyRows)query(ds,sql, h,params,nPageIdx, nPageSize);
	}
	/**
	 * Unpaged shortcut for the single-map result.
	 */
	public static Map<String,Object> getMapOfParams(DataSource ds,final Class clazz, final String id, Object[] params) throws SQLException {
		return getMapOfParams(ds,clazz,id,params,null,null);
	}
	/**
	 * GsonMapHandler shapes the result as one map of column values.
	 */
	public static Map<String,Object> getMapOfParams(DataSource ds,final Class clazz, final String id, Object[] params, Integer nPageIdx, Short nPageSize) throws SQLException {
	    GsonMapHandler h = new GsonMapHandler();
        return query(ds,clazz,id,params,nPageIdx, nPageSize, h);
	}
	public static Map<String,Object> getMapOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params) throws SQLException {
		return getMapOfParams(ds,clazz,id,params,null,null);
	}
	public static Map<String,Object> getMapOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params, Integer nPageIdx, Short nPageSize) throws SQLException {
        GsonMapHandler h = new GsonMapHandler();
        return query(ds,clazz,id,params,nPageIdx, nPageSize, h);
    }
    /**
     * Unpaged shortcut with counting turned off.
     */
    public static List<Map<String,Object>> getMapsOfParams(DataSource ds,final Class clazz, final String id, Object[] params) throws SQLException {
		return getMapsOfParams(ds,clazz,id,params,null,null,false);
    }
	/**
	 * Returns a list of maps; bCount is set on the handler, but this positional path does not read
	 * it.
	 */
	public static List<Map<String,Object>> getMapsOfParams(DataSource ds,final Class clazz, final String id, Object[] params, Integer nPageIdx, Short nPageSize, final boolean bCount) throws SQLException {
		GsonListMapHandler h = new GsonListMapHandler();
		h.setEnableCountSql(bCount);
		return query(ds,clazz,id,params,nPageIdx, nPageSize, h);
	}
    /**
     * Unpaged named-parameter shortcut with counting off.
     */
    public static List<Map<String,Object>> getMapsOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params) throws SQLException {
		return getMapsOfParams(ds,clazz,id,params,null,null,false);
    }
	/**
	 * Named-parameter form, where the count flag can take effect in the map-based query.
	 */
	public static List<Map<String,Object>> getMapsOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params, Integer nPageIdx, Short nPageSize, final boolean bCount) throws SQLException {
		GsonListMapHandler h = new GsonListMapHandler();
		h.setEnableCountSql(bCount);
        return query(ds,clazz,id,params,nPageIdx, nPageSize, h);
    }

    /**
     * Unpaged shortcut with counting off.
     */
    public static GsonMaps getGsonMapsOfParams(DataSource ds,final Class clazz, final String id, final Object[] params) throws SQLException {
		return getGsonMapsOfParams(ds,clazz,id,params,null,null,false);
    }
    /**
     * GsonMapsHandler wraps the rows in a GsonMaps result.
     */
    public static GsonMaps getGsonMapsOfParams(DataSource ds,final Class clazz, final String id, final Object[] params, Integer nPageIdx, Short nPageSize, boolean bCountSql) throws SQLException {
        GsonMapsHandler h = new GsonMapsHandler();
        h.setEnableCountSql(bCountSql);
        return query(ds,clazz,id,params,nPageIdx, nPageSize, h);
    }
	public static GsonMaps getGsonMapsOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params, Integer nPageIdx, Short nPageSize, boolean bCountSql) throws SQLException {
		GsonMapsHandler h = new GsonMapsHandler();
		h.setEnableCountSql(bCountSql);
		return query(ds,clazz,id,params,nPageIdx, nPageSize, h);
	}
	/**
	 * GsonRstMapsHandler produces a GsonRstMaps, cast from the raw-typed query.
	 */
	public static GsonRstMaps getGsonRstMapsOfParams(DataSource ds,final Class clazz, final String id, Map<String,?> params, Integer nPageIdx, Short nPageSize, boolean bCountSql) throws SQLException {
		GsonRstMapsHandler h = new GsonRstMapsHandler();
		h.setEnableCountSql(bCountSql);
		return (GsonRstMaps)query(ds,clazz,id,params,nPageIdx, nPageSize, h);
	}
	/**
	 * Positional form of the GsonRstMaps query; the count flag is set but not read on this path.
	 */
	public static GsonRstMaps getGsonRstMapsOfParams(DataSource ds,final Class clazz, final String id, Object[] params, Integer nPageIdx, Short nPageSize, boolean bCountSql) throws SQLException {
		GsonRstMapsHandler h = new GsonRstMapsHandler();
		h.setEnableCountSql(bCountSql);
		return (GsonRstMaps)query(ds,clazz,id,params,nPageIdx, nPageSize, h);
	}

    /**
     * Positional query by id. The stored HeadSqlArray is passed as it is with params and paging,
     * so no count SQL is derived here whatever the handler's setting.
     */
    public static <T> T query(DataSource ds,Class clazz, String sqlId, Object[] params, Integer nPageIdx, Short nPageSize, final ResultSetHandler<T> rsh) throws SQLException{
        TTableProps tp = JsonFieldXmlsLoader.getTableProps(clazz);
        HeadSqlArray ha = tp.getHeadSqlArrayOfId(sqlId);
        try{
            return DbConnection.query(ds,ha,params,nPageIdx, nPageSize, rsh);
        }finally{
            ha = null;
        }
    }
	/**
	 * Unpaged shortcut with the handler placed before the named parameters.
	 */
	public static <T> T query(DataSource ds,Class clazz, String sqlId, ResultSetHandler<T> rsh, Map<String,?> params) throws SQLException{
		return query(ds,clazz,sqlId, params,null,null,rsh);
	}
    /**
     * Unpaged shortcut with the handler placed before the positional parameters.
     */
    public static <T> T query(DataSource ds,Class clazz, String sqlId, ResultSetHandler<T> rsh, Object[] params) throws SQLException{
        return query(ds,clazz,sqlId,params,null,null,rsh);
    }
}
