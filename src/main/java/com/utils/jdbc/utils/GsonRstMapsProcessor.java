/*
 * Builds a GsonRstMaps result in which each row becomes a ResultSetHashMap keyed by column label
 * or head name and is added to the bean in row order.
 */
package com.utils.jdbc.utils;

import com.utils.gson.out.GsonRstMaps;
import com.utils.jdbc.utils.common.ResultSetHashMap;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Map;

public class GsonRstMapsProcessor extends GsonBeanProcessor{

	@SuppressWarnings("unchecked")
	@Override
	public <T> T toBean(ResultSet rs, Class<T> type, String[] head) throws SQLException {
		 // The bean is created before the row check, so an empty result still returns an instance
		 // instead of null.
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
	        // The loop is a do-while because the rs.next() above already moved onto the first row,
	        // and a plain while would skip it.
	        do {
	        	Map<String, Object> mapRow = new ResultSetHashMap();
				for (int i = 0, j = 1; i < nCols; i++, j++) {
					// A head shorter than the column count throws ArrayIndexOutOfBoundsException
					// here.
					mapRow.put(cols[i], rs.getObject(j));
				}
				if (bean instanceof GsonRstMaps) {
		        	GsonRstMaps bb = (GsonRstMaps)bean;
		        	bb.add(mapRow); 
		        }
	        } while(rs.next()); //shoule use do ... while,don't switch to while do,
	        return bean;
		 } else {
			 if (bean instanceof GsonRstMaps) {
		        	GsonRstMaps bb = (GsonRstMaps)bean;
		        	// For an empty result the bean gets a length of zero through trySetLen.
		        	bb.trySetLen(0L); 
		     }
	     }
		 return bean;
	}
}
