/*
 * Builds and runs the SQL that scores customers against a risk template and gives each one a risk
 * level, always on a Connection the caller supplies. Target parties are first copied into an
 * object table. Leaf elements are then scored from indicator tables through CASE expressions built
 * from range tables. Parent elements are rolled up from their children by weighted average or by
 * MAX/MIN. Top-level category scores become a template score, which is joined back to the object
 * table, mapped to a level key and copied into the appraisal result tables. Each step reads tables
 * that an earlier step fills, so the object table must be loaded before leaf scoring, leaf scores
 * before rollups, and template scores before leveling.
 */
package com.privevel.server.cal.aml.Rnewcustrisk.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_count_rule;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_element;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_temp;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_risk_level;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * An instance holds the DBfunc helper, the branch-filter flag and the database type. Every method
 * works on the Connection passed in and never closes it; some methods commit themselves, others
 * leave the commit to the caller.
 */
public class T37_JF_ResultDAO {
	/**
	 * Used only to log the generated SQL at debug level in insert_T37_base_result_mid.
	 */
	private static Logger logger = LogUtils.getLogger(T37_JF_ResultDAO.class
			.getName());

	/**
	 * Supplies the database-specific SQL pieces: dealInsterTable renders the target table after
	 * INSERT, vch2dt turns a date string with the 'yyyy-mm-dd' pattern into a date expression, and
	 * deleteTable empties a table.
	 */
	private DBfunc func = DBfuncFactory.getDBInstance();
    /**
     * Only the value "1" changes behaviour: the three indicator-based leaf inserts then also
     * filter the indicator table A by objorgankey, not just the party table B.
     */
    private  String isindicorgflag="0";//综合风险是否按分支查询指标0为不按1是按
    /**
     * Compared case-insensitively with "oracle" in insert_T37_TEMP_RESULT_MID_IMP to decide
     * whether hash-join optimizer hints go into the SQL; a null value counts as non-Oracle.
     */
    private  String dbtype="";

    public String getIsindicorgflag() {
		return isindicorgflag;
	}

	public void setIsindicorgflag(String isindicorgflag) {
		this.isindicorgflag = isindicorgflag;
	}

	public T37_JF_ResultDAO(String isflag) {
		isindicorgflag=isflag;
		// The database type is read from the system property database.dbtype once, when the object
		// is built, so a later change to the property does not affect this instance.
		this.dbtype = SysConfig.getProperty("database.dbtype");
	}
	
	/***
	 * 获取某个模型的所有要素
	 * @param conn
	 * @param is_last
	 * @param templatekey
	 * @return
	 * @throws Exception
	 */
	public ArrayList getT31_def_elementList(Connection conn,String is_last,String templatekey) throws Exception{
		ArrayList list = new ArrayList();
		// Returns only elements with CALTYPE 1, 4 or 5, sorted by TREELAYE ascending. The left
		// join keeps elements that have no matching t21_indic row, and their indictype then comes
		// back null.
		String query="SELECT  b.*,a.indictype FROM T31_DEF_ELEMENT b left join t21_indic a on b.INDICKEY=a.indickey  where   b.IS_LAST ='"+is_last+"'   and b.TEMPLATEKEY='"+templatekey+"' AND b.CALTYPE in('1','4','5') ORDER BY B.TREELAYE ";
		list = SQLExecute.executeQuery(conn, query, null, new T31_def_element());
		return list;
	}
	
	/**
	 * Groups every element of the template with the given IS_LAST flag by TREELAYE, with no
	 * CALTYPE filter. Rows arrive sorted by TREELAYE descending, and LinkedHashMap keeps insertion
	 * order, so the keys iterate in that descending order. For example, rows with layers 3, 3, 2
	 * give {"3": [e1, e2], "2": [e3]}.
	 */
	public LinkedHashMap getT31_def_elementList1(Connection conn,String is_last,String templatekey) throws Exception{
		
		ArrayList list = new ArrayList();
		String query="SELECT  b.* FROM T31_DEF_ELEMENT b  where   b.IS_LAST ='"+is_last+"' and b.TEMPLATEKEY='"+templatekey+"'   ORDER BY B.TREELAYE DESC";
		LinkedHashMap map = new LinkedHashMap();
		list = SQLExecute.executeQuery(conn, query, null, new T31_def_element());
		// Within one layer, the list keeps the order in which the database returned the rows.
		for(int i=0;i<list.size();i++){
			T31_def_element t31_def_element = (T31_def_element)list.get(i);
			String treelaye = t31_def_element.getTreelaye();
			if(map.containsKey(treelaye)){
				ArrayList sublist = (ArrayList)map.get(treelaye);
				sublist.add(t31_def_element);
			}else{
				ArrayList sublist=new ArrayList();
				sublist.add(t31_def_element);
				map.put(treelaye, sublist);
			}
		}
		return map;
	}
	/**
	 * 获取每级要素的SQL条件，用于以后使用
	 * @param conn
	 * @param catList
	 * @return
	 * @throws Exception
	 */
	public HashMap<String,String> getLevelEleMap(Connection conn,ArrayList<T31_def_element> catList) throws Exception{
		HashMap<String,String> catmap = new HashMap();
		for(int j=0;j<catList.size();j++){
			T31_def_element t31_def_element = catList.get(j);
			String jstype=t31_def_element.getJs_type();
			if(catmap.containsKey(jstype)){
				String elementstr = catmap.get(jstype);
				elementstr +=",'"+t31_def_element.getElementkey()+"'";
				catmap.put(jstype, elementstr);
			}else{
				String elementstr ="'"+t31_def_element.getElementkey()+"'";
				catmap.put(jstype, elementstr);
			}
		}
		return catmap;
	}
	
	/**
	 * 删除表数据
	 * @param deltable
	 * @return
	 * @throws Exception
	 */
	public int DelTableDate(Connection conn,String deltable) throws Exception{

		int count = 0;
		// The whole table is emptied through func.deleteTable. The returned value is the 0 set
		// above, not a row count.
		func.deleteTable(conn, deltable);
		return count;
	}
	
	
	/***
	 * 插入对象中间表
	 * @param conn
	 * @param t31_def_temp
	 * @param objorgankey
	 * @return
	 * @throws Exception
	 */
	public int InsertT37_JF_OBJ_MID(Connection conn, T31_def_temp t31_def_temp, String tag, String objorgankey, String inserttable) throws Exception{
		int count = 0;
	    // Columns TEMPLATEKEY, TEMPTYPE and TEMPCATEGORY are filled with literals taken from
	    // t31_def_temp. The remaining columns are copied from the template's risk_table.
	    String sql = "INSERT  "+ this.func.dealInsterTable(inserttable)+"(PARTY_ID, HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY,OBJORGANKEY,CREATE_DT,   ";
	           sql+=" TEMPLATEKEY,TEMPTYPE ,TEMPCATEGORY) ";
	           
	    // Selects parties of the template's party class that have no row in
	    // T37_GS_COVER_RESULT_MID. This is done as an anti-join: a LEFT JOIN on a distinct party
	    // list, keeping only rows where B.PARTY_ID IS NULL.
	    String str="SELECT    T.PARTY_ID, T.HOST_CUST_ID, T.PARTY_CHN_NAME, T.PARTY_CLASS_CD, T.ORGANKEY,T.OBJORGANKEY,T.CREATE_DT,'" + 
	      t31_def_temp.getTemplatekey() + "','" + t31_def_temp.getTemptype() + "' as temptype,'" + t31_def_temp.getTempcategory() + "'" + " FROM " +
	      t31_def_temp.getRisk_table() + " T  LEFT JOIN (select distinct party_id from T37_GS_COVER_RESULT_MID  ";
	      // objorgankey is appended straight after the column name, so it must carry its own
	      // comparison. For example, "='0101'" gives "objorgankey='0101'". The same condition
	      // narrows the exclusion subquery, so only cover results in that branch scope exclude a
	      // party.
	      if (!objorgankey.equals("")) {
	          str+=" where  objorgankey"+objorgankey;
	      }
	      str+=" ) B ON T.PARTY_ID = B.PARTY_ID";
	      str+=" WHERE  T.PARTY_CLASS_CD='" + 
	      t31_def_temp.getParty_class_cd() + "'";
	      str+=" AND B.PARTY_ID IS NULL";
	      
	    if (!objorgankey.equals("")) {
	      str += " and t.objorgankey" + objorgankey;
	    }
	    
	    // Only tag "1" wraps the result as derived table C and also drops parties already present
	    // in T37_GS_RESULT_MID, using a second anti-join. Any other tag skips this step.
	    if(tag.equals("1")){
	    	str="SELECT C.* FROM ("+str+")C";
		    str+="   left join   (select DISTINCT PARTY_ID from T37_GS_RESULT_MID ";
		    if (!objorgankey.equals("")) {
		      str += " where objorgankey" + objorgankey;
		    }
		    str += " )d on C.PARTY_ID=d.PARTY_ID where d.party_id is null ";
	    }

	    sql += str;
	    
	    count = SQLExecute.exeSql(conn, sql);
	    // Commits right after the insert, so the object rows stay even if a later scoring step
	    // fails and rolls back.
	    conn.commit();
	          
	    return count;
	}
	
	
	/***初始化数据
	 * @param conn
	 * @param t31_def_element 
	 * @param  ruleList
	 * @return
	 * @throws Exception
	 */
	public int insert_T13_Basic_result_mid(Connection conn, HashMap indicMap, T31_def_element t31_def_element, ArrayList ruleList) throws Exception {
		int count = 0;
		// indicMap maps an indicator key to the name of the table holding its values. A missing
		// key gives null, which is concatenated as the text null into the FROM clause, so the
		// statement fails.
		String tablename = (String)indicMap.get(t31_def_element.getIndickey());
		String statisticdate = t31_def_element.getStatisticdate();
		String granularity = t31_def_element.getGranularity();
		String datagranularity = t31_def_element.getDatagranularity();

		String objorgankey = t31_def_element.getObjorgankey();
		String inserttable = t31_def_element.getInserttable();
		String fromtable = t31_def_element.getFromtable();
		String query = "";

		// A base score written as ".5" becomes "0.5" before it is placed in the SQL divisor.
		String score_tmp = (t31_def_element.getBase_score().indexOf(".") == 0) ? "0" + t31_def_element.getBase_score() : t31_def_element.getBase_score();
  
	      String is_sum=t31_def_element.getIs_sum();
	      // is_sum "3" selects AVG, "4" selects MAX, and any other value, including "1" and "2",
	      // keeps SUM.
	      String sumstr="SUM";
	      if(is_sum.equals("3")){
	    	  sumstr="AVG";
	      }
	      if(is_sum.equals("4")){
	    	  sumstr="MAX";
	      }
	      // Multiplying by 1.00 makes the database evaluate the aggregate as a decimal before
	      // dividing. For example, valnum "2", is_sum "3" and base score "0.5" give
	      // AVG(A.INDICVAL2*1.00)/(0.5).
	      String tempScoreStr = sumstr + "(A.INDICVAL"+t31_def_element.getValnum()+"*1.00)/(" + score_tmp + ")";	      
		
		// Wraps that ratio in a CASE over ruleList ranges, so SCORE is the rule score of the range
		// the ratio falls into.
		String scoreStr = getScoreStr(ruleList, tempScoreStr);
		query = "INSERT   "+ this.func.dealInsterTable(inserttable)+"(PARTY_ID,ORGANKEY,OBJORGANKEY,GRANULARITY,DATAGRANULARITY,STATISTIC_DT,TEMPLATEKEY,UPELEMENTKEY,ELEMENTKEY,SCORE,BASE_OCC,BASE_SCORE,BASIC_VAL)";
		query += " SELECT A.OBJKEY,B.ORGANKEY,b.objorgankey,'" + granularity + "','" + datagranularity+"',";
		query += func.vch2dt(statisticdate, "yyyy-mm-dd") + ",";
		query += "'" + t31_def_element.getTemplatekey() + "'" + ",'" + t31_def_element.getUpelementkey() + "'" + ",'" + t31_def_element.getElementkey() + "'" + ",";
		query += scoreStr + ",";
		query += t31_def_element.getBase_occ() + ",";
		query += t31_def_element.getBase_score() + ",";
        // BASIC_VAL is always the plain SUM of the raw indicator column, whatever aggregate the
        // score uses.
        query += "SUM(A.INDICVAL"+t31_def_element.getValnum()+")  FROM " + tablename + " A," + fromtable + "  B ";
		query += "WHERE A.OBJKEY=B.PARTY_ID AND A.INDICKEY='" + t31_def_element.getIndickey() + "' ";
		// Same operator-carrying objorgankey format as in InsertT37_JF_OBJ_MID. The indicator
		// table gets the extra filter only when isindicorgflag is "1".
		if (!objorgankey.equals("")) {
			query += " AND B.objorgankey" + objorgankey;
			if(isindicorgflag.equals("1"))
			  query += " AND A.objorgankey" + objorgankey;
		}

	    // is_sum "1" reads only the rows dated exactly on statisticdate. Every other value reads
	    // the window (beforedate, statisticdate], where beforedate is statisticdate moved back by
	    // one unit of datagranularity through DateUtils.getDateChangeALL.
	    if(!is_sum.equals("1")){
	    	String beforedate=new DateUtils().getDateChangeALL(statisticdate,datagranularity, -1);
	    	query+=" AND A.STATISTIC_DT > "+func.vch2dt(beforedate, "yyyy-mm-dd")+" AND A.STATISTIC_DT <= "+func.vch2dt(statisticdate, "yyyy-mm-dd");
	    }else{
	    	query+=" AND A.STATISTIC_DT="+func.vch2dt(statisticdate, "yyyy-mm-dd");
	    }
		// The GROUP BY gives one row per party and branch, which the aggregates in SCORE and
		// BASIC_VAL need.
		query+=" group by A.OBJKEY,B.ORGANKEY,B.OBJORGANKEY";
	    try {
			// Failures are printed and rethrown unchanged. Nothing is committed here, so the
			// caller must commit.
			count = SQLExecute.exeSql(conn, query);
		} catch (Exception sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
	    return count;
	}
	

	
	  /***初始化统计类数据
	 * @param conn
	 * @param t31_def_element 
	 * @return
	 * @throws Exception
	 */
	
	public int insert_T13_Basic_result_mid3(Connection conn, HashMap indicMap, T31_def_element t31_def_element) throws Exception {
		    int count = 0;
		    String tablename = (String)indicMap.get(t31_def_element.getIndickey());
		    String statisticdate = t31_def_element.getStatisticdate();
		    String granularity = t31_def_element.getGranularity();
		    String objorgankey = t31_def_element.getObjorgankey();

		    String datagranularity = t31_def_element.getDatagranularity();

		    String inserttable = t31_def_element.getInserttable();
		    String fromtable = t31_def_element.getFromtable();
		    
		    String query = "";
		    query = "INSERT   "+ this.func.dealInsterTable(inserttable)+"(PARTY_ID,ORGANKEY,objorgankey,GRANULARITY,DATAGRANULARITY,STATISTIC_DT,TEMPLATEKEY,UPELEMENTKEY,ELEMENTKEY,SCORE,BASE_OCC,BASE_SCORE,BASIC_VAL)";
		    query += " SELECT A.OBJKEY,B.ORGANKEY,b.objorgankey,'" + granularity + "','" + datagranularity + "',";
		    query += func.vch2dt(statisticdate, "yyyy-mm-dd") + ",";
		    query += "'" + t31_def_element.getTemplatekey() + "'" + ",'" + t31_def_element.getUpelementkey() + "'" + ",'" + t31_def_element.getElementkey() + "'" + ",";
		    // SCORE and BASIC_VAL are both the raw indicator value of the single row dated on
		    // statisticdate. No rule ranges and no aggregation apply, so a party gets one row per
		    // matching indicator row.
		    query += "A.INDICVAL" + t31_def_element.getValnum() + "" + ",";
		    query += t31_def_element.getBase_occ() + ",";
		    query += t31_def_element.getBase_score() + ",";
		    query += "A.INDICVAL" + t31_def_element.getValnum() + "" + "  FROM " + tablename + " A," + fromtable + " B ";
		    query += "WHERE A.OBJKEY=B.PARTY_ID AND A.INDICKEY='" + t31_def_element.getIndickey() + "' ";
		    query += " AND A.STATISTIC_DT="+func.vch2dt(statisticdate, "yyyy-mm-dd")  ;
		    if (!objorgankey.equals("")) {
		      query += " AND B.objorgankey" + objorgankey;
		      if(isindicorgflag.equals("1"))
		    	  query += " AND A.objorgankey" + objorgankey;
		    }
		    
		    // No commit here; the caller decides when to commit.
		    try {
		      count = SQLExecute.exeSql(conn, query);
		    }
		    catch (Exception sqle) {
		      sqle.printStackTrace();
		      throw sqle;
		    }

		    return count;
		  }
	  
	  
	  /***累加/平均/最大值
	 * @param conn
	 * @param t31_def_element 
	 * @return
	 * @throws Exception
	 */
	
	public int insert_T13_Basic_result_mid4(Connection conn, HashMap indicMap, T31_def_element t31_def_element) throws Exception {
		    int count = 0;
		    String tablename = (String)indicMap.get(t31_def_element.getIndickey());
		    String statisticdate = t31_def_element.getStatisticdate();
		    String granularity = t31_def_element.getGranularity();
		    String objorgankey = t31_def_element.getObjorgankey();

		    String datagranularity = t31_def_element.getDatagranularity();

		    String inserttable = t31_def_element.getInserttable();
		    String fromtable = t31_def_element.getFromtable();
		    String is_sum = t31_def_element.getIs_sum();
		    String scoreStr="A.INDICVAL" + t31_def_element.getValnum();
		    // sumstr stays empty unless is_sum is "2", "3" or "4". On that path the inner select
		    // reads "( A.INDICVALn )", a plain value taken on the single statistic date with no
		    // GROUP BY.
		    String sumstr="";
		    if(is_sum.equals("2"))
		    	sumstr="SUM";
		    if(is_sum.equals("3")){
		    	sumstr="AVG";
		    }
		    if(is_sum.equals("4")){
		    	sumstr="MAX";
		    }
		    // SCORE comes from this element's T31_DEF_ELEMENTSCORE ranges, applied to C.INDICVAL,
		    // which is the value the inner query produces per party. Values outside every range
		    // score 0.
		    scoreStr = getScoreStr1(conn, t31_def_element.getElementkey(),"C.INDICVAL");
		    String query = "";

		    	query = "INSERT   "+ this.func.dealInsterTable(inserttable)+"(PARTY_ID,ORGANKEY,objorgankey,GRANULARITY,datagranularity,STATISTIC_DT,TEMPLATEKEY,UPELEMENTKEY,ELEMENTKEY,SCORE,BASE_OCC,BASE_SCORE,BASIC_VAL)";
			    query += " SELECT C.PARTY_ID,C.ORGANKEY,c.objorgankey,'" + granularity + "'" + ",'" + datagranularity + "',";
			    query += func.vch2dt(statisticdate, "yyyy-mm-dd") + ",";
			    query += "'" + t31_def_element.getTemplatekey() + "'" + ",'" + t31_def_element.getUpelementkey() + "'" + ",'" + t31_def_element.getElementkey() + "'" + ",";
			    query += scoreStr + ",";
			    query += t31_def_element.getBase_occ() + ",";
			    query += t31_def_element.getBase_score() + ",";
			    query += "C.INDICVAL"  + "  FROM ";
			    query+="( SELECT B.PARTY_ID,B.ORGANKEY,B.OBJORGANKEY,"+sumstr+"( A.INDICVAL"+t31_def_element.getValnum()+" ) AS INDICVAL ";
				query+=" FROM " + fromtable + " B ," + tablename + " A";
				// Only indicator values above 0 are read, so parties whose value is 0 or negative
				// get no row from this method.
				query+=" WHERE A.OBJKEY=B.PARTY_ID  and A.INDICVAL"+t31_def_element.getValnum()+">0" ;
				query += "  AND A.INDICKEY='" + t31_def_element.getIndickey() + "' ";
	
				// The date choice mirrors insert_T13_Basic_result_mid, keyed on is_sum 2/3/4:
				// those values read the window (beforedate, statisticdate], and all other values
				// read the exact date.
				if(!is_sum.equals("2") && !is_sum.equals("3") && !is_sum.equals("4") ){
					query+=" AND A.STATISTIC_DT="+func.vch2dt(statisticdate, "yyyy-mm-dd") ;
				}else{
					String beforedate=new DateUtils().getDateChangeALL(statisticdate, t31_def_element.getDatagranularity(), -1);
					query+=" AND A.STATISTIC_DT > "+func.vch2dt(beforedate, "yyyy-mm-dd")+" AND A.STATISTIC_DT <="+func.vch2dt(statisticdate, "yyyy-mm-dd");
				}
				if (!objorgankey.equals("")) {
					query += " AND B.objorgankey" + objorgankey;
					if(isindicorgflag.equals("1"))
					  query += " AND A.objorgankey" + objorgankey;
				}
				// The GROUP BY is added only when an aggregate was chosen. A plain column list
				// with GROUP BY would otherwise fail.
				if(is_sum.equals("2") || is_sum.equals("3") || is_sum.equals("4") ){
					query+=" group by B.PARTY_ID,B.ORGANKEY,B.OBJORGANKEY ";
				}
				query+=" )C" ;
		    

		    
		    try {
		      count = SQLExecute.exeSql(conn, query);
		    }
		    catch (Exception sqle) {
		      sqle.printStackTrace();
		      throw sqle;
		    }

		    return count;
		  }
	
	  /**
	 * 为尚未生成结果的末级要素补充默认得分记录
	 * @param conn
	 * @return
	 * @throws Exception
	 */
	public int insert_T13_Basic_result_mid6(Connection conn, String statisticdate, String granularity, String templatekey, String objorgankey, String datagranularity) throws Exception {
		    int count = 0;
		    
		    // Pairs every party in T37_JF_OBJ_MID with every leaf element of the template (a cross
		    // join). It then inserts only the pairs that have no T37_BASIC_RESULT_MID row for the
		    // same party, template, element and datagranularity. Those rows take the element's
		    // ELEMENT_SCORE, with 0 for BASE_SCORE and BASIC_VAL. For example, 100 parties × 5
		    // leaves give 500 candidates; if 320 already exist, 180 rows are inserted.
		    String query = "INSERT   "+ this.func.dealInsterTable("T37_BASIC_RESULT_MID")+"(PARTY_ID,organkey,objorgankey,GRANULARITY,datagranularity,STATISTIC_DT,TEMPLATEKEY,UPELEMENTKEY,ELEMENTKEY,SCORE,BASE_OCC,BASE_SCORE,BASIC_VAL)";
		    query +=" select e.PARTY_ID,e.organkey,e.objorgankey,e.granularity,e.datagranularity,e.STATISTIC_DT,e.templatekey,e.UPELEMENTKEY,e.ELEMENTKEY,e.ELEMENT_SCORE,e.BASE_OCC,0,0 from(";
		    query += " SELECT B.PARTY_ID,b.organkey,b.objorgankey,'" + granularity + "' as granularity,'" + datagranularity + "' as datagranularity,";
		    query += func.vch2dt(statisticdate, "yyyy-mm-dd") + " as STATISTIC_DT,";
		    query += "'" + templatekey + "' as templatekey,A.UPELEMENTKEY,A.ELEMENTKEY,A.ELEMENT_SCORE,A.BASE_OCC ";
		    query += " FROM T31_DEF_ELEMENT A,T37_JF_OBJ_MID B  where  A.IS_LAST='1' AND A.TEMPLATEKEY='" + templatekey + "' ";
		    if (!objorgankey.equals("")) {
		      // Unlike the methods above, this one quotes objorgankey itself, so it expects a bare
		      // key here, not a comparison.
		      query += " AND B.OBJORGANKEY='" + objorgankey + "'";
		    }
		    query+=" )e  LEFT JOIN  (select party_id,TEMPLATEKEY,ELEMENTKEY,datagranularity,granularity from T37_BASIC_RESULT_MID C ";
		    query += "WHERE c.TEMPLATEKEY='" + templatekey + "' AND c.granularity='" + granularity + "' and c.datagranularity='" + datagranularity + "'";
		    if (!objorgankey.equals("")) {
			      query += " AND C.OBJORGANKEY='" + objorgankey + "'";
			    }
		    // Granularity is not in the join condition, but the subquery keeps only rows of the
		    // given granularity, so existing rows still count only within that granularity.
		    query+=" )d on  (d.PARTY_ID=e.PARTY_ID  AND d.TEMPLATEKEY=e.TEMPLATEKEY AND d.ELEMENTKEY=e.ELEMENTKEY AND d.datagranularity=e.datagranularity  ) ";
		    query+=" where d.party_id is null";
		    try {
		      count = SQLExecute.exeSql(conn, query);
		    }
		    catch (Exception sqle) {
		      sqle.printStackTrace();
		      throw sqle;
		    }

		    return count;
		  }
	
	  /***初始化汇总结果
	 * @param conn
	 * @param t31_def_element 
	 * @return
	 * @throws Exception
	 */
	public int insert_T13_Basic_result_mid1(Connection conn, T31_def_element t31_def_element) throws Exception {
		    
		    String statisticdate = t31_def_element.getStatisticdate();
		    String granularity = t31_def_element.getGranularity();
		    String objorgankey = t31_def_element.getObjorgankey();

		    String datagranularity = t31_def_element.getDatagranularity();
			String templatekey=t31_def_element.getTemplatekey();
			String inserttable = t31_def_element.getInserttable();
			String fromtable = t31_def_element.getFromtable();
		    int count = 0;
		    // For leaf elements of the template with CALTYPE '3', every party in fromtable gets
		    // the element's ELEMENT_SCORE and BASE_OCC, with 0 for BASE_SCORE and BASIC_VAL. No
		    // indicator data is read. objorgankey uses the operator-carrying format.
		    String query = "INSERT   "+ this.func.dealInsterTable(inserttable)+"(PARTY_ID,ORGANKEY,objorgankey,GRANULARITY,datagranularity,STATISTIC_DT,TEMPLATEKEY,UPELEMENTKEY,ELEMENTKEY,SCORE,BASE_OCC,BASE_SCORE,BASIC_VAL)";
		    query +=" SELECT B.PARTY_ID,B.ORGANKEY,b.objorgankey,'" + granularity + "','" + datagranularity + "',";
			query+=func.vch2dt(statisticdate, "yyyy-mm-dd")+",";
			query+="'"+templatekey+"',A.UPELEMENTKEY,A.ELEMENTKEY,A.ELEMENT_SCORE,A.BASE_OCC,0,0 ";
			query+=" FROM T31_DEF_ELEMENT A,"+fromtable+" B ";
			query+="WHERE A.CALTYPE='3' AND A.IS_LAST='1' AND A.TEMPLATEKEY='"+templatekey+"'";
		   
		    if (!objorgankey.equals("")) {
		      query += " AND B.objorgankey" + objorgankey;
		    }
		    

		    
		    // No commit here; the caller decides when to commit.
		    try {
		      count = SQLExecute.exeSql(conn, query);
		    }
		    catch (Exception sqle) {
		      sqle.printStackTrace();
		      throw sqle;
		    }

		    return count;
		  }

	
	/**
	 * 引用要素
	 * @param conn
	 * @param t31_def_element 
	 * @return
	 * @throws Exception
	 */
	public int insert_T13_Basic_result_mid2(Connection conn, T31_def_element t31_def_element) throws Exception {
		int count = 0;
		String statisticdate = t31_def_element.getStatisticdate();
		String granularity = t31_def_element.getGranularity();
		String objorgankey = t31_def_element.getObjorgankey();
		String datagranularity = t31_def_element.getDatagranularity();
		String templatekey=t31_def_element.getTemplatekey();
		String inserttable = t31_def_element.getInserttable();
		String fromtable = t31_def_element.getFromtable();

		// Scores leaf elements from existing party risk rows in T10_PARTY_RISK. For each party and
		// element, RISKCALTYPE picks MAX, MIN or AVG of the party's ELEMENT_SCORE. For example,
		// 'MAX' over 20 and 35 gives 35.
		String query = "INSERT  "+ this.func.dealInsterTable(inserttable)+"(PARTY_ID,ORGANKEY,GRANULARITY,objorgankey,datagranularity,STATISTIC_DT,TEMPLATEKEY,UPELEMENTKEY,ELEMENTKEY,SCORE,BASE_OCC,BASE_SCORE,BASIC_VAL)";
		query += " SELECT B.PARTY_ID,B.ORGANKEY,'" + granularity + "',b.objorgankey,'"+datagranularity+"',";
		query += func.vch2dt(statisticdate, "yyyy-mm-dd")+",";
		query += "'"+templatekey+"',D.UPELEMENTKEY,D.ELEMENTKEY,";
		// Any other RISKCALTYPE leaves SCORE null, and the element's own ELEMENT_SCORE is used in
		// its place.
		query += "  (CASE WHEN D.SCORE IS NULL THEN D.ELEMENT_SCORE ELSE D.SCORE END)";
		query += ",D.BASE_OCC,0,0";
		query += " FROM "+fromtable+"  B,(SELECT C.PARTY_ID, CASE WHEN A.RISKCALTYPE='MAX' THEN MAX(C.ELEMENT_SCORE) ";
		query += " WHEN A.RISKCALTYPE='MIN' THEN MIN(C.ELEMENT_SCORE) ";
		query += " WHEN A.RISKCALTYPE='AVG' THEN AVG(C.ELEMENT_SCORE)  END  AS SCORE,A.ELEMENT_SCORE,A.BASE_OCC,A.UPELEMENTKEY,A.ELEMENTKEY ";
		query += " FROM T31_DEF_ELEMENT A , T10_PARTY_RISK C ";
		query += "   WHERE  C.ELEMENTKEY=A.ELEMENTKEY AND A.IS_LAST='1' AND A.TEMPLATEKEY='"+templatekey+"'";
		// RISKCALTYPE is in the GROUP BY so that the CASE can test it next to the aggregates. The
		// inner join means parties with no T10_PARTY_RISK rows for the element get no row.
		query+=" GROUP BY A.RISKCALTYPE,C.PARTY_ID, A.ELEMENT_SCORE,A.BASE_OCC,A.UPELEMENTKEY,A.ELEMENTKEY )D WHERE   D.PARTY_ID=B.PARTY_ID ";
		if (!objorgankey.equals("")) {
			query += " AND B.objorgankey" + objorgankey;
		}

		// No commit here, and errors pass straight to the caller.
		count = SQLExecute.exeSql(conn, query);

		return count;
	}
	
	/**
	 * 按计分规则区间生成得分CASE表达式
	 * @param ruleList
	 * @param tempScoreStr
	 * @throws Exception
	 */
	public String getScoreStr(ArrayList ruleList, String tempScoreStr) throws Exception {
		// Each rule adds "WHEN expr > min AND expr <= max THEN score", so every range is open at
		// the bottom and closed at the top. For example, min 0, max 10 and score ".5" give WHEN x
		// > 0 AND x <= 10 THEN 0.5. With no ELSE, a value outside all ranges gives NULL. An empty
		// ruleList gives "(CASE  END)", which is not valid SQL, so the statement that embeds it
		// fails.
		String scoreStr = "(CASE ";
		try {
			Iterator ruleIter = ruleList.iterator();
			while (ruleIter.hasNext()) {
				T31_count_rule t31_count_rule = (T31_count_rule)ruleIter.next();
				String min = t31_count_rule.getCtrulemin();
				String score = t31_count_rule.getScore();
				
				// Leading-dot numbers get a 0 in front, as with the base score.
				if(score.indexOf(".")==0)
					score="0"+score;
				
				if(min.indexOf(".")==0)
					min="0"+min;
				String max = t31_count_rule.getCtrulemax();
				if(max.indexOf(".")==0)
					max="0"+max;
				scoreStr += 
			    " WHEN " + tempScoreStr + " > " + min + " AND " + tempScoreStr + " <= " + 
			    max + " THEN " + score;

			}
			scoreStr += " END)";
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return scoreStr;
	}
	
	/**
	 * Reads this element's ranges through a prepared statement, with the key upper-cased. A null
	 * key becomes the text "NULL". Each row adds "WHEN expr > min [AND expr <= max] THEN score",
	 * and an ELSE 0 closes the CASE, so unmatched values score 0.
	 */
	public String getScoreStr1(Connection conn,String elementkey, String tempScoreStr) throws Exception {
		PreparedStatement pstmt=null;
		  ResultSet rs=null;
		String scoreStr = "(CASE ";
		try {
			String sql="SELECT MIN_SCORE,MAX_SCORE,SCORE FROM T31_DEF_ELEMENTSCORE WHERE ELEMENTKEY=?";
			pstmt=conn.prepareStatement(sql);
			pstmt.setString(1, String.valueOf(elementkey).toUpperCase());
			
			rs=pstmt.executeQuery();
			while (rs.next()) {
				// getDouble returns 0 for an SQL NULL, so the string check below is what detects a
				// missing MAX_SCORE.
				Double min_score=rs.getDouble("min_score");
				Double max_score=rs.getDouble("max_score");
				Double score=rs.getDouble("score");
				scoreStr +=
			    " WHEN " + tempScoreStr + " >" + min_score + "";
				// A null or empty MAX_SCORE leaves the range open above. For example, min 80 with
				// no max gives WHEN x >80 THEN score.
				if(!StringUtils.nullObject2String(rs.getString("max_score")).equals("")){
					scoreStr+=  " AND " + tempScoreStr + " <=" +max_score ;
				}
				scoreStr+=" THEN " + score;

			}
			 scoreStr += " ELSE 0 ";
			scoreStr += " END)";
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally{
			// The statement and result set are closed in the finally block even when the loop
			// throws.
			if(pstmt!=null) pstmt.close();
			if(rs!=null) rs.close();
		}

		return scoreStr;
	}
	
	/**
	 * 分类数据处理
	 * 
	 * @param tablename
	 * @return
	 * @throws Exception
	 */
	public int insert_T13_cat_rslt_mid(Connection conn, String tablename, T31_def_element t31_def_element, int flag) throws Exception {
		// Rolls child scores up into weighted-average parent rows. Child rows are first staged
		// with their parent's data and weight, then the sum of weights of children that scored
		// above 0 is computed per party and parent. Each parent then gets
		// SUM(SCORE*BASE_OCC/TOTALOCC). For example, children scoring 60 (weight 30), 40 (weight
		// 20) and 0 (weight 50) give TOTALOCC 50 and a result of 36 + 16 + 0 = 52.
		int count = 0;
		String query = "";
		String objorgankey = t31_def_element.getObjorgankey();		
		String dateGranularity = t31_def_element.getDatagranularity();
		String inserttable = t31_def_element.getInserttable();
		
		String wherestr = " T.TEMPLATEKEY='"+t31_def_element.getTemplatekey()+"' and t.datagranularity='" + dateGranularity + "'";
		if (!objorgankey.equals("")) {
			wherestr+=" AND T.objorgankey"+objorgankey;
		}
		// getElementstr must be a quoted, comma-separated key list such as the ones getLevelEleMap
		// builds. Only children of the listed parents are rolled up.
		wherestr+=" AND T.UPELEMENTKEY in("+t31_def_element.getElementstr()+")";
		T37_PartyResuletDAO t37_PartyResuletDAO=new T37_PartyResuletDAO();
		// Both staging tables are handed to T37_PartyResuletDAO.DelTableDate with the objorgankey
		// value and its column name before they are refilled.
		t37_PartyResuletDAO.DelTableDate(conn, "T37_CAT_MID_SCORE",     objorgankey,"objorgankey");
		t37_PartyResuletDAO.DelTableDate(conn, "T37_CAT_MID_OCC",     objorgankey,"objorgankey");
		String sql="INSERT "+ this.func.dealInsterTable("T37_CAT_MID_SCORE")+"(TEMPLATEKEY,ELEMENTKEY,UPELEMENTKEY,FUPELEMENTKEY,FBASE_OCC,JS_TYPE,PARTY_ID,ORGANKEY,OBJORGANKEY,DATAGRANULARITY,BASE_OCC,SCORE)";
		sql+="SELECT T.TEMPLATEKEY,T.ELEMENTKEY,T.UPELEMENTKEY,A.UPELEMENTKEY,A.BASE_OCC,A.JS_TYPE,T.PARTY_ID,T.ORGANKEY,T.OBJORGANKEY,T.DATAGRANULARITY,T.BASE_OCC,T.SCORE FROM "+tablename+" T ,T31_DEF_ELEMENT A WHERE ";
		sql+=wherestr;
		sql+="  and  T.UPELEMENTKEY=A.ELEMENTKEY";
		count = SQLExecute.exeSql(conn, sql);
		
		sql="INSERT "+ this.func.dealInsterTable("T37_CAT_MID_OCC")+" (TEMPLATEKEY,UPELEMENTKEY,PARTY_ID,OBJORGANKEY,TOTALOCC)";
		sql+="SELECT TEMPLATEKEY,UPELEMENTKEY,PARTY_ID,OBJORGANKEY,SUM(BASE_OCC) AS TOTALOCC FROM "+tablename+" T WHERE ";
		sql+=wherestr;
		// Children scoring 0 or less are left out of the weight total, though they still add 0 to
		// the weighted sum. A parent whose children all score 0 or less gets no total row, and the
		// inner join then gives it no result row.
		sql+=" and t.SCORE>0 GROUP BY PARTY_ID,OBJORGANKEY,TEMPLATEKEY,UPELEMENTKEY";
		count = SQLExecute.exeSql(conn, sql);
		
		// Commits the staging rows before the final insert reads them.
		conn.commit();
		
		query = "INSERT   "+ this.func.dealInsterTable(inserttable)+"(TEMPLATEKEY,JS_TYPE,ELEMENTKEY,UPELEMENTKEY,PARTY_ID,ORGANKEY,OBJORGANKEY,GRANULARITY,datagranularity,STATISTIC_DT,SCORE,BASE_OCC)";
		// Here ELEMENTKEY takes the parent key and UPELEMENTKEY takes the grandparent key, so the
		// inserted row sits one layer up. BASE_OCC is the parent's own weight.
		query+=" SELECT '"+t31_def_element.getTemplatekey()+"',T.JS_TYPE,T.UPELEMENTKEY,T.FUPELEMENTKEY,T.PARTY_ID,t.organkey,T.objorgankey,'" + t31_def_element.getGranularity() + "',t.datagranularity," + func.vch2dt(t31_def_element.getStatisticdate(), "yyyy-mm-dd") + ",SUM(T.SCORE*T.BASE_OCC/S.TOTALOCC), T.FBASE_OCC";
		query+=" FROM T37_CAT_MID_SCORE T  ,T37_CAT_MID_OCC S ";
		query+=" WHERE T.PARTY_ID = S.PARTY_ID AND T.UPELEMENTKEY=S.UPELEMENTKEY  and T.objorgankey=s.objorgankey ";		
		
		if (!objorgankey.equals("")) {
			query += " AND T.objorgankey" + objorgankey;
		}
		
		query+=" GROUP BY  T.PARTY_ID,T.UPELEMENTKEY,T.FUPELEMENTKEY,T.FBASE_OCC,T.JS_TYPE,T.objorgankey,t.organkey,t.datagranularity";
		count = SQLExecute.exeSql(conn, query);
		conn.commit();
		return count;

	}
  
	/**
	 * 生成基础要素得分中间表，未取得结果的要素取要素默认分值
	 */
	public int insert_T37_base_result_mid(Connection conn, T31_def_element t31_def_element,String tablename,String objtablename) throws Exception {
		// Gives every party in objtablename a row for every leaf element of the template. The
		// score comes from tablename when a matching party and element row exists; otherwise the
		// element's ELEMENT_SCORE is used. BASIC_VAL is null in the fallback case.
		int count = 0;
		String objorgankey = t31_def_element.getObjorgankey();		
		String dateGranularity = t31_def_element.getDatagranularity();
		String granularity=t31_def_element.getGranularity();
		String statisticdate=t31_def_element.getStatisticdate();
		String templatekey=t31_def_element.getTemplatekey();
		
		String wherestr = " T.TEMPLATEKEY='"+t31_def_element.getTemplatekey()+"' and t.datagranularity='" + dateGranularity + "'";
		if (!objorgankey.equals("")) {
			wherestr+=" AND T.objorgankey"+objorgankey;
		}
		T37_PartyResuletDAO t37_PartyResuletDAO=new T37_PartyResuletDAO();
		t37_PartyResuletDAO.DelTableDate(conn, "T37_BAS_MID_SCORE",     objorgankey,"objorgankey");
		
		String sql = "INSERT "+ this.func.dealInsterTable("T37_BAS_MID_SCORE")+" (PARTY_ID,ORGANKEY,GRANULARITY,objorgankey,datagranularity,STATISTIC_DT,TEMPLATEKEY,UPELEMENTKEY,ELEMENTKEY,BASE_OCC,SCORE,BASE_SCORE,BASIC_VAL)";
		sql+=" SELECT D.PARTY_ID,D.ORGANKEY,'"+ granularity+"',d.objorgankey,'"+dateGranularity+"',"+func.vch2dt(statisticdate, "yyyy-mm-dd")+",'"+templatekey+"',D.UPELEMENTKEY,D.ELEMENTKEY, D.BASE_OCC ";
		sql+=",CASE WHEN C.SCORE IS NULL THEN D.ELEMENT_SCORE ELSE C.SCORE END AS SCORE  ";
		sql+=",d.BASE_SCORE,c.BASIC_VAL";
		sql+=" FROM (SELECT A.PARTY_ID,B.ELEMENT_SCORE,a.organkey,a.objorgankey,b.ELEMENTKEY,B.TEMPLATEKEY,B.UPELEMENTKEY,B.BASE_OCC,B.BASE_SCORE FROM "+objtablename+" A,";
		sql+=" (SELECT ELEMENT_SCORE,ELEMENTKEY,TEMPLATEKEY,UPELEMENTKEY,BASE_OCC,BASE_SCORE FROM  T31_DEF_ELEMENT   WHERE TEMPLATEKEY='"+t31_def_element.getTemplatekey()+"'  and is_last='1') B  ";
		sql+=" WHERE A.TEMPLATEKEY=B.TEMPLATEKEY AND A.TEMPLATEKEY='"+t31_def_element.getTemplatekey()+"' ";
		if (!objorgankey.equals("")) {
			sql+=" AND A.objorgankey"+objorgankey;
		}
		// The LEFT JOIN matches on party and element only; template, datagranularity and branch
		// are already limited inside the subquery through wherestr.
		sql+=" ) D LEFT JOIN (SELECT TEMPLATEKEY,ELEMENTKEY,PARTY_ID,SCORE,BASIC_VAL FROM "+tablename+" T  WHERE ";
		sql+=wherestr;
		sql+=" ) C ON (D.PARTY_ID=C.PARTY_ID AND D.ELEMENTKEY=C.ELEMENTKEY )";
		logger.debug(sql);
		
		count = SQLExecute.exeSql(conn, sql);
		conn.commit();
		return count;

	}
	public int insert_T13_cat_rslt_mid1(Connection conn, String tablename, T31_def_element t31_def_element, int flag) throws Exception {
		int count = 0;
		String query = "";
		String datagranularity = t31_def_element.getDatagranularity();
		String inserttable = t31_def_element.getInserttable();
		
		// caltype "3" rolls children up with MIN; any other caltype uses MAX. The same choice is
		// used for the default scores built when flag is 0.
		String scorestr ="MAX(T.SCORE)";
		String elescorestr ="MAX";
		if(t31_def_element.getCaltype().equals("3")) {
			scorestr ="MIN(T.SCORE)";
			elescorestr ="MIN";
		}
		String wherestr = " ,T31_DEF_ELEMENT A WHERE T.UPELEMENTKEY=A.ELEMENTKEY AND T.TEMPLATEKEY='"+t31_def_element.getTemplatekey()+"'";
		wherestr+=" and t.datagranularity='" + datagranularity + "'";
		wherestr+=" AND A.ELEMENTKEY in("+t31_def_element.getElementstr()+")";
		String objorgankey = t31_def_element.getObjorgankey();
		if (!objorgankey.equals("")) {
			wherestr += " AND T.objorgankey" + objorgankey;
		}
		
		query = "INSERT   "
			+ this.func
			.dealInsterTable(inserttable)
			+ "(TEMPLATEKEY,ELEMENTKEY,JS_TYPE,UPELEMENTKEY,PARTY_ID,organkey,objorgankey,GRANULARITY,datagranularity,STATISTIC_DT,SCORE,BASE_OCC)";
		query +=" SELECT '"+t31_def_element.getTemplatekey()+"',T.UPELEMENTKEY,A.JS_TYPE,A.UPELEMENTKEY,T.PARTY_ID,t.organkey,t.objorgankey,'"+t31_def_element.getGranularity()+"',t.datagranularity,"+ func.vch2dt(t31_def_element.getStatisticdate(),"yyyy-mm-dd")+",";
		query+="" +scorestr+",A.BASE_OCC";
		query+=" FROM " + tablename + " T ";
		
		query+=wherestr;
		query+="  GROUP BY T.UPELEMENTKEY, A.UPELEMENTKEY, T.PARTY_ID, A.JS_TYPE,A.BASE_OCC,t.organkey,t.objorgankey,t.datagranularity";
		// With flag 0, the statement built above is replaced. A per-party MAX/MIN score of each
		// listed parent's children is stored in a mid table, and every object party is then given
		// a row for every listed parent. The default score is the MAX/MIN of the ELEMENT_SCORE
		// values of that parent's leaves. For example, MIN over leaf defaults 10 and 30 gives 10
		// when no scored child exists.
		if(flag==0){
			 String insertmidtable = "T37_BAS_SCORE_MID";
			  String objtablename = "T37_JF_OBJ_MID";
			  // Granularity "1" switches to the mid table and object table with the 1 and TEMP
			  // suffixes.
			  if (t31_def_element.getGranularity().equals("1")) {
			    insertmidtable = "T37_BAS_SCORE_MID1";
			    objtablename = "T37_JF_OBJ_MID_TEMP";
			  }
			  
			 func.deleteTable(conn, insertmidtable);
			 query="INSERT   "
		   			+ this.func
		  			.dealInsterTable(insertmidtable)
		   			+ "(PARTY_ID,OBJORGANKEY,ELEMENTKEY,SCORE)";
			query+=" select  t.party_id,t.OBJORGANKEY,t.UPELEMENTKEY as ELEMENTKEY,"+scorestr+" from "+tablename+" T where T.UPELEMENTKEY in("+t31_def_element.getElementstr()+") and TEMPLATEKEY='"+t31_def_element.getTemplatekey()+"'";
			query +=" and t.datagranularity='" + datagranularity + "' ";
			
			if (!objorgankey.equals("")) {
				query += " AND T.objorgankey" + objorgankey;
			}
			query+=" group by t.party_id,t.OBJORGANKEY,t.UPELEMENTKEY";
		 
		count = SQLExecute.exeSql(conn, query);
		// Commits the mid table so the following insert reads a finished set.
		conn.commit();
		
		query = "INSERT   "
			+ this.func
			.dealInsterTable(inserttable)
			+ "(TEMPLATEKEY,ELEMENTKEY,JS_TYPE,UPELEMENTKEY,PARTY_ID,organkey,objorgankey,GRANULARITY,datagranularity,STATISTIC_DT,SCORE,BASE_OCC)";
		
		query += " SELECT '"+t31_def_element.getTemplatekey()+"',g.ELEMENTKEY,g.JS_TYPE,g.UPELEMENTKEY,g.PARTY_ID,g.organkey,g.objorgankey,'"+ t31_def_element.getGranularity() + "','"+datagranularity+"',"+ func.vch2dt(t31_def_element.getStatisticdate(),"yyyy-mm-dd")+",case when f.score is null";
		query+=" then g.score else f.score end ,g.BASE_OCC from ";
		query+=" (SELECT A.PARTY_ID,e.score,a.organkey,a.objorgankey,e.ELEMENTKEY,e.js_type,e.TEMPLATEKEY,e.UPELEMENTKEY,e.BASE_OCC,e.BASE_SCORE FROM "+objtablename+" A, ";
		query += " (select  b.elementkey,b.elementname,b.templatekey,b.upelementkey,b.BASE_OCC,b.js_type,d.score,b.base_score ";
		query+=" from t31_def_element b,(select c.upelementkey,"+elescorestr+"(c.element_score) as score ";
		query+=" from  t31_def_element c where c.is_last='1' and c.templatekey='"+ t31_def_element.getTemplatekey() +"' and c.upelementkey in("+t31_def_element.getElementstr()+")";
		query += " group by c.upelementkey)d ";
		query += " where   b.elementkey=d.upelementkey and b.templatekey='"+ t31_def_element.getTemplatekey() +"' and b.elementkey in("+t31_def_element.getElementstr()+") )e  ";
		// The branch condition goes after the derived table e, so it filters the object parties A.
		if (!objorgankey.equals("")) {
			query += " where A.objorgankey" + objorgankey;
		}
		query+=" ) g  left join "+insertmidtable+"  f on (g.party_id=f.party_id and g.ELEMENTKEY=f.ELEMENTKEY) ";
		}
		
		count = SQLExecute.exeSql(conn, query);
		conn.commit();
		return count;

	}

	
	
	/**
	 * 插入要素表信息
	 * 
	 * @param t31_def_element1
	 * @param catList
	 * @return
	 */
	public int insert_T37_TEMP_RESULT_MID_IMP(Connection conn,
			T31_def_element t31_def_element1, ArrayList catList) throws Exception {
		
		// Only the js_type of the last element in catList is used, because the loop overwrites it
		// on each pass. An empty list leaves the aggregate empty, and the generated SQL then
		// fails.
		String js_type="";
		String sumstr="";
		String templatekey=t31_def_element1.getTemplatekey();
		String objorgankey = t31_def_element1.getObjorgankey();
		String datagranularity=t31_def_element1.getDatagranularity();
		for (int j = 0; j < catList.size(); j++) {
			T31_def_element t31_def_element = (T31_def_element) catList.get(j);
			js_type= t31_def_element.getJs_type();
		}
		// js_type "1" gives a weighted sum divided by 100, "2" the highest score and "3" the
		// lowest score of the party's top-level categories.
		if(js_type.equals("1"))
			sumstr="SUM(T.SCORE*T.BASE_OCC)/100";
		if(js_type.equals("2"))
			sumstr="MAX(T.SCORE)";
		if(js_type.equals("3"))
			sumstr="MIN(T.SCORE)";
		String str1="";
		String str2="";
		// On Oracle, use_hash hints are placed after both SELECT keywords; other databases get
		// empty strings here.
		if(dbtype != null && dbtype.toLowerCase().equals("oracle")){
			str1 = "/*+ use_hash(a, b) */";
	        str2 = " /*+ use_hash(t, t1) */";
		}
		
		int count = 0;
		String query = "";
		query = "INSERT   "+ this.func.dealInsterTable("T37_TEMP_RESULT_MID_IMP")+"(templatekey,PARTY_ID,objorgankey,datagranularity,SCORE, ";
		query+=" STATISTIC_DT,GRANULARITY )";
		// The template score is RSCORE/5*100. For example, two top-level categories scoring 4
		// (weight 60) and 3 (weight 40) give 360/100 = 3.6, and 3.6/5*100 = 72.
		query += " SELECT "+str1+" '"+templatekey+"',A.PARTY_ID,A.objorgankey,a.datagranularity,"+"(A.RSCORE/5)*100"+",";
		query += "A.STATISTIC_DT,A.GRANULARITY  FROM(";
		query +=" SELECT "+str2+"  T.PARTY_ID,T.STATISTIC_DT,t.objorgankey,T.datagranularity,T.GRANULARITY,"+ sumstr +" AS RSCORE ";
		// Top-level categories are those whose definition has UPELEMENTKEY '-1'. Only their rows
		// in T37_CAT_RESULT_MID are aggregated.
		query += " FROM  T37_CAT_RESULT_MID T,T31_DEF_ELEMENT T1  WHERE T1.ELEMENTKEY=T.UPELEMENTKEY AND T1.UPELEMENTKEY='-1' and T.templatekey='"+templatekey+"'";
		query+=" and t.datagranularity='" + datagranularity + "'";
		if (!objorgankey.equals("")) {
			query += " and t.objorgankey" + objorgankey;
		}
		query += " GROUP BY T.PARTY_ID,T.STATISTIC_DT,T.GRANULARITY,T.datagranularity,t.objorgankey)A";

		count = SQLExecute.exeSql(conn, query);
		conn.commit();
		return count;

	}	
	
	/**
	 * Same calculation as insert_T37_TEMP_RESULT_MID_IMP, but it reads T37_CAT_RESULT_TEMP, writes
	 * T37_TEMP_RESULT_DAY_IMP, adds no optimizer hints and expects objorgankey as a bare key that
	 * it quotes itself.
	 */
	public int insert_T37_TEMP_RESULT_MID_IMP1(Connection conn,
			T31_def_element t31_def_element1, ArrayList catList) throws Exception {
		
		String js_type="";
		String sumstr="";
		String templatekey=t31_def_element1.getTemplatekey();
		String objorgankey = t31_def_element1.getObjorgankey();
		String datagranularity=t31_def_element1.getDatagranularity();
		for (int j = 0; j < catList.size(); j++) {
			T31_def_element t31_def_element = (T31_def_element) catList.get(j);
			js_type= t31_def_element.getJs_type();
		}
		if(js_type.equals("1"))
			sumstr="SUM(T.SCORE*T.BASE_OCC)/100";
		if(js_type.equals("2"))
			sumstr="MAX(T.SCORE)";
		if(js_type.equals("3"))
			sumstr="MIN(T.SCORE)";
		
		int count = 0;
		String query = "";
		query = "INSERT   "+ this.func.dealInsterTable("T37_TEMP_RESULT_DAY_IMP")+"(templatekey,PARTY_ID,objorgankey,datagranularity,SCORE, ";
		query+=" STATISTIC_DT,GRANULARITY )";
		query += " SELECT  '"+templatekey+"',A.PARTY_ID,A.objorgankey,a.datagranularity,"+"(A.RSCORE/5)*100"+",";
		query += "A.STATISTIC_DT,A.GRANULARITY  FROM(";
		query +=" SELECT T.PARTY_ID,T.STATISTIC_DT,t.objorgankey,T.datagranularity,T.GRANULARITY,"+ sumstr +" AS RSCORE ";
		query += " FROM  T37_CAT_RESULT_TEMP T,T31_DEF_ELEMENT T1  WHERE T1.ELEMENTKEY=T.UPELEMENTKEY AND T1.UPELEMENTKEY='-1' and T.templatekey='"+templatekey+"'";
		query+=" and t.datagranularity='" + datagranularity + "'";
		if (!objorgankey.equals("")) {
			query += " and t.objorgankey='" + objorgankey+"'";
		}
		
		query += " GROUP BY T.PARTY_ID,T.STATISTIC_DT,T.GRANULARITY,T.datagranularity,t.objorgankey)A";
		count = SQLExecute.exeSql(conn, query);
		conn.commit();
		return count;

	}
	
	/**
	 * 风险评级，取临时表里评级因子方信息得出风险评级
	 * 
	 * @return
	 * @throws Exception
	 */
	public int insert_T13_temp_rslt_mid(Connection conn, String objorgankey) throws Exception {
		// Turns template scores into level keys and copies the results on. Scores are joined to
		// the object table and written to T37_APPR_TMPL_RSLT_MID1, which is then committed. That
		// table is copied into T37_APPR_TMPL_RSLT_MID. Basic results for parties present in MID1
		// go to T37_APPR_BAS_RSLT_MID. Only the first insert is committed here.
		int count = 0;
		String tempScoreStr = "A.SCORE";
		String levelStr = getlevelStr(conn, tempScoreStr);
		String query="INSERT   "
			+ this.func
			.dealInsterTable("T37_APPR_TMPL_RSLT_MID1")
			+ "(TEMPLATEKEY,PARTY_ID,ORGANKEY,OBJORGANKEY,DATAGRANULARITY,SCORE,LEVELKEY,HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD,CREATE_DT,   ";
	       query+=" TEMPTYPE ,GRANULARITY ,STATISTIC_DT,TEMPCATEGORY)";	
	           
	       query+=" SELECT A.TEMPLATEKEY,A.PARTY_ID,B.organkey,B.objorgankey,a.datagranularity,";
	       // LEVELKEY is the CASE from getlevelStr applied to A.SCORE.
	       query+="A.SCORE,"+levelStr;
	       query+=",B.HOST_CUST_ID, B.PARTY_CHN_NAME, B.PARTY_CLASS_CD,B.CREATE_DT ,  ";
	       query+=" B.TEMPTYPE ,A.GRANULARITY ,A.STATISTIC_DT,B.TEMPCATEGORY ";
	       query+=" FROM   T37_TEMP_RESULT_MID_IMP A,T37_JF_OBJ_MID B WHERE A.PARTY_ID=B.PARTY_ID";
	 
	       if (!objorgankey.equals("")) {
	    	   query+=" and b.objorgankey"+objorgankey;
	       }
	       if (!objorgankey.equals("")) {
	    	   query+=" and a.objorgankey"+objorgankey;
	       }
	       count = SQLExecute.exeSql(conn, query);
	       conn.commit();
	       
	       
	       
	       query="INSERT   "
				+ this.func
				.dealInsterTable("T37_APPR_TMPL_RSLT_MID")
				+ "(TEMPLATEKEY,PARTY_ID,organkey,objorgankey,datagranularity,SCORE,LEVELKEY,HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD,CREATE_DT,   ";
		       query+=" TEMPTYPE ,GRANULARITY ,STATISTIC_DT,TEMPCATEGORY)";	
		           
		       // MID1 is not emptied in this method, so every row it already holds in the branch
		       // scope is copied too.
		       query+=" SELECT TEMPLATEKEY,PARTY_ID,organkey,objorgankey,datagranularity,SCORE,LEVELKEY,HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD,CREATE_DT,   ";
		       query+=" TEMPTYPE ,GRANULARITY ,STATISTIC_DT,TEMPCATEGORY FROM  T37_APPR_TMPL_RSLT_MID1  ";
		     
		       if (!objorgankey.equals("")) {
		    	   query+=" where objorgankey"+objorgankey;
		       }
	       count = SQLExecute.exeSql(conn, query);
	 
		       
		       String sql = " INSERT  "
			   			+ this.func
			   			.dealInsterTable("T37_APPR_BAS_RSLT_MID")
			   			+ "( ELEMENTKEY,PARTY_ID,ORGANKEY,objorgankey,STATISTIC_DT,BASE_OCC,SCORE,UPELEMENTKEY,GRANULARITY,BASIC_VAL,BASE_SCORE)";
		       sql+="SELECT  A.ELEMENTKEY,A.PARTY_ID,A.ORGANKEY,A.objorgankey,A.STATISTIC_DT,A.BASE_OCC,A.SCORE,A.UPELEMENTKEY,A.GRANULARITY,A.BASIC_VAL,A.BASE_SCORE";
		       // EXISTS copies each basic result row once, however many MID1 rows the party has.
		       sql+=" FROM T37_BASIC_RESULT_MID A  WHERE EXISTS (SELECT 'X' FROM T37_APPR_TMPL_RSLT_MID1 B WHERE B.PARTY_ID=A.PARTY_ID ";
		       if (!objorgankey.equals("")) {
		    	   sql+=" and  b.objorgankey"+objorgankey;
		       }
		       sql+=" )";
		       if (!objorgankey.equals("")) {
		    	   sql+=" and a.objorgankey"+objorgankey;
		       }
		       count = SQLExecute.exeSql(conn, sql);
		 
	       return count;
	}
	
	/**
	 * 评级模型结果保存
	 * 
	 * @return
	 * @throws Exception
	 */
	public int insert_T13_temp_rslt_mid1(Connection conn, String objorgankey) throws Exception {
		// Same three-step flow as insert_T13_temp_rslt_mid, but over the day and temp tables.
		// Scores from T37_TEMP_RESULT_DAY_IMP joined to T37_JF_OBJ_MID_TEMP go to MID2, which is
		// committed. MID2 is copied into MID1, and basic rows from T37_BASIC_RESULT_TEMP go to
		// T37_APPR_BAS_RSLT_MID1. objorgankey is taken as a bare key and quoted here.
		int count = 0;
		String tempScoreStr = "A.SCORE";
		String levelStr = getlevelStr(conn, tempScoreStr);
		String query="INSERT   "
			+ this.func
			.dealInsterTable("T37_APPR_TMPL_RSLT_MID2")
			+ "(TEMPLATEKEY,PARTY_ID,ORGANKEY,OBJORGANKEY,DATAGRANULARITY,SCORE,LEVELKEY,HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD,CREATE_DT,   ";
	       query+=" TEMPTYPE ,GRANULARITY ,STATISTIC_DT,TEMPCATEGORY)";	
	           
	       query+=" SELECT A.TEMPLATEKEY,A.PARTY_ID,B.organkey,B.objorgankey,a.datagranularity,";
	       query+="A.SCORE,"+levelStr+"";
	       query+=",B.HOST_CUST_ID, B.PARTY_CHN_NAME, B.PARTY_CLASS_CD,B.CREATE_DT ,  ";
	       query+=" B.TEMPTYPE ,A.GRANULARITY ,A.STATISTIC_DT,B.TEMPCATEGORY ";
	       query+=" FROM   T37_TEMP_RESULT_DAY_IMP A,T37_JF_OBJ_MID_TEMP B WHERE A.PARTY_ID=B.PARTY_ID";
	       if (!objorgankey.equals("")) {
	    	   query+=" and b.objorgankey='"+objorgankey+"'";
	       }
	       if (!objorgankey.equals("")) {
	    	   query+=" and a.objorgankey='"+objorgankey+"'";
	       }
	       count = SQLExecute.exeSql(conn, query);
	       conn.commit();
	       
	       
	       
	       query="INSERT   "
				+ this.func
				.dealInsterTable("T37_APPR_TMPL_RSLT_MID1")
				+ "(TEMPLATEKEY,PARTY_ID,organkey,objorgankey,datagranularity,SCORE,LEVELKEY,HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD,CREATE_DT,   ";
		       query+=" TEMPTYPE ,GRANULARITY ,STATISTIC_DT,TEMPCATEGORY)";	
		           
		       query+=" SELECT TEMPLATEKEY,PARTY_ID,organkey,objorgankey,datagranularity,SCORE,LEVELKEY,HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD,CREATE_DT,   ";
		       query+=" TEMPTYPE ,GRANULARITY ,STATISTIC_DT,TEMPCATEGORY FROM  T37_APPR_TMPL_RSLT_MID2  ";
		
		       if (!objorgankey.equals("")) {
		    	   query+=" where objorgankey='"+objorgankey+"'";
		       }
		       count = SQLExecute.exeSql(conn, query);
	 
		       
		       String sql = " INSERT  "
			   			+ this.func
			   			.dealInsterTable("T37_APPR_BAS_RSLT_MID1")
			   			+ "( ELEMENTKEY,PARTY_ID,ORGANKEY,objorgankey,STATISTIC_DT,BASE_OCC,SCORE,UPELEMENTKEY,GRANULARITY,BASIC_VAL,BASE_SCORE)";
		       sql+="SELECT  A.ELEMENTKEY,A.PARTY_ID,A.ORGANKEY,A.objorgankey,A.STATISTIC_DT,A.BASE_OCC,A.SCORE,A.UPELEMENTKEY,A.GRANULARITY,A.BASIC_VAL,A.BASE_SCORE";
		       sql+=" FROM T37_BASIC_RESULT_TEMP A  WHERE EXISTS (SELECT 'X' FROM T37_APPR_TMPL_RSLT_MID2 B WHERE B.PARTY_ID=A.PARTY_ID  ";
		       if (!objorgankey.equals("")) {
		    	   sql+=" and  b.objorgankey='"+objorgankey+"'";
		       }
		       sql+=" )";
		       if (!objorgankey.equals("")) {
		    	   sql+=" and a.objorgankey='"+objorgankey+"'";
		       }
		       count = SQLExecute.exeSql(conn, sql);
		 
	       return count;
	}
	
	
	/**
	 * Builds "WHEN expr > levelmin AND expr <= levelmax THEN 'levelkey'" for each T31_RISK_LEVEL
	 * row with flag '1', trimming the key. For example, ranges (0,50] → '1' and (50,100] → '2' map
	 * a score of 55 to '2'. A score outside every range gives a NULL level. No ORDER BY is used,
	 * so if ranges overlap, which one wins depends on the order the rows come back.
	 */
	public String getlevelStr(Connection conn,String tempScoreStr) throws Exception {
		String scoreStr = "(CASE ";
		try {
			T31_risk_level t31_risk_level = new T31_risk_level();
			String sql="select * from T31_RISK_LEVEL where flag='1'";
			ArrayList levelList = SQLExecute.executeQuery(conn, sql, null, t31_risk_level);
			Iterator ruleIter = levelList.iterator();
			while (ruleIter.hasNext()) {
				t31_risk_level = (T31_risk_level)ruleIter.next();
				scoreStr += " WHEN "
					+ tempScoreStr
					+ " > " 
					+ t31_risk_level.getLevelmin()
					+ " AND " + tempScoreStr + " <= "
					+ t31_risk_level.getLevelmax()
					+ " THEN '" + t31_risk_level.getLevelkey().trim()+"'";
			}
			scoreStr += " END)";
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return scoreStr;
	}

	/**
	 * 插入评级因子及基础要素的得分结果
	 * @param conn
	 * @return
	 * @throws Exception 
	 */
	public int InsertT37_JF_RESULT_MID_IMP(Connection conn) throws Exception {
		// Copies distinct category results into T37_APPR_ELEM_RSLT_MID and distinct basic results
		// into T37_APPR_BAS_RSLT_MID. Only parties with a T37_TEMP_RESULT_MID row for the same
		// template and granularity are copied. There is no branch filter and no commit. The
		// returned count is that of the second insert only.
		int count=0;
		
		String sql="INSERT   " + this.func.dealInsterTable("T37_APPR_ELEM_RSLT_MID")+"(ELEMENTKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,ELEMENT_SCORE,UPELEMENTKEY,GRANULARITY)   ";
       sql+="SELECT DISTINCT A.ELEMENTKEY,A.PARTY_ID,A.STATISTIC_DT,A.BASE_OCC,A.SCORE,A.UPELEMENTKEY,A.GRANULARITY";
       sql+=" FROM T37_CAT_RESULT_MID A  WHERE EXISTS(SELECT 'X' FROM T37_TEMP_RESULT_MID B WHERE A.PARTY_ID=B.PARTY_ID ";
       sql+=" AND A.TEMPLATEKEY=B.TEMPLATEKEY  AND A.GRANULARITY=B.GRANULARITY)";
       count = SQLExecute.exeSql(conn, sql);
       
        sql="INSERT  " + this.func.dealInsterTable("T37_APPR_BAS_RSLT_MID")+"(ELEMENTKEY,PARTY_ID,STATISTIC_DT,BASE_OCC,SCORE,UPELEMENTKEY,GRANULARITY,BASIC_VAL,BASE_SCORE)   ";
       sql+="SELECT DISTINCT A.ELEMENTKEY,A.PARTY_ID,A.STATISTIC_DT,A.BASE_OCC,A.SCORE,A.UPELEMENTKEY,A.GRANULARITY,A.BASIC_VAL,A.BASE_SCORE";
	   sql+=" FROM T37_BASIC_RESULT_MID A  WHERE EXISTS(SELECT 'X' FROM T37_TEMP_RESULT_MID B WHERE A.PARTY_ID=B.PARTY_ID ";
	   sql+=" AND A.TEMPLATEKEY=B.TEMPLATEKEY  AND A.GRANULARITY=B.GRANULARITY)";
	   count = SQLExecute.exeSql(conn, sql);
		
		return count;
	}
	

	
}
