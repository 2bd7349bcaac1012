/*
 * Fills a GsonEbRst bean with a GsonEbRstData that holds the column names and one value array per
 * row. Unlike GsonRowsProcessor, an empty result still yields a bean: its state is set to 0 and it
 * carries empty names, no rows and a count of 0L.
 */
package com.utils.jdbc.utils;

import com.utils.gson.out.GsonEbRst;
import com.utils.gson.out.GsonEbRstData;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GsonRstRowsProcessor extends GsonBeanProcessor{

	@SuppressWarnings("unchecked")
	@Override
	public <T> T toBean(ResultSet rs, Class<T> type, String[] head) throws SQLException {

	     // The bean is created first so that both branches return it.
	     T bean = this.newInstance(type);
	     if (rs.next()) {
	        ResultSetMetaData meta = rs.getMetaData();
	        int nCols = meta.getColumnCount();
	        String[] cols = null;
	        if(head==null) {
	        	cols = new String[nCols];
	        	for(int i = 0 ;i<nCols;i++) {
	        		cols[i] = meta.getColumnLabel(i+1);
	        	}
	        } else {
	        	cols = head;
	        }
	
	        List<Object[]> list = new ArrayList<Object[]>();
	        // The loop is a do-while because the next() above already fetched the first row.
	        do {
	        	Object[] val = new Object[nCols];
		        for(int i = 0 ;i<nCols;i++) {
		        	val[i] = rs.getObject(i+1);
		        }
		        list.add(val);
	        } while(rs.next());
	
	        if (bean instanceof GsonEbRst) {
	        	// The first argument is null here, while the empty branch below passes 0L.
	        	GsonEbRstData result = new GsonEbRstData(null, cols, list);
	        	GsonEbRst bb = (GsonEbRst)bean;
	           	bb.setResult(result);
	        } 
	        
	        return bean;
	     } else {
	    	 if (bean instanceof GsonEbRst) {
	    		 GsonEbRst bb = (GsonEbRst)bean;
	    		 // State 0 is set only when the result has no rows.
	    		 bb.setState(0);
	        	 String[] cols = new String[0];
			     List<Object[]> list = new ArrayList<Object[]>();
			     GsonEbRstData result = new GsonEbRstData(0L, cols, list);
			     bb.setResult(result);
	         }
	    	 return bean;
	     }
	   }
	
}
