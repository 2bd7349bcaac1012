/*
 * Holds one replaceable singleton that keeps a Spring ApplicationContext, looks up beans by id,
 * and caches DataSource beans in a map on that singleton. getBean returns null until setContext
 * has been called on the held instance.
 */
package com.utils.web;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.springframework.context.ApplicationContext;

public class SpringUtils {
	private static SpringUtils instance = new SpringUtils();
	
	private ApplicationContext context = null;

	public ApplicationContext getContext() {
		return this.context;
	}

	public static Object getBean(String id) {
		ApplicationContext context = instance.getContext();
		if (context != null)
			return context.getBean(id);
		return null;
	}

	public void setContext(ApplicationContext context) {
		this.context = context;
	}

	private Map<String, DataSource> mapDataSource = new HashMap<>();

	public DataSource getDataSource() {
		return getDataSource("dataSource");
	}

	private DataSource findDataSource(String sId) {
		// Reads the installed singleton's map, not this object's, so all callers share one cache.
		return instance.mapDataSource.get(sId);
	}

	public DataSource getDataSource(String sId) {
		DataSource ds = findDataSource(sId);
		if (ds == null) {
			ApplicationContext ac = instance.getContext();
			// Repeat lookups of a cached id are served from the map and skip this lock.
			synchronized (instance) {
				ds = (DataSource) ac.getBean(sId);
				if (ds != null) {
					instance.mapDataSource.put(sId, ds);
				}
			}
		}
		return ds;
	}

	/**
	 * Warms the cache for each listed bean id.
	 */
	public void addDsBeanId(List<String> list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			getDataSource(list.get(i));
		}
	}

	public static SpringUtils getInstance() {
		return instance;
	}

	public static void setInstance(SpringUtils instance) {
		SpringUtils.instance = instance;
	}
}
