/*
 * Builds and runs INSERT ... SELECT statements that score parties against indicator threshold
 * rules, plus two lookup helpers that load configuration into maps. The value inserts aggregate
 * one indicator over a date window, keep only parties whose aggregate passes the rule's
 * comparison, and write them into a middle table. The result inserts then read such a middle table
 * and keep one row per party. InsertT37_JF_OBJ_MID adds parties from the risk table that have no
 * row in T37_GS_COVER_RESULT_MID. The isindicorgflag value set at construction decides whether the
 * value inserts also filter by the rule's objorgankey.
 */
package com.privevel.server.cal.aml.Rnewcustrisk.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.util.DateUtils;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_gs;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_temp;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class T37_GS_ResultDAO {
	private static Logger logger = LogUtils.getLogger(T37_GS_ResultDAO.class
			.getName());
	private DBfunc func = DBfuncFactory.getDBInstance();
	
	/**
	 * Only the value "1" matters: it lets both value inserts restrict indicator rows to the rule's
	 * objorgankey. Any other value, including this default, leaves them unfiltered.
	 */
	private String isindicorgflag = "0";

	public String getIsindicorgflag() {
		return this.isindicorgflag;
	}

	public void setIsindicorgflag(String isindicorgflag) {
		this.isindicorgflag = isindicorgflag;
	}
	
	public T37_GS_ResultDAO(String isflag) {
		this.isindicorgflag = isflag;
	}
	

	public void getT31_def_tmplListByGranularity(Connection conn,
			String temptype, String granularity) throws Exception {
		ArrayList list = new ArrayList();
		String query = "select ";

		logger.info(query);

		list = SQLExecute.executeQuery(conn, query, null, new T31_def_temp());
	}

	/**
	 * The shape of the returned map (keys and values) is set by SQLExecute.executeQueryHash. Any
	 * failure is printed and then rethrown unchanged.
	 */
	public HashMap getT21_indicHash(Connection conn) throws Exception {
		HashMap indicMap = new HashMap();
		String query = "SELECT c.INDICKEY,c.INDIC_TABLE  FROM T21_INDIC c WHERE c.FLAG='1'";

		logger.info(query);

		try {
			indicMap = SQLExecute.executeQueryHash(conn, query);
		} catch (Exception sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return indicMap;
	}

	public HashMap getT00_OrganHash(Connection conn) throws Exception {
		HashMap organMap = new HashMap();
		String query = "SELECT c.ORGANKEY,c.ORGANNAME  FROM T00_ORGAN c ";

		try {
			organMap = SQLExecute.executeQueryHash(conn, query);
		} catch (Exception sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return organMap;
	}

	/**
	 * Groups every rule-indicator row by its templatekey, so each map value is an ArrayList of
	 * T31_def_temp in the order the query returned them.
	 */
	public HashMap getT31_gs_indicHash(Connection conn) throws Exception {
		HashMap indicMap = new HashMap();
		String query = "SELECT a.TEMPLATEKEY,a.LEVELKEY,a.GRANULARITY,b.INDICKEY,b.VALNUM,b.VALTYPE,b.VALPARAMIN,b.VALPARAMAX "
				+ " FROM  T31_DEF_GS a, T31_DEF_GS_INDIC b "
				+ " WHERE a.GSKEY=b.GSKEY";

		logger.info(query);
		try {
			ArrayList list = SQLExecute.executeQuery(conn, query, null,
					new T31_def_temp());

			for (int i = 0; i < list.size(); ++i) {
				T31_def_temp t31_def_temp = (T31_def_temp) list.get(i);

				String templatekey = t31_def_temp.getTemplatekey();

				// The first row for a template creates its list, and later rows append to it, so
				// no template ever maps to an empty list.
				if (indicMap.get(templatekey) == null) {
					ArrayList list1 = new ArrayList();
					list1.add(t31_def_temp);
					indicMap.put(templatekey, list1);
				} else {
					ArrayList list1 = (ArrayList) indicMap.get(templatekey);
					list1.add(t31_def_temp);
				}
			}
		} catch (Exception sqle) {
			sqle.printStackTrace();
			throw sqle;
		}
		return indicMap;
	}

	/**
	 * Writes parties that pass one rule into the target table. It aggregates the indicator per
	 * OBJKEY first, then joins the risk table to copy party details such as HOST_CUST_ID and
	 * CREATE_DT. Null getters (is_sum, valtype, objorgankey) throw NullPointerException before any
	 * SQL runs. The return value is the row count reported by SQLExecute.exeSql.
	 */
	public int InsertT37_GS_VALUE_MID(Connection conn,
			T31_def_gs t31_def_gs, String statisticdate, String tablename)
			throws Exception {
		int count = 0;

		String is_sum = t31_def_gs.getIs_sum();
		String indictable = t31_def_gs.getIndictable();
		String valtype = t31_def_gs.getValtype();
		String templatekey = t31_def_gs.getTemplatekey();
		String gskey = t31_def_gs.getGskey();
		String datagranularity = t31_def_gs.getDatagranularity();
		String risktable = t31_def_gs.getRisk_table();
		String objorgankey = t31_def_gs.getObjorgankey();

		// is_sum picks the aggregate: "3" gives AVG, "4" gives MAX, and any other value keeps SUM.
		String sumstr = "SUM";
		if (is_sum.equals("3"))
			sumstr = "AVG";
		if (is_sum.equals("4")) {
			sumstr = "MAX";
		}

		// valnum is pasted directly after C.INDICVAL inside the aggregate. For example, a valnum
		// of "*2" with SUM yields SUM(C.INDICVAL*2).
		String sql = "INSERT   "
				+ this.func.dealInsterTable(tablename)
				+ "(PARTY_ID, ORGANKEY,OBJORGANKEY, GRANULARITY, DATAGRANULARITY,TEMPLATEKEY, GSKEY, INDICKEY, INDICVAL," +
				"STATISTIC_DT,LEVELKEY,HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD,CREATE_DT)"

				+ "SELECT   T.PARTY_ID, T.ORGANKEY,T.OBJORGANKEY,'"
				+ t31_def_gs.getGranularity()
				+ "','"
				+ datagranularity
				+ "',"
				+ "'"
				+ templatekey
				+ "','"
				+ gskey
				+ "',"
				+ "A.INDICKEY,"
				+ "A.INDICVAL,"
				+ this.func.vch2dt(statisticdate, "yyyy-mm-dd")
				+  ",'"+ t31_def_gs.getLevelkey() 
				+ "',T.HOST_CUST_ID, T.PARTY_CHN_NAME, T.PARTY_CLASS_CD,T.CREATE_DT"
				+ " FROM "
				+ "(SELECT "
				+ " C.OBJKEY,"
				+ "C.INDICKEY,"
				+ sumstr
				+ "(C.INDICVAL"
				+ t31_def_gs.getValnum()
				+ ") AS INDICVAL"
				+ " FROM "
				+ indictable
				+ " C  "
				+ " WHERE  C.INDICKEY='" + t31_def_gs.getIndickey() + "' ";

		// When is_sum is not "1", rows in a half-open window are aggregated: after the date that
		// DateUtils.getDateChangeALL returns for datagranularity with offset -1, up to and
		// including statisticdate. When is_sum is "1", only rows dated exactly statisticdate are
		// used.
		if (!is_sum.equals("1")){
			String beforedate =  new DateUtils().getDateChangeALL(statisticdate,datagranularity,-1);
			sql = sql + " AND C.STATISTIC_DT > "
			+ this.func.vch2dt(beforedate, "yyyy-mm-dd") + " AND C.STATISTIC_DT <="
			+ this.func.vch2dt(statisticdate, "yyyy-mm-dd");
		}else{
			sql = sql + " AND C.STATISTIC_DT="
				+ this.func.vch2dt(statisticdate, "yyyy-mm-dd");
		}
		// The organ filter needs both a non-empty objorgankey and isindicorgflag equal to "1". If
		// either is missing, rows from all organs are aggregated.
		if (	   ( !(objorgankey.equals("  ".trim())))
				 &&  (isindicorgflag.equals("1"))
				){//有需要按机构汇总的情况
			sql = sql + " AND C.OBJORGANKEY='"+objorgankey+"'";
		}
		
		// Joining on T.PARTY_ID = A.OBJKEY drops aggregated objects that are not in the risk
		// table.
		sql = sql
				+ "   GROUP BY  C.OBJKEY,C.INDICKEY) A,"
				
				+  risktable + " T " 
				+" WHERE  T.PARTY_ID = A.OBJKEY  and ";
		// Thresholds go through Double, so "10" and "20" with BETWEEN render as "A.INDICVAL
		// BETWEEN 10.0 AND 20.0". A valtype of ">=" with min "5" renders as "A.INDICVAL >= 5.0". A
		// non-numeric parameter throws NumberFormatException.
		if (valtype.equals("BETWEEN"))
			sql = sql
					+ "  A.INDICVAL "
					+ valtype
					+ " "
					+ Double.valueOf(t31_def_gs.getValparamin())
							.doubleValue()
					+ " AND "
					+ Double.valueOf(t31_def_gs.getValparamax())
							.doubleValue();
		else
			sql = sql + "  A.INDICVAL " + valtype + " "
					+ Double.valueOf(t31_def_gs.getValparamin()).doubleValue();

		count = SQLExecute.exeSql(conn, sql);
		logger.debug("count:::" + count);

		return count;
	}

	/**
	 * Always writes to T37_GS_INDIC_VAL_MID1 and joins the risk table before aggregating, so it
	 * groups by party and organ columns instead of OBJKEY. It copies no customer detail columns.
	 */
	public int InsertT37_GS_VALUE_MID1(Connection conn,
			T31_def_gs t31_def_gs, String statisticdate) throws Exception {
		int count = 0;

		String is_sum = t31_def_gs.getIs_sum();
		String indictable = t31_def_gs.getIndictable();
		String valtype = t31_def_gs.getValtype();
		String templatekey = t31_def_gs.getTemplatekey();
		String gskey = t31_def_gs.getGskey();
		String datagranularity = t31_def_gs.getDatagranularity();
		String risktable = t31_def_gs.getRisk_table();
		String objorgankey = t31_def_gs.getObjorgankey();

		// Only "3" switches to AVG here; an is_sum of "4" stays SUM in this method.
		String sumstr = "SUM";
		if (is_sum.equals("3"))
			sumstr = "AVG";

		String sql = "INSERT   "
				+ this.func.dealInsterTable("T37_GS_INDIC_VAL_MID1")
				+ "(PARTY_ID, ORGANKEY,OBJORGANKEY, GRANULARITY, DATAGRANULARITY,TEMPLATEKEY, GSKEY, INDICKEY, INDICVAL,STATISTIC_DT,LEVELKEY)"
				+ "SELECT  " + " A.PARTY_ID,"
				 + " A.ORGANKEY,A.OBJORGANKEY,"
				 +  "'"
				+ t31_def_gs.getGranularity()
				+ "','"
				+ datagranularity
				+ "',"
				+ "'"
				+ templatekey
				+ "','"
				+ gskey
				+ "',"
				+ "A.INDICKEY,"
				+ "A.INDICVAL,"
				+ this.func.vch2dt(statisticdate, "yyyy-mm-dd")
				+  ",'"+ t31_def_gs.getLevelkey() + "'"
				+ " FROM "
				+ "(SELECT"
				+ " T.PARTY_ID, T.ORGANKEY,T.OBJORGANKEY,"
				+ "C.INDICKEY,"
				+ sumstr
				+ "(C.INDICVAL"
				+ t31_def_gs.getValnum()
				+ ") AS INDICVAL"
				+ " FROM "
				+ indictable
				+ " C,"
				+  risktable + " T "
				+ " WHERE  T.PARTY_ID = C.OBJKEY AND C.INDICKEY='" + t31_def_gs.getIndickey() + "' ";

		if (!is_sum.equals("1")){
			String beforedate =  new DateUtils().getDateChangeALL(statisticdate,datagranularity,-1);
			sql = sql + " AND C.STATISTIC_DT > "
			+ this.func.vch2dt(beforedate, "yyyy-mm-dd") + " AND C.STATISTIC_DT <="
			+ this.func.vch2dt(statisticdate, "yyyy-mm-dd");
		}else{
			sql = sql + " AND C.STATISTIC_DT="
				+ this.func.vch2dt(statisticdate, "yyyy-mm-dd");
		}

		if (	   ( !(objorgankey.equals("  ".trim())))
				 &&  (isindicorgflag.equals("1"))
				){//有需要按机构汇总的情况
			sql = sql + " AND C.OBJORGANKEY='"+objorgankey+"'";
		}
		// The outer query ends in WHERE, and the threshold condition below completes it.
		sql = sql
				+ "   GROUP BY T.PARTY_ID,C.INDICKEY,T.ORGANKEY,T.OBJORGANKEY) A WHERE";
		
		if (valtype.equals("BETWEEN"))
			sql = sql
					+ "  A.INDICVAL "
					+ valtype
					+ " "
					+ Double.valueOf(t31_def_gs.getValparamin())
							.doubleValue()
					+ " AND "
					+ Double.valueOf(t31_def_gs.getValparamax())
							.doubleValue();
		else
			sql = sql + "  A.INDICVAL " + valtype + " "
					+ Double.valueOf(t31_def_gs.getValparamin()).doubleValue();

		count = SQLExecute.exeSql(conn, sql);

		return count;
	}

	/**
	 * Reads T37_GS_INDIC_VAL_MID joined to T31_DEF_TEMP for template type and category, and stores
	 * INDICVAL as SCORE. ROW_NUMBER over each PARTY_ID ordered by LEVELKEY descending, with PK=1,
	 * keeps a single row per party. If a party has several rows at its top LEVELKEY, the ORDER BY
	 * does not fix which one is kept.
	 */
	public int InsertT37_GS_RESULT_MID(Connection conn, T31_def_gs t31_def_gs)
			throws Exception {
		int count = 0;
		String objorgankey = t31_def_gs.getObjorgankey();
		String sql = "INSERT   "
				+ this.func.dealInsterTable("T37_GS_RESULT_MID")
				+ "(PARTY_ID, HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY,objorgankey,CREATE_DT ,  "
				+ " TEMPLATEKEY,GSKEY,TEMPTYPE  ,TEMPCATEGORY,LEVELKEY,SCORE,GRANULARITY,datagranularity,STATISTIC_DT) "
				+ " SELECT D.PARTY_ID, D.HOST_CUST_ID, D.PARTY_CHN_NAME, D.PARTY_CLASS_CD, D.ORGANKEY,D.objorgankey,D.CREATE_DT,"
				+ "D.TEMPLATEKEY,D.GSKEY,D.temptype,D.tempcategory,D.LEVELKEY,D.INDICVAL,D.GRANULARITY,D.datagranularity,D.STATISTIC_DT FROM ("
				+ "SELECT DISTINCT   C.PARTY_ID, C.HOST_CUST_ID, C.PARTY_CHN_NAME, C.PARTY_CLASS_CD, C.ORGANKEY,C.objorgankey,C.CREATE_DT,"
				+ "C.TEMPLATEKEY,C.GSKEY,T.temptype,T.tempcategory,C.LEVELKEY,C.INDICVAL ,C.GRANULARITY,c.datagranularity,C.STATISTIC_DT"
				+ ",ROW_NUMBER() OVER(PARTITION BY C.PARTY_ID ORDER BY LEVELKEY DESC) PK"
				+ " FROM T37_GS_INDIC_VAL_MID C,T31_DEF_TEMP T "
				+ " WHERE  T.TEMPLATEKEY = C.TEMPLATEKEY ";

		sql = sql + " AND C.GRANULARITY='" + t31_def_gs.getGranularity()
				+ "'";
		// This organ filter depends only on objorgankey being non-empty; isindicorgflag is not
		// consulted here.
		if (!(objorgankey.equals(""))) {
			sql = sql + "  AND C.OBJORGANKEY='" + objorgankey + "' ";
		}
		sql = sql + " )D where D.PK=1";
		count = SQLExecute.exeSql(conn, sql);
		return count;
	}
	// keeps only the row with the highest LEVELKEY per party
	public int InsertT37_GS_RESULT_MID1(Connection conn, T31_def_gs t31_def_gs,String tablename,String fromtable)
			throws Exception {
		// Works like InsertT37_GS_RESULT_MID, but both the source table and the target table come
		// from the caller. Granularity and objorgankey filter the source rows before ranking, so
		// each party's top level is chosen within that subset only.
		int count = 0;
		String objorgankey = t31_def_gs.getObjorgankey();
		
		String sql = "INSERT   "
				+ this.func.dealInsterTable(tablename)
				+ "(PARTY_ID, HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY,objorgankey,CREATE_DT ,  "
				+ " TEMPLATEKEY,GSKEY,TEMPTYPE  ,TEMPCATEGORY,LEVELKEY,SCORE,GRANULARITY,datagranularity,STATISTIC_DT) "
				+ " SELECT PARTY_ID, HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY,objorgankey,CREATE_DT ,  "
				+ " TEMPLATEKEY,GSKEY,TEMPTYPE  ,TEMPCATEGORY,LEVELKEY,SCORE,GRANULARITY,datagranularity,STATISTIC_DT FROM ("
				+ "SELECT    C.PARTY_ID, C.HOST_CUST_ID, C.PARTY_CHN_NAME, C.PARTY_CLASS_CD, C.ORGANKEY,C.objorgankey,C.CREATE_DT,"
				+ "C.TEMPLATEKEY,C.GSKEY,A.temptype,A.tempcategory,C.LEVELKEY,C.INDICVAL AS SCORE ,C.GRANULARITY,c.datagranularity,C.STATISTIC_DT"
				+ ",ROW_NUMBER() OVER(PARTITION BY C.PARTY_ID ORDER BY LEVELKEY DESC) PK"
				+ " FROM " 
				+ fromtable +"  C,t31_def_temp A "
				+ " WHERE  c.TEMPLATEKEY=a.TEMPLATEKEY  "
				+ " AND C.GRANULARITY='" + t31_def_gs.getGranularity()+"'";
		if (!(objorgankey.equals(""))) {
			sql = sql + "  AND C.OBJORGANKEY='" + objorgankey + "' ";
		}
		sql = sql + " )D where D.PK=1";
		count = SQLExecute.exeSql(conn, sql);

		return count;
	}


	/**
	 * Delegates the deletion to DBfunc.deleteTable and returns 0 whatever was removed.
	 */
	public int DelTableDate(Connection conn, String deltable) throws Exception {
		int count = 0;

		this.func.deleteTable(conn, deltable);

		return count;
	}

	/**
	 * Inserts every risk-table party that has no row in T37_GS_COVER_RESULT_MID. The LEFT JOIN
	 * keeps those parties where B.PARTY_ID IS NULL. Template key, type and category are written as
	 * constants from t31_def_temp.
	 */
	public int InsertT37_JF_OBJ_MID(Connection conn,
			T31_def_temp t31_def_temp, String objorgankey,String tablename)
			throws Exception {
		int count = 0;
		String sql = "INSERT   " + this.func.dealInsterTable(tablename)
				+ "(PARTY_ID, HOST_CUST_ID, PARTY_CHN_NAME, PARTY_CLASS_CD, ORGANKEY,OBJORGANKEY,CREATE_DT,   "
				+ " TEMPLATEKEY,TEMPTYPE ,TEMPCATEGORY) ";

		String str = "SELECT    T.PARTY_ID, T.HOST_CUST_ID, T.PARTY_CHN_NAME, T.PARTY_CLASS_CD, T.ORGANKEY,T.OBJORGANKEY,T.CREATE_DT,'"
				+ t31_def_temp.getTemplatekey()
				+ "','"
				+ t31_def_temp.getTemptype()
				+ "','"
				+ t31_def_temp.getTempcategory()
				+ "'"
				+ " FROM "
				+  t31_def_temp.getRisk_table() 
				+" T  LEFT JOIN (select distinct  party_id from T37_GS_COVER_RESULT_MID ";

		// A non-empty objorgankey narrows both the covered-party subquery here and the risk-table
		// rows further down. A party is then excluded only if it is covered under that same organ.
		if (!(objorgankey.equals(""))){
			str=str+"  where objorgankey='"+objorgankey+"'";
		}
		str=str+") B ON (T.PARTY_ID = B.PARTY_ID) WHERE  ";
		str = str + "  B.PARTY_ID IS NULL";

		// A party_class_cd of "A" applies no class filter; any other code keeps only parties of
		// that class.
		if ((!(t31_def_temp.getParty_class_cd().equals("A"))))
			str = str + "  and  T.PARTY_CLASS_CD='"
					+ t31_def_temp.getParty_class_cd() + "'";

		if ((!(objorgankey.equals(""))) ){
			str = str + " and t.objorgankey='"+objorgankey+"'";
		}
		sql = sql + str;

		count = SQLExecute.exeSql(conn, sql);
		// This is the only method in the class that commits, so any earlier uncommitted work on
		// the same connection is committed along with this insert.
		conn.commit();

		return count;
	}

}
