/*
 * Shared fixture for DAO tests against a local MariaDB database. Once per class it loads the table
 * XML, then creates t_user and four stored procedures. Before each test it builds a fresh UserDao
 * on the same data source and empties the table, and rows() reads the table back for assertions.
 */
package com.utils.jdbc.dao;

import com.utils.jdbc.sql.xml.JsonFieldXmlsLoader;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbutils.handlers.MapListHandler;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mariadb.jdbc.MariaDbDataSource;

/** A MariaDB table t_user, its table XML and a DAO of it, as a user's code sets them up. */
public abstract class DaoTestBase {
	/**
	 * Empty subclass so the tests run BasicDAO's inherited methods through a concrete type.
	 */
	public static class UserDao extends BasicDAO {
	}

	public static class User {
		private Long id;
		private String userName;
		private String pwd;
		private Integer state;

		public User() {
		}

		public User(Long id, String userName, String pwd, Integer state) {
			this.id = id;
			this.userName = userName;
			this.pwd = pwd;
			this.state = state;
		}
		public Long getId() { return id; }
		public void setId(Long id) { this.id = id; }
		public String getUserName() { return userName; }
		public void setUserName(String userName) { this.userName = userName; }
		public String getPwd() { return pwd; }
		public void setPwd(String pwd) { this.pwd = pwd; }
		public Integer getState() { return state; }
		public void setState(Integer state) { this.state = state; }
	}

	/**
	 * Set once in setUpDb and shared by every test of the class and by each UserDao built here.
	 */
	protected static DataSource ds;
	protected UserDao dao;

	public static DataSource dataSource() throws SQLException {
		return new MariaDbDataSource("jdbc:mariadb://localhost:3306/utils_test?user=utils&password=utils");
	}

	@BeforeClass
	public static void setUpDb() throws Exception {
		ds = dataSource();
		JsonFieldXmlsLoader loader = new JsonFieldXmlsLoader();
		loader.setXmls(Collections.singletonList("tables-test.xml"));
		// Loads the table XML before any DAO below is built or used.
		loader.init();
		UserDao d = new UserDao();
		d.setDataSource(ds);
		d.updateSql("create table if not exists t_user(id bigint auto_increment primary key,"
				+ " user_name varchar(50), pwd varchar(100), state int default 0)");
		// Each procedure is dropped first because create procedure fails when the name already
		// exists, so a rerun against the same database still works.
		d.updateSql("drop procedure if exists p_max_no");
		// Runs select coalesce(max(fld),0) on tbl as dynamic SQL, so an empty table yields 0
		// rather than null, and ids 1 and 2 yield 2.
		d.updateSql("create procedure p_max_no(in tbl varchar(64), in fld varchar(64), out n bigint) begin"
				+ " set @s = concat('select coalesce(max(', fld, '),0) into @m from ', tbl);"
				+ " prepare st from @s; execute st; deallocate prepare st; set n = @m; end");
		d.updateSql("drop procedure if exists p_field_of");
		d.updateSql("create procedure p_field_of(in tbl varchar(64), in fld varchar(64), out s varchar(200))"
				+ " set s = concat(tbl, '.', fld)");
		d.updateSql("drop procedure if exists p_set_state");
		d.updateSql("create procedure p_set_state(in n int) update t_user set state = n");
		d.updateSql("drop procedure if exists p_count");
		d.updateSql("create procedure p_count(out n bigint) select count(*) into n from t_user");
	}

	@Before
	public void setUpDao() throws SQLException {
		dao = new UserDao();
		dao.setDataSource(ds);
		// Truncate, unlike delete, also resets auto_increment, so each test's first inserted row
		// gets id 1.
		dao.updateSql("truncate table t_user");
	}

	/** The table's rows as stored, in id order. */
	protected List<Map<String, Object>> rows() throws SQLException {
		// The SQL has no placeholders, so the cast passes a null array as the varargs parameter
		// values.
		return dao.query("select id,user_name,pwd,state from t_user order by id", new MapListHandler(), (Object[]) null);
	}
}
