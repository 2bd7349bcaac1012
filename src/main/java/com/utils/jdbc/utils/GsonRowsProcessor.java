/*
 * Reads the current and all remaining rows into a list of value arrays and passes it, with the
 * column names, to a new bean of the requested type when that bean is a GsonHeadManyRows.
 */
package com.utils.jdbc.utils;

import com.utils.gson.in.GsonHeadManyRows;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class GsonRowsProcessor extends GsonBeanProcessor{

	@SuppressWarnings("unchecked")
	@Override
	public <T> T toBean(ResultSet rs, Class<T> type, String[] head) throws SQLException {
		 // Moves onto the first row; an empty result returns null without creating a bean.
		 if (!rs.next()) {
	            return null;
	        }

	        T bean = this.newInstance(type);
	        
	        ResultSetMetaData meta = rs.getMetaData();
	        int nCols = meta.getColumnCount();
	        String[] cols = null;
	        if(head==null) {
	        	cols = new String[nCols];
		        for(int i = 0 ;i<nCols;i++) {
		        	cols[i] = meta.getColumnLabel(i+1);
		        }
	        } else {
	        	// A caller's head is used as it is, while values are still read for all nCols
	        	// columns, so the two lengths are not compared.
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
	        
	        // Beans of other types come back freshly created with no row data.
	        if(bean instanceof GsonHeadManyRows) {
	        	GsonHeadManyRows bb = (GsonHeadManyRows)bean;
	        	bb.setHeadList(cols, list);
	        } 
	        
	        return bean;
	    }
	
}
