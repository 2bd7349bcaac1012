package com.utils.web;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpringUtils {
	private static SpringUtils instance = new SpringUtils();
	
	private org.springframework.context.ApplicationContext context = null;

	public org.springframework.context.ApplicationContext getContext() {
		return this.context;
	}

	public static Object getBean(String id) {
		org.springframework.context.ApplicationContext context = instance.getContext();
		if (context != null)
			return context.getBean(id);
		return null;
	}

	public void setContext(org.springframework.context.ApplicationContext context) {
		this.context = context;
	}

	private Map<String, javax.sql.DataSource> mapDataSource = new HashMap<>();

	public javax.sql.DataSource getDataSource() {
		return getDataSource("dataSource");
	}

	private javax.sql.DataSource findDataSource(String sId) {
		return instance.mapDataSource.get(sId);
	}

	public javax.sql.DataSource getDataSource(String sId) {
		javax.sql.DataSource ds = findDataSource(sId);
		if (ds == null) {
			org.springframework.context.ApplicationContext ac = instance.getContext();
			synchronized (instance) {
				ds = (javax.sql.DataSource) ac.getBean(sId);
				if (ds == null)
					;
				else {
					instance.mapDataSource.put(sId, ds);
				}
			}
		}
		return ds;
	}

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
