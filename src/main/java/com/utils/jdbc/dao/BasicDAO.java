/*
 * Base DAO that runs database work through SqlLoadUtils and DbConnection against one DataSource,
 * resolved once per instance and then reused. Almost every method calls getCurrentDataSource()
 * first; methods keyed by a SQL id also pass getClass(), so the id is resolved together with the
 * concrete subclass, while methods taking literal SQL pass only the data source. Map, bean and
 * GsonEbRst inputs are turned into GsonHeadOneRow or GsonHeadManyRows, through GsonEbUtils or a
 * constructor, before being forwarded. The applyUpdates family runs a change set as deletes, then
 * inserts, then updates, summing the counts each call returns.
 */
package com.utils.jdbc.dao;

import com.utils.basic.CArrayComm;
import com.utils.gson.in.GsonHeadManyRows;
import com.utils.gson.in.GsonHeadOneRow;
import com.utils.gson.in.GsonMaps;
import com.utils.gson.in.ParserDataSetJson;
import com.utils.gson.out.GsonEbRst;
import com.utils.gson.out.GsonEbUtils;
import com.utils.gson.out.GsonRstMaps;
import com.utils.jdbc.connection.DbConnection;
import com.utils.jdbc.connection.SqlLoadUtils;
import com.utils.jdbc.dialect.Dialect;
import com.utils.jdbc.sql.xml.JsonFieldXmlsLoader;
import com.utils.jdbc.sql.xml.parser.TTableProps;
import com.utils.web.SpringUtils;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.dbutils.ResultSetHandler;

/**
 * 所有DAO的基类，dataSource可由Spring框架注入。
 *<p>
 * 未注入时，按dsName到Spring上下文中取数据源；未设置dsName则取默认数据源。<br>
 */
public class BasicDAO{
	protected Dialect dialect = null;

	//如果当dataSource为空时，按名称到SpringFramework取数据源
	protected String dsName;
	public String getDsName() {
		return dsName;
	}
	public void setDsName(String dsName) {
		this.dsName = dsName;
	}
	
	/**
	 * 数据源对象
	 */
	protected DataSource dataSource=null;

	/**
	 * Paging defaults for the two-argument getOneRowOfParams overloads: page index 0 with page
	 * size 1, so only the first row of the result is requested.
	 */
	protected final static int  ONE_PAGE_IDX=0;
	protected final static short ONE_PAGE_SIZE=1;

	/**
	 * 取数据源
	 * @return DataSource
	 */
	public DataSource getDataSource() {
		return dataSource;
	}
	/**
	 * 设置数据源对象
	 * @param dataSource DataSource
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}	
	/**
	 * 取当前数据源
	 * @return DataSource
	 */
	public DataSource getCurrentDataSource(){
		// The unlocked null check lets every call after the first resolution return the cached
		// field without taking the lock. The lock is on BasicDAO.class, so it is shared by all
		// instances of all subclasses, not just this one.
		if(dataSource==null){
			synchronized(BasicDAO.class){
				// With no dsName, the name is set to "dataSource" and the default data source is
				// taken from SpringUtils. Because dsName is then non-null, a later call that finds
				// dataSource null again (for example after setDataSource(null)) takes the else
				// branch and looks the source up by the name "dataSource".
				if(dsName==null){ //如果没有设置dsName属性，则总是唯一的一个dataSource
					dsName="dataSource";
					// dataSource is checked again inside the lock because another thread may have
					// resolved it for this instance while this one was waiting.
					if(dataSource==null) setDataSource(SpringUtils.getInstance().getDataSource());
				}else if(dataSource==null){ //如果设了数据源名，就取数据源名的设置
					setDataSource(SpringUtils.getInstance().getDataSource(dsName));
				}
			}
		}

		return this.dataSource;  //如果这个方法重复调用，可以直接取值
	}
	//开始事务
	public final void beginTrans(){  
		// beginTrans, commit and rollback all hand DbConnection the object returned by
		// getCurrentDataSource(). A transaction is therefore begun and ended on whatever source
		// this instance has resolved, so swapping it with setDataSource between the calls changes
		// which source commit or rollback receives.
		DbConnection.beginTrans(getCurrentDataSource());
	}
	/**
	 * 开始事务，并指定隔离级别
	 * @param level 隔离级，参考connection
	 */
	public final void beginTrans(int level){  
		DbConnection.beginTrans(getCurrentDataSource(),level);
	}
	/**
	 * 提交事务
	 */
	public final void commit(){ 
		DbConnection.commit(getCurrentDataSource());
	}
	public final void rollback(){
		DbConnection.rollback(getCurrentDataSource());
	}

	/**
	 * Looks up table properties registered for this DAO instance. It returns null rather than
	 * failing when JsonFieldXmlsLoader has none, and any exception from the lookup propagates.
	 */
	public String getTableName() throws Exception {
		TTableProps tp=JsonFieldXmlsLoader.getTableProps(this);
		return tp==null?null:tp.getTableName();
	}	
    //*****运行SQL语句*****//
 
	//选取
	
	public GsonHeadOneRow getOneRowOfParams(String id,Object[] params,Integer nPageIdx,Short nPageSize) throws SQLException{
		// id is the key of a SQL statement; the concrete class is passed with it so SqlLoadUtils
		// resolves the key for this subclass. The paging values are forwarded as given.
		return SqlLoadUtils.getOneRowOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize);
	}
	public GsonHeadOneRow getOneRowOfParams(String id,Map<String,?> params,Integer nPageIdx,Short nPageSize)throws SQLException{
		return SqlLoadUtils.getOneRowOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize);
	}
	public GsonHeadOneRow getOneRowOfParams(String sqlId,Object[] params)throws SQLException{
		// Calls the paged overload with page 0 and size 1; the int and short constants are
		// autoboxed to Integer and Short to match its signature.
		return getOneRowOfParams(sqlId,params,ONE_PAGE_IDX,ONE_PAGE_SIZE);
	}
	public GsonHeadOneRow getOneRowOfParams(String sqlId,Map<String,?> params)throws SQLException{
		return getOneRowOfParams(sqlId,params,ONE_PAGE_IDX,ONE_PAGE_SIZE);
	}
	
	/**
	 * Single-row insert; the returned int is whatever count SqlLoadUtils.insert reports.
	 */
	public int insert(GsonHeadOneRow g)throws SQLException{
		return SqlLoadUtils.insert(getCurrentDataSource(),getClass(),g);
	}
	/**
	 * A null rst, or one whose isExistsData() is false, returns 0 without resolving the data
	 * source. Otherwise its head and object array are wrapped in a GsonHeadManyRows, and overload
	 * resolution sends it to insert(GsonHeadManyRows).
	 */
	public int insert(GsonEbRst rst)throws SQLException{
		int nResult=0;
		if(rst!=null&&rst.isExistsData()){
			GsonHeadManyRows r=new GsonHeadManyRows(rst.getResult().getHead(),rst.getResult().getObjectArray());
			nResult=insert(r);
		}
		return nResult;
	}
	/**
	 * Same guard as the GsonEbRst insert: an empty or null result gives 0, otherwise the rows go
	 * to update(GsonHeadManyRows).
	 */
	public int update(GsonEbRst rst)throws SQLException{
		int nResult=0;
		if(rst!=null&&rst.isExistsData()){
			GsonHeadManyRows r=new GsonHeadManyRows(rst.getResult().getHead(),rst.getResult().getObjectArray());
			nResult=update(r);
		}
		return nResult;
	}
	/**
	 * arHead is passed through unchanged to update(GsonHeadManyRows,String[]) once the result has
	 * been wrapped.
	 */
	public int update(GsonEbRst rst,String[] arHead)throws SQLException{
		int nResult=0;
		if(rst!=null&&rst.isExistsData()){
			GsonHeadManyRows r=new GsonHeadManyRows(rst.getResult().getHead(),rst.getResult().getObjectArray());
			nResult=update(r,arHead);
		}
		return nResult;
	}
	public int update(GsonHeadOneRow g)throws SQLException{
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),g);
	}
	public int update(GsonHeadOneRow g,String[] arHead)throws SQLException{
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),g,arHead);
	}
	/**
	 * GsonEbUtils.mapToRow turns the map into a one-row structure of head and data before the
	 * update, so keys act as column names in that row.
	 */
	public int update(Map<String,Object> map,String[] arHead)throws SQLException{
		GsonHeadOneRow g=GsonEbUtils.mapToRow(map);
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),g,arHead);
	}
	public int update(Map<String,Object> map)throws SQLException{
		GsonHeadOneRow g=GsonEbUtils.mapToRow(map);
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),g);
	}	
	/**
	 * Each map in the list becomes one row of a GsonHeadManyRows via GsonEbUtils.mapToRows, and
	 * all rows go to SqlLoadUtils in a single call.
	 */
	public int updateMaps(List<Map<String,Object>> map,String[] arHead)throws SQLException{
		GsonHeadManyRows g=GsonEbUtils.mapToRows(map);
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),g,arHead);
	}
	public int updateMaps(List<Map<String,Object>> map)throws SQLException{
		GsonHeadManyRows g=GsonEbUtils.mapToRows(map);
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),g);
	}	
	/**
	 * Bean variants hand the object itself to SqlLoadUtils; no conversion happens here.
	 */
	public int updateBean(Object o)throws SQLException{
		return SqlLoadUtils.updateBean(getCurrentDataSource(),getClass(),o);
	}
	public int updateBean(Object o,String[] heads)throws SQLException{
		return SqlLoadUtils.updateBean(getCurrentDataSource(),getClass(),o,heads);
	}	
	public int updateBeans(List<Object> list)throws SQLException{
		return SqlLoadUtils.updateBeans(getCurrentDataSource(),getClass(),list);		
	}
	public int updateBeans(List<Object> list,String[] heads)throws SQLException{
		return SqlLoadUtils.updateBeans(getCurrentDataSource(),getClass(),list,heads);		
	}	
	/**
	 * Identical to deletePks: both forward the id array to SqlLoadUtils.deletePks.
	 */
	public int deleteParams(Object[] ids)throws SQLException{
		return SqlLoadUtils.deletePks(getCurrentDataSource(),getClass(),ids);
	}
	
	public int deletePks(Object[] ids) throws SQLException {
		return SqlLoadUtils.deletePks(getCurrentDataSource(), getClass(), ids);
	}
	
	/**
	 * The delete overloads differ only in the shape of the input (one row, many rows, map, bean or
	 * bean list); heads, when given, is forwarded unchanged.
	 */
	public int delete(GsonHeadOneRow g)throws SQLException{
		return SqlLoadUtils.delete(getCurrentDataSource(),getClass(),g);
	}
	public int delete(GsonHeadOneRow g,String[] heads)throws SQLException{
		return SqlLoadUtils.delete(getCurrentDataSource(),getClass(),g,heads);
	}	
	public int delete(GsonHeadManyRows g)throws SQLException{
		return SqlLoadUtils.delete(getCurrentDataSource(),getClass(),g);
	}	
	public int delete(GsonHeadManyRows g,String[] heads)throws SQLException{
		return SqlLoadUtils.delete(getCurrentDataSource(),getClass(),g,heads);
	}	
	public int delete(Map<String,Object> map)throws SQLException{
		GsonHeadOneRow g=GsonEbUtils.mapToRow(map);
		return SqlLoadUtils.delete(getCurrentDataSource(),getClass(),g);
	}
	public int delete(Map<String,Object> map,String[] heads)throws SQLException{
		GsonHeadOneRow g=GsonEbUtils.mapToRow(map);
		return SqlLoadUtils.delete(getCurrentDataSource(),getClass(),g,heads);
	}	
	public int deleteBean(Object o)throws SQLException{
		return SqlLoadUtils.deleteBean(getCurrentDataSource(),getClass(),o);
	}
	public int deleteBean(Object o,String[] heads)throws SQLException{
		return SqlLoadUtils.deleteBean(getCurrentDataSource(),getClass(),o,heads);
	}
	/**
	 * Raw List, so any element type compiles here; what each element must be is decided inside
	 * SqlLoadUtils.deleteBeans.
	 */
	public int deleteBeans(List list)throws SQLException{
		return SqlLoadUtils.deleteBeans(getCurrentDataSource(),getClass(),list);		
	}
	public int deleteBeans(List list,String[] heads)throws SQLException{
		return SqlLoadUtils.deleteBeans(getCurrentDataSource(),getClass(),list,heads);		
	}
	
	/**
	 * Map insert: the map is converted to one row with GsonEbUtils.mapToRow, just as in the map
	 * update and delete.
	 */
	public int insert(Map<String,Object> map)throws SQLException{
		GsonHeadOneRow g=GsonEbUtils.mapToRow(map);
		return SqlLoadUtils.insert(getCurrentDataSource(),getClass(),g);
	}
	public int insertMaps(List<Map<String,Object>> maps) throws SQLException {
		GsonHeadManyRows g=GsonEbUtils.mapToRows(maps);
		return SqlLoadUtils.insert(getCurrentDataSource(),getClass(),g);
	}	
	public int insertBean(Object object)throws SQLException{
		return SqlLoadUtils.insertBean(getCurrentDataSource(),getClass(),object);
	}	
	public int insertBeans(List list)throws SQLException{
		return SqlLoadUtils.insertBeans(getCurrentDataSource(),getClass(),list);
	}	
	public int insert(GsonHeadManyRows g)throws SQLException{
		return SqlLoadUtils.insert(getCurrentDataSource(),getClass(),g);
	}
	
	/**
	 * The variants with an explicit pk return an int count; the variants without one are generic,
	 * so T is set by the caller's assignment target, and a mismatch with the value SqlLoadUtils
	 * returns surfaces only at the call site.
	 */
	public int insertAutoPk(GsonHeadOneRow g,String pk)throws SQLException{
		return SqlLoadUtils.insertAutoPk(getCurrentDataSource(),getClass(),g,pk);		
	}
	
	public <T> T insertAutoPk(GsonHeadOneRow g) throws SQLException{
		return SqlLoadUtils.insertAutoPk(getCurrentDataSource(),getClass(),g);	
	}
	public <T> T insertAutoPk(Object object) throws SQLException {
		return SqlLoadUtils.insertAutoPk(getCurrentDataSource(),getClass(),object);	
	}
	/**
	 * The map is converted to one row before the generated-key insert, like the map insert.
	 */
	public <T> T insertAutoPk(Map<String,Object> map)throws SQLException{
		GsonHeadOneRow g=GsonEbUtils.mapToRow(map);
		return SqlLoadUtils.insertAutoPk(getCurrentDataSource(),getClass(),g);	
	}	
	
	public int insertAutoPk(GsonHeadManyRows r,String pk)throws SQLException{
		return SqlLoadUtils.insertAutoPk(getCurrentDataSource(),getClass(),r,pk);
	}
	
	public <T> T insertAutoPk(GsonHeadManyRows r)throws SQLException{
		return SqlLoadUtils.insertAutoPk(getCurrentDataSource(),getClass(),r);
	}

	public int insertAutoPk(GsonEbRst r,String pk)throws SQLException{
		return SqlLoadUtils.insertAutoPk(getCurrentDataSource(),getClass(),r,pk);
	}
	
	public <T> T insertAutoPk(GsonEbRst r)throws SQLException{
		return SqlLoadUtils.insertAutoPk(getCurrentDataSource(),getClass(),r);
	}
	public int update(GsonHeadManyRows g)throws SQLException{
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),g);
	}

	public int update(GsonHeadManyRows g,String[] arHead)throws SQLException{
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),g,arHead);
	}

	/**
	 * Builds a GsonHeadManyRows from the head and a flat value array, then uses the many-row
	 * delete.
	 */
	public int delete(String[] head, Object[] objects) throws SQLException {
		GsonHeadManyRows g=new GsonHeadManyRows(head,objects);
		return delete(g);
	}
	/**
	 * List form: each Object[] is one entry passed to the GsonHeadManyRows constructor with the
	 * shared head.
	 */
	public int delete(String[] head,List<Object[]> list)throws SQLException{
		GsonHeadManyRows g=new GsonHeadManyRows(head,list);
		return delete(g);
	}
	/**
	 * Runs the statement stored under sqlId with positional parameters; the Map overload below
	 * does the same with named values.
	 */
	public int update(String sqlId,Object[] params) throws SQLException{
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),sqlId,params);
	}
	
	/**
	 * The updateSqlBatch family takes literal SQL, so getClass() is not passed. This overload
	 * alone declares the broader Exception.
	 */
	public int updateSqlBatch(String sql,GsonHeadOneRow row)throws Exception{
		return  SqlLoadUtils.updateSqlBatch(getCurrentDataSource(),sql,row);
	}
	
	public int updateSqlBatch(String sql,Object[][] params)throws SQLException {
		return  SqlLoadUtils.updateSqlBatch(getCurrentDataSource(),sql,params);
	}	
	
	public int updateSqlBatch(String sql,List<Object[]> list)throws SQLException {
		return  SqlLoadUtils.updateSqlBatch(getCurrentDataSource(),sql,list);
	}		
	/**
	 * A null or empty result returns 0 without touching the database; otherwise the result's data
	 * list is batched against sql.
	 */
	public int updateSqlBatch(String sql,GsonEbRst rst)throws SQLException{
		if(rst!=null&&rst.isExistsData()){
			return  SqlLoadUtils.updateSqlBatch(getCurrentDataSource(),sql,rst.getResult().getData());
		}else{
			return 0;
		}
	}
	public int updateSqlBatch(String sql,GsonHeadManyRows rows)throws SQLException{
		return  SqlLoadUtils.updateSqlBatch(getCurrentDataSource(),sql,rows);
	}			
	/**
	 * updateBatch takes a SQL id rather than literal SQL, so the class goes along for key lookup;
	 * each inner array is one parameter set.
	 */
	public int updateBatch(String sqlId,Object[][] params) throws SQLException{
		return SqlLoadUtils.updateBatch(getCurrentDataSource(),getClass(),sqlId,params);
	}
	/**
	 * The result's data list is converted to Object[][] by CArrayComm.listToObjectArray, so each
	 * list entry becomes one batch parameter set.
	 */
	public int updateBatch(String sqlId,GsonEbRst rst) throws SQLException{
		Object[][] params=CArrayComm.listToObjectArray(rst.getResult().getData());
		return SqlLoadUtils.updateBatch(getCurrentDataSource(),getClass(),sqlId,params);
	}
	public int update(String sqlId,Map<String,?> params)throws SQLException{
		return SqlLoadUtils.update(getCurrentDataSource(),getClass(),sqlId,params);
	}
	
	/**
	 * Runs literal SQL with positional parameters; the one-argument form below runs it with none.
	 */
	public int updateSql(String sql,Object[] params)throws SQLException {
		return SqlLoadUtils.updateSql(getCurrentDataSource(),sql,params);
	}
	
	public int updateSql(String sql)throws SQLException {
		return SqlLoadUtils.updateSql(getCurrentDataSource(),sql);
	}		
	
	/**
	 * callSpIn2 and callSpOut2 reuse callSP2, passing null for the output or input array
	 * respectively.
	 */
	public boolean callSP2(String spId,Object[] in,Object[] out) throws SQLException{
		return SqlLoadUtils.callSP2(getCurrentDataSource(),getClass(),spId,in,out);
	}
	
	public boolean callSpIn2(String spId,Object[] in)throws SQLException{
		return SqlLoadUtils.callSP2(getCurrentDataSource(),getClass(),spId,in,null);
	}
	
	public boolean callSpOut2(String spId,Object[] out)throws SQLException{
		return SqlLoadUtils.callSP2(getCurrentDataSource(),getClass(),spId,null,out);
	}
	
	/**
	 * Runs the SQL stored under sqlId and returns SqlLoadUtils' result as a flat Object array.
	 */
	public Object[] getObjectListOfParams(String sqlId,Object[] params)throws SQLException{
		return SqlLoadUtils.getObjectListOfParams(getCurrentDataSource(),getClass(),sqlId,params);
	}
	
	/**
	 * The queryForX methods forward the default value along with the query; when it is returned
	 * instead of a database value is decided by SqlLoadUtils.
	 */
	public Boolean queryForBoolean(String id,Object[] params,Boolean objDefault) throws SQLException{
		return SqlLoadUtils.queryForBoolean(getCurrentDataSource(),getClass(),id,params,objDefault);
	}
	
	public Boolean queryForBoolean(String id,Map<String,?> params,Boolean objDefault)throws SQLException{
		return SqlLoadUtils.queryForBoolean(getCurrentDataSource(),getClass(),id,params,objDefault);
	}	
	
	public Integer queryForInt(String id,Object[] params,Integer objDefault)throws SQLException{
		return SqlLoadUtils.queryForInt(getCurrentDataSource(),getClass(),id,params,objDefault);
	}
	
	public Integer queryForInt(String id,Map<String,?> params,Integer objDefault)throws SQLException{
		return SqlLoadUtils.queryForInt(getCurrentDataSource(),getClass(),id,params,objDefault);
	}	

	public Long queryForLong(String id,Map<String,?> params,Long objDefault)throws SQLException{
		return SqlLoadUtils.queryForLong(getCurrentDataSource(),getClass(),id,params,objDefault);
	}
	public Long queryForLong(String id,Object[] params,Long lDefault)throws SQLException{
		return SqlLoadUtils.queryForLong(getCurrentDataSource(),getClass(),id,params,lDefault);
	}
	public Double queryForDouble(String id,Object[] params,Double dbDefault)throws SQLException{
		return SqlLoadUtils.queryForDouble(getCurrentDataSource(),getClass(),id,params,dbDefault);
	}	
	public Double queryForDouble(String id,Map<String,?> params,Double dbDefault)throws SQLException{
		return SqlLoadUtils.queryForDouble(getCurrentDataSource(),getClass(),id,params,dbDefault);
	}	

	public String queryForString(String id,Map<String,?> params,String sDefault)throws SQLException{
		return SqlLoadUtils.queryForString(getCurrentDataSource(),getClass(),id,params,sDefault);
	}	
	public String queryForString(String id,Object[] params,String sDefault)throws SQLException{
		return SqlLoadUtils.queryForString(getCurrentDataSource(),getClass(),id,params,sDefault);
	}	
	/**
	 * T is inferred at the call site, while the default is typed Object, so the compiler does not
	 * check that the two agree.
	 */
	public <T> T queryForObject(String id, Object[] params, Object objDefault) throws SQLException {
		return SqlLoadUtils.queryForObject(getCurrentDataSource(),getClass(),id,params,objDefault);
	}
	public <T> T queryForObject(String id, Map<String, ?> params, Object objDefault) throws SQLException {
		return SqlLoadUtils.queryForObject(getCurrentDataSource(),getClass(),id,params,objDefault);
	}

	/**
	 * Literal-SQL counterpart of queryForObject; no class is passed since there is no SQL id to
	 * resolve.
	 */
	public <T> T  queryObjectOfSql(String sql, Object[] params,Object objDefault)   throws SQLException  {
		return SqlLoadUtils.queryObjectOfSql(getCurrentDataSource(),sql,params,objDefault);
	}

	public <T>  T  queryObjectOfSql(String sql, Map<String,?> params,Object objDefault)  throws SQLException  {
		return SqlLoadUtils.queryObjectOfSql(getCurrentDataSource(),sql,params,objDefault);
	}	
	
	/**
	 * Order is fixed: every deleted row first, then inserts through insertAutoPk(row, maxFlds),
	 * then updates. A key deleted and re-added in the same set is therefore removed before it is
	 * inserted. Example: 2 deletes, 1 insert and 3 updates, each reporting 1, return 6. A null p
	 * returns 0, and each list is skipped when null.
	 */
	public int applyUpdates(ParserDataSetJson p,String maxFlds) throws SQLException {
		int nResult=0;
		if(p!=null){
			if(p.getListDelRows()!=null){
				for(int i=0;i<p.getListDelRows().size();i++){
					GsonHeadOneRow r=p.getListDelRows().get(i);
					nResult+=this.delete(r);
				}
			}		
	
			if(p.getListInsertRows()!=null){
				for(int i=0;i<p.getListInsertRows().size();i++){
					GsonHeadOneRow r=p.getListInsertRows().get(i);
					nResult+=this.insertAutoPk(r,maxFlds);
				}
			}
			if(p.getListUpdateRows()!=null){
				for(int i=0;i<p.getListUpdateRows().size();i++){
					GsonHeadOneRow r=p.getListUpdateRows().get(i);
					nResult+=this.update(r);
				}
			}
		}
		return nResult;
	}	
	
	/**
	 * Same delete, insert, update order as above, but inserts go through plain
	 * insert(GsonHeadOneRow), so no pk argument is involved.
	 */
	public int applyUpdates(ParserDataSetJson p) throws SQLException {
		int nResult=0;
		if(p!=null){
			if(p.getListDelRows()!=null){
				for(int i=0;i<p.getListDelRows().size();i++){
					GsonHeadOneRow r=p.getListDelRows().get(i);
					nResult+=this.delete(r);
				}
			}		
	
			if(p.getListInsertRows()!=null){
				for(int i=0;i<p.getListInsertRows().size();i++){
					GsonHeadOneRow r=p.getListInsertRows().get(i);
					nResult+=this.insert(r);
				}
			}
			if(p.getListUpdateRows()!=null){
				for(int i=0;i<p.getListUpdateRows().size();i++){
					GsonHeadOneRow r=p.getListUpdateRows().get(i);
					nResult+=this.update(r);
				}
			}
		}
		return nResult;
	}	
	
	public int applyUpdatesNo(ParserDataSetJson p) throws SQLException {
		// Passes null as maxFlds, so inserts reach insertAutoPk(GsonHeadOneRow,String) with a null
		// pk.
		return applyUpdatesNo(p,null);
	}
	
	public int applyUpdatesNo(ParserDataSetJson p,String maxFlds) throws SQLException {
		int nResult=0;
		if(p!=null){
			if(p.getListDelRows()!=null){
				for(int i=0;i<p.getListDelRows().size();i++){
					GsonHeadOneRow r=p.getListDelRows().get(i);
					nResult+=this.delete(r);
				}
			}		
	
			if(p.getListInsertRows()!=null){
				for(int i=0;i<p.getListInsertRows().size();i++){
					GsonHeadOneRow r=p.getListInsertRows().get(i);
					nResult+=this.insertAutoPk(r,maxFlds);
				}
			}

			// Null entries in the update list are skipped and add nothing to the count. The
			// single-column shortcut applies only when both data and head are non-null; if either
			// is null, the row is sent to update. Example: head {"id"} with data {5} adds 1 and
			// runs no SQL.
			if(p.getListUpdateRows()!=null) {
				for(int i=0;i<p.getListUpdateRows().size();i++){
					GsonHeadOneRow r=p.getListUpdateRows().get(i);
					if(r!=null) {
						//数据或表头只有一列时不更新该行，计为1
						if(r.getData()!=null&&r.getHead()!=null
								&&(r.getData().length==1||r.getHead().length==1)) {
							nResult+=1;
							continue;
						}
						nResult+=this.update(r);
					}
				}				
			}
		}
	
		return nResult;
	}	
	
	/**
	 * ADONET的更新方法
	 * @param insert 新增的数据
	 * @param del 要删除的数据
	 * @param edit 要编辑的数据
	 * @return 受影响条数
	 */
	public int applyUpdates(GsonHeadManyRows insert,GsonHeadManyRows del,GsonHeadManyRows edit)throws SQLException{
		int nResult=0;

		if(del!=null&&del.isExistsData()){
			nResult+=this.delete(del);
		}
		if(insert!=null&&insert.isExistsData()){
			nResult+=this.insert(insert);
		}
		if(edit!=null&&edit.isExistsData()){
			nResult+=this.update(edit);	
		}		

		return nResult;
	}
	
	@Deprecated
	public Long getLastId() throws SQLException{
		return SqlLoadUtils.getLastId(getCurrentDataSource());
	}		

   /**
    * 根据参数执行查询的公共方法
    * @param id String SQL语句的键名
    * @param bCountSql boolean 是否分页取数
    * @throws SQLException
    * @return GsonEbRst
    */	    
	public GsonEbRst getGsonOfParams(String id,boolean bCountSql)throws SQLException{
		return SqlLoadUtils.getGsonOfParams(getCurrentDataSource(),getClass(),id,bCountSql);
	}
  
   /**
    * 根据参数执行查询的公共方法
    * @param id SQL语句的键名
    * @param params 参数集合
    * @param bCountSql 是否分页取数
    * @throws SQLException
    * @return GsonEbRst
    */	
	public GsonEbRst getGsonOfParams(String id,Object[] params,boolean bCountSql) throws SQLException{
		return SqlLoadUtils.getGsonOfParams(getCurrentDataSource(),getClass(),id,params,bCountSql);
	}   
	
	
	/**
	 * 根据参数执行查询的公共方法
	 * @param id SQL语句的键名
	 * @param params Object[] 参数集合
	 * @param nPageIdx Integer 需要显示的页索引
	 * @param nPageSize Short 每页显示的记录条数
	 * @param bCountSql boolean 是否分页取数
	 * @throws SQLException
	 * @return GsonEbRst
	 */
	public GsonEbRst getGsonOfParams(String id,Object[] params,Integer nPageIdx,Short nPageSize,boolean bCountSql) throws SQLException{
		return SqlLoadUtils.getGsonOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize,bCountSql);
	}   
	/**
	 * 根据参数执行查询的公共方法
	 * @param id SQL语句的键名
	 * @param params Map<String,?> 参数键值对
	 * @param bCountSql boolean 是否分页取数
	 * @throws SQLException
	 * @return GsonEbRst
	 */
	public GsonEbRst getGsonOfParams(String id,Map<String,?> params,boolean bCountSql) throws SQLException{
		// Passes null for both page index and page size, leaving paging behaviour to SqlLoadUtils.
		return SqlLoadUtils.getGsonOfParams(getCurrentDataSource(),getClass(),id,params,null,null,bCountSql);
	} 

	public GsonEbRst getGsonOfParams(String id,Map<String,?> params,Integer nPageIdx,Short nPageSize,boolean bCountSql) throws SQLException{
		return SqlLoadUtils.getGsonOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize,bCountSql);
	} 	
	/**
	 * 根据参数执行查询的公共方法
	 * @param id SQL语句的键名
	 * @param nPageIdx Integer 需要显示的页索引
	 * @param nPageSize Short 每页显示的记录条数
	 * @param bCountSql boolean 是否分页取数
	 * @throws SQLException
	 * @return GsonEbRst
	 */
	public GsonEbRst getGsonOfParams(String id,Integer nPageIdx,Short nPageSize,boolean bCountSql) throws SQLException{
		return SqlLoadUtils.getGsonOfParams(getCurrentDataSource(),getClass(),id,nPageIdx,nPageSize,bCountSql);
	}     
   /**
    * 根据参数执行查询的公共方法
    * @param id SQL语句的键名
    * @param params 参数集合
    * @throws SQLException
    * @return GsonHeadManyRows
    */	
	public GsonHeadManyRows getManyRowsOfParams(String id,Object[] params) throws SQLException{
		// The unpaged forms of getManyRowsOfParams, getMapOfParams, getMapsOfParams,
		// getGsonMapsOfParams and getGsonRstMapsOfParams all call their paged overloads with null
		// page index and size.
		return getManyRowsOfParams(id,params,null,null);
	}    	

	/**
	 * 根据参数执行查询的公共方法
	 * @param id SQL语句的键名
	 * @param params Object[] 参数集合
	 * @param nPageIdx Integer 需要显示的页索引
	 * @param nPageSize Short 每页显示的记录条数
	 * @throws SQLException
	 * @return GsonHeadManyRows
	 */
	public GsonHeadManyRows getManyRowsOfParams(String id,Object[] params,Integer nPageIdx,Short nPageSize) throws SQLException{
		return SqlLoadUtils.getManyRowsOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize);
	}     

	public GsonHeadManyRows getManyRowsOfParams(String id,Map<String,?> params)throws SQLException{
		return getManyRowsOfParams(id,params,null,null);
	}
	public GsonHeadManyRows getManyRowsOfParams(String id,Map<String,?> params,Integer nPageIdx,Short nPageSize)throws SQLException{
		return SqlLoadUtils.getManyRowsOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize);
	}	
	
	public Map<String,Object> getMapOfParams(String id,Object[] params)throws SQLException{
		return getMapOfParams(id,params,null,null);
	}
	public Map<String,Object> getMapOfParams(String id,Object[] params,Integer nPageIdx,Short nPageSize)throws SQLException{
		return SqlLoadUtils.getMapOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize);
	}
	public Map<String,Object> getMapOfParams(String id,Map<String,?> params)throws SQLException{
		return getMapOfParams(id,params,null,null);
	}
	public Map<String,Object> getMapOfParams(String id,Map<String,?> params,Integer nPageIdx,Short nPageSize)throws SQLException{
		return SqlLoadUtils.getMapOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize);
	}
	
	public List<Map<String,Object>> getMapsOfParams(String id,Object[] params)throws SQLException{
		// The short overloads also fix bCountSql to false.
		return getMapsOfParams(id, params,null,null,false);
	}
	
	public List<Map<String,Object>> getMapsOfParams(String id,Object[] params,Integer nPageIdx,Short nPageSize,boolean bCountSql)throws SQLException{
		return SqlLoadUtils.getMapsOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize,bCountSql);
	}
	public List<Map<String,Object>> getMapsOfParams(String id,Map<String,?> params)throws SQLException{
		return getMapsOfParams(id, params,null,null,false);
	}
	
	public List<Map<String,Object>> getMapsOfParams(String id,Map<String,?> params,Integer nPageIdx,Short nPageSize,boolean bCountSql)throws SQLException{
		return SqlLoadUtils.getMapsOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize,bCountSql);
	}	
	
	public GsonMaps getGsonMapsOfParams(String id,Object[] params)throws SQLException{
		return getGsonMapsOfParams(id, params,null,null,false);
		
	}
	public GsonMaps getGsonMapsOfParams(String id,Object[] params,Integer nPageIdx,Short nPageSize,boolean bCountSql)throws SQLException{
		return SqlLoadUtils.getGsonMapsOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize,bCountSql);
	}
	
	public GsonMaps getGsonMapsOfParams(String id,Map<String,?> params)throws SQLException{
		return getGsonMapsOfParams(id,params,null,null,false);
	}
	public GsonMaps getGsonMapsOfParams(String id,Map<String,?> params,Integer nPageIdx,Short nPageSize,boolean bCountSql)throws SQLException{
		return SqlLoadUtils.getGsonMapsOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize,bCountSql);
	}
	
	public GsonRstMaps getGsonRstMapsOfParams(String id,Map<String,?> params) throws SQLException{
		return getGsonRstMapsOfParams(id,params,null,null,false);
	}
	public GsonRstMaps getGsonRstMapsOfParams(String id,Object[] params) throws SQLException{
		return getGsonRstMapsOfParams(id, params,null,null,false);
	}	
	
	public GsonRstMaps getGsonRstMapsOfParams(String id,Map<String,?> params,Integer nPageIdx,Short nPageSize,boolean bCountSql)throws SQLException{
		return SqlLoadUtils.getGsonRstMapsOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize,bCountSql);
	}
	public GsonRstMaps getGsonRstMapsOfParams(String id,Object[] params,Integer nPageIdx,Short nPageSize,boolean bCountSql)throws SQLException{
		return SqlLoadUtils.getGsonRstMapsOfParams(getCurrentDataSource(),getClass(),id,params,nPageIdx,nPageSize,bCountSql);
	}
	    //query直接执行传入的SQL语句，queryEx按SQL语句的键名读取
	public <T> T query(String sql,ResultSetHandler<T> rsh,Map<String,?> params,Integer nPageIdx,Short nPageSize)throws SQLException{
		return SqlLoadUtils.query(getCurrentDataSource(),sql,rsh,params,nPageIdx,nPageSize);
	}		    
	
	
	public <T> T query(String sql,ResultSetHandler<T> rsh,Map<String,?> params)throws SQLException{
		return query(sql,rsh,params,null,null);
	}	
	
	/**
	 * Runs the statement stored under sqlId for this class and lets rsh build the returned value
	 * from the result set.
	 */
	public <T> T queryEx(String sqlId,ResultSetHandler<T> rsh,Map<String,?> params,Integer nPageIdx,Short nPageSize)throws SQLException{
		return SqlLoadUtils.query(getCurrentDataSource(),getClass(),sqlId,params,nPageIdx,nPageSize,rsh);
	}	
	
	public <T> T queryEx(String sqlId,ResultSetHandler<T> rsh,Map<String,?> params)throws SQLException{
		return queryEx(sqlId,rsh,params,null,null);
	}	
	
	public <T> T query(String sql,ResultSetHandler<T> rsh,Object[] params,Integer nPageIdx,Short nPageSize)throws SQLException{
		return SqlLoadUtils.query(getCurrentDataSource(),sql,rsh,params,nPageIdx,nPageSize);
	}	
	
	
	
	public <T> T query(String sql,ResultSetHandler<T> rsh,Object[] params)throws SQLException{
		return query(sql,rsh,params,null,null);
	}	
	/**
	 * Positional-parameter counterpart of the Map queryEx; the handler is again passed last to
	 * SqlLoadUtils.query.
	 */
	public <T> T queryEx(String sqlId,ResultSetHandler<T> rsh,Object[] params,Integer nPageIdx,Short nPageSize)throws SQLException{
		return SqlLoadUtils.query(getCurrentDataSource(),getClass(),sqlId,params,nPageIdx,nPageSize,rsh);
	}		
	
	
	
	
	public <T> T queryEx(String sqlId,ResultSetHandler<T> rsh,Object[] params)throws SQLException{
		return queryEx(sqlId,rsh,params,null,null);
	}	
}
