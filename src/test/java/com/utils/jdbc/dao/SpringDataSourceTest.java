/*
 * Checks that a UserDao with no data source set falls back to the Spring bean named dataSource. It
 * also checks that setDsName selects another registered bean by name, as seen both by the DAO and
 * by SpringUtils lookups.
 */
package com.utils.jdbc.dao;

import static org.junit.Assert.*;

import com.utils.spring.SpringCtxUtils;
import com.utils.web.SpringUtils;

import java.util.Arrays;

import javax.sql.DataSource;

import org.junit.Test;
import org.springframework.context.support.GenericApplicationContext;

public class SpringDataSourceTest extends DaoTestBase {

	@Test
	public void aDaoTakesItsDataSourceFromSpring() throws Exception {
		// A second MariaDbDataSource on the same URL, so the two beans differ only by identity,
		// which assertSame checks.
		DataSource other = dataSource();
		GenericApplicationContext ctx = new GenericApplicationContext();
		ctx.getBeanFactory().registerSingleton("dataSource", ds);
		ctx.getBeanFactory().registerSingleton("otherDs", other);
		ctx.registerBean(SpringCtxUtils.class);
		ctx.refresh();

		UserDao byDefault = new UserDao();
		assertSame(ds, byDefault.getCurrentDataSource());
		byDefault.insert(BasicDAOTest.map("userName", "a"));
		assertEquals(Integer.valueOf(1), byDefault.queryForInt("countOf", BasicDAOTest.map("state", 1), 0));

		UserDao byName = new UserDao();
		byName.setDsName("otherDs");
		assertSame(other, byName.getCurrentDataSource());
		assertSame(other, SpringUtils.getBean("otherDs"));
		SpringUtils.getInstance().addDsBeanId(Arrays.asList("dataSource", "otherDs"));
		assertSame(other, SpringUtils.getInstance().getDataSource("otherDs"));
	}
}
