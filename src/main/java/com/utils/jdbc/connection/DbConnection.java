/*
 * Runs SQL through commons-dbutils against a DataSource, keeping state per thread so that a
 * transaction and the last generated id follow the calling thread. Every public call goes through
 * run, which uses the thread's transaction connection for that DataSource when beginTrans stored
 * one, and otherwise borrows a connection and closes it afterwards. Writes go through write,
 * which, outside a transaction, reads the generated id on the same connection before it is closed
 * and caches it for getLastId. query adds paging parameters and, for Gson handlers that ask for
 * it, runs a second count query whose total goes into the result.
 */
package com.utils.jdbc.connection;

import com.utils.basic.ObjectComm;
import com.utils.gson.out.GsonEbRst;
import com.utils.gson.out.GsonRstMaps;
import com.utils.gson.rstdata.ArrayListLen;
import com.utils.jdbc.dialect.Dialect;
import com.utils.jdbc.dialect.MySqlDialect;
import com.utils.jdbc.sql.SqlUtils;
import com.utils.jdbc.sql.xml.parser.HeadSqlArray;
import com.utils.jdbc.utils.handler.GsonBeanHandler;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbutils.QueryRunner;
import org.apache.commons.dbutils.ResultSetHandler;
import org.apache.commons.dbutils.handlers.ArrayHandler;
import org.apache.commons.dbutils.handlers.ScalarHandler;

/**
 * 在DataSource上执行SQL。
 * <p>
 * beginTrans后，本线程对该DataSource的调用都使用同一连接，直到commit或rollback；
 * 事务之外每次调用取一个连接，用完关闭；写操作在关闭前记下该连接的last_insert_id，供getLastId取用。
 */
public class DbConnection {
	/**
	 * Shared by all threads; the true flag tells dbutils not to ask the driver's parameter
	 * metadata for the types of null parameters.
	 */
	private static final QueryRunner runner = new QueryRunner(true);
	private static final Dialect dialect = new MySqlDialect();
	/**
	 * For each thread, the connection of every DataSource with an open transaction; an entry
	 * exists only between beginTrans and commit or rollback.
	 */
	private static final ThreadLocal<Map<DataSource, Connection>> trans = new ThreadLocal<Map<DataSource, Connection>>() {
		@Override
		protected Map<DataSource, Connection> initialValue() {
			return new HashMap<DataSource, Connection>();
		}
	};
	/**
	 * For each thread and DataSource, the id read after the latest write made outside a
	 * transaction; empty until such a write happens.
	 */
	private static final ThreadLocal<Map<DataSource, Object>> lastIds = ThreadLocal.withInitial(HashMap::new);

	private interface Work<T> {
		T run(Connection conn) throws SQLException;
	}

	/**
	 * A transaction connection is shared with later calls and left open for end to close; only a
	 * connection borrowed here is closed when the work returns or throws.
	 */
	private static <T> T run(DataSource ds, Work<T> work) throws SQLException {
		Connection conn = trans.get().get(ds);
		if (conn != null) {
			return work.run(conn);
		}
		try (Connection c = ds.getConnection()) {
			return work.run(c);
		}
	}

	private static <T> T write(final DataSource ds, final Work<T> work) throws SQLException {
		return run(ds, conn -> {
			T t = work.run(conn);
			// Inside a transaction nothing is cached, because getLastId can query the still-open
			// transaction connection; outside one the id must be read now, on the connection that
			// made the insert, before run closes it.
			if (trans.get().get(ds) == null) {
				lastIds.get().put(ds, runner.query(conn, dialect.getIdSql(), new ScalarHandler<Object>()));
			}
			return t;
		});
	}

	public static int update(DataSource ds, final String sql, final Object[] params) throws SQLException {
		return write(ds, conn -> runner.update(conn, sql, params));
	}

	public static int updateBatch(DataSource ds, final String sql, final Object[][] params) throws SQLException {
		// The per-statement counts are added up, so a batch of two rows that each change one row
		// returns 2.
		int[] counts = write(ds, conn -> runner.batch(conn, sql, params));
		int n = 0;
		for (int c : counts) {
			n += c;
		}
		return n;
	}

	@SuppressWarnings("unchecked")
	public static <T> T insert(DataSource ds, final String sql, final ResultSetHandler rsh, final Object[] params) throws SQLException {
		return (T) write(ds, conn -> runner.insert(conn, sql, rsh, params));
	}

	@SuppressWarnings("unchecked")
	public static <T> T insertBatch(DataSource ds, final String sql, final ResultSetHandler rsh, final Object[][] params) throws SQLException {
		return (T) write(ds, conn -> runner.insertBatch(conn, sql, rsh, params));
	}

	/**
	 * 第一行第一列的值，没有行时返回objDefault
	 */
	@SuppressWarnings("unchecked")
	public static <T> T queryForObject(DataSource ds, final String sql, final Object[] params, final Object objDefault) throws SQLException {
		// Only rs.next() is called once, so any rows after the first are ignored.
		return (T) run(ds, conn -> runner.query(conn, sql, rs -> rs.next() ? rs.getObject(1) : objDefault, params));
	}

	/**
	 * 第一行的各列的值
	 */
	public static Object[] getObjectListOfParams(DataSource ds, final String sql, final Object[] params) throws SQLException {
		return run(ds, conn -> runner.query(conn, sql, new ArrayHandler(), params));
	}

	/**
	 * 调用存储过程name(in...,out...)，out的类型按其初值：Long为BIGINT，其他为VARCHAR，执行后写回out
	 */
	public static boolean callSP2(DataSource ds, final String name, final Object[] in, final Object[] out) throws SQLException {
		// A null array counts as empty, so a call with neither in nor out parameters becomes
		// "{call name()}".
		final int nIn = in == null ? 0 : in.length;
		final int nOut = out == null ? 0 : out.length;
		StringBuilder sb = new StringBuilder("{call ").append(name).append('(');
		// One placeholder per parameter: two in and one out give "{call name(?,?,?)}", with the
		// ins bound at 1 and 2 and the out at 3.
		for (int i = 0; i < nIn + nOut; i++) {
			sb.append(i == 0 ? "?" : ",?");
		}
		final String sql = sb.append(")}").toString();
		return write(ds, conn -> {
			try (CallableStatement cs = conn.prepareCall(sql)) {
				for (int i = 0; i < nIn; i++) {
					cs.setObject(i + 1, in[i]);
				}
				for (int i = 0; i < nOut; i++) {
					// Out parameters take the positions after all in parameters; a null initial
					// value is registered as VARCHAR.
					cs.registerOutParameter(nIn + i + 1, out[i] instanceof Long ? Types.BIGINT : Types.VARCHAR);
				}
				cs.execute();
				for (int i = 0; i < nOut; i++) {
					// The values are written back into the caller's array, replacing the initial
					// values that chose their types.
					out[i] = cs.getObject(nIn + i + 1);
				}
				// The boolean from execute is not used; true is returned whenever the call does
				// not throw.
				return true;
			}
		});
	}

	public static Long getLastId(DataSource ds) throws SQLException {
		// Inside a transaction the id SQL runs on the transaction connection through run; outside
		// one the cached value is used, which is null if this thread has not yet written to ds.
		Object id = trans.get().get(ds) != null ? queryForObject(ds, dialect.getIdSql(), null, null) : lastIds.get().get(ds);
		return ObjectComm.objectToLong(id, null);
	}

	/**
	 * 执行ha的SQL；给出页索引(从0开始)和页大小时分页；处理器启用count时，把总数写入结果
	 */
	public static <T> T query(DataSource ds, HeadSqlArray ha, Object[] params, Integer nPageIdx, Short nPageSize, final ResultSetHandler<T> rsh) throws SQLException {
		// Only a GsonBeanHandler is given the HeadSqlArray, and only it can ask for the count
		// below.
		GsonBeanHandler<?> gh = rsh instanceof GsonBeanHandler ? (GsonBeanHandler<?>) rsh : null;
		if (gh != null) {
			gh.setHeadSqlArray(ha);
		}
		String sql = ha.getSql();
		Object[] p = params;
		// Paging needs both values; the page SQL gets two extra parameters after the caller's, the
		// offset nPageIdx*nPageSize and then the size, so page 1 of size 2 with no params binds
		// [2, 2].
		if (nPageIdx != null && nPageSize != null) {
			sql = dialect.getSubSqlOfPage(sql);
			int n = params == null ? 0 : params.length;
			p = new Object[n + 2];
			if (n > 0) {
				System.arraycopy(params, 0, p, 0, n);
			}
			p[n] = nPageIdx * nPageSize;
			p[n + 1] = (int) nPageSize;
		}
		final String pageSql = sql;
		final Object[] pageParams = p;
		T t = run(ds, conn -> runner.query(conn, pageSql, rsh, pageParams));
		// The count runs only for a non-null result and uses the original params, without the two
		// paging values; no row counts as 0, and a page past the end of three rows still reports
		// len 3.
		if (t != null && gh != null && gh.getEnableCountSql()) {
			// The count SQL of the HeadSqlArray wins; otherwise SqlUtils derives one from the
			// unpaged SQL.
			String countSql = ha.getCountSql() != null ? ha.getCountSql() : SqlUtils.getCountSql(ha.getSql());
			Long len = ObjectComm.objectToLong(queryForObject(ds, countSql, params, 0L), 0L);
			// Result types other than these three get no total.
			if (t instanceof GsonEbRst) {
				((GsonEbRst) t).getResult().setLen(len);
			} else if (t instanceof GsonRstMaps) {
				((GsonRstMaps) t).trySetLen(len);
			} else if (t instanceof ArrayListLen) {
				((ArrayListLen<?>) t).setLen(len);
			}
		}
		return t;
	}

	public static void beginTrans(DataSource ds) {
		// The -1 leaves the connection's isolation level as the DataSource gives it.
		beginTrans(ds, -1);
	}

	/**
	 * 开始事务，level为Connection的隔离级，小于0时不设置
	 */
	public static void beginTrans(DataSource ds, int level) {
		try {
			// This connection stays in trans until end closes it, and every later call on this
			// thread with the same ds runs on it.
			Connection conn = ds.getConnection();
			conn.setAutoCommit(false);
			if (level >= 0) {
				conn.setTransactionIsolation(level);
			}
			trans.get().put(ds, conn);
		} catch (SQLException e) {
			// The SQLException is wrapped so callers need not declare it.
			throw new IllegalStateException(e);
		}
	}

	public static void commit(DataSource ds) {
		end(ds, true);
	}

	public static void rollback(DataSource ds) {
		end(ds, false);
	}

	private static void end(DataSource ds, boolean bCommit) {
		// The entry is removed before commit or rollback, so even if they fail, later calls on
		// this thread no longer use this connection; with no open transaction for ds nothing
		// happens.
		Connection conn = trans.get().remove(ds);
		if (conn == null) {
			return;
		}
		try (Connection c = conn) {
			if (bCommit) {
				c.commit();
			} else {
				c.rollback();
			}
			// Auto-commit is turned back on before the connection is closed, so a pool that reuses
			// it does not hand it out in manual-commit mode.
			c.setAutoCommit(true);
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		}
	}
}
