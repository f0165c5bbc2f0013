/*
 * Reads and updates transaction-detail rows of T07_NBH_TSDT (and, for one reader,
 * T07_MID_NBH_TSDT) over JDBC, copying each row into a T07_nbh_tsdt. The three readers follow one
 * path: build the SQL, bind the report key and sometimes CRCD, walk the result set into a fresh
 * object per row, and close the result set, then the statement, in a finally block. The update
 * method changes only the validation flag of one row chosen by four key columns. Every method
 * takes the Connection from the caller and never closes or commits it, so transaction control
 * stays with the caller.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_tsdt;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 在该文件中定义用于操作数据库的DAO。
 */

public class T07_nbh_tsdtDAO extends BaseDAO {

	private static final long serialVersionUID = 1L;
    /**
     * Shared by all methods to log each SQL text at debug level before it runs, and a completion
     * message once the rows are read or the update finishes.
     */
    private static Logger logger = LogUtils.getLogger(T07_nbh_tsdtDAO.class.getName());
    
    /**
	 * 函数   	：getT07_nbh_tsdtList_repeat
	 * 功能描述	：获取待处理的交易明细重复的记录信息列表
	 * 参数说明：参数名称	参数类型	参数描述
	 *			conn		Connection		数据库连接
	 *          t07_nbh_tsdt	T07_nbh_tsdt	交易明细
	 * 返回值	：交易明细信息列表。
	 */
    public ArrayList getT07_nbh_tsdtList_repeat(Connection conn,T07_nbh_tsdt t07_nbh_tsdt) throws SQLException{
    	
		// Gets one T07_nbh_tsdt per matching row. When no row matches, the caller receives an
		// empty list, never null.
		ArrayList List = new ArrayList();
		String query = "";
		// Only rows with VALIDATE_IND '1' for the given report key, CATI_SEQNO and CRCD come back,
		// sorted by TSDT_SEQNO. CATI_SEQNO is written into the SQL text from the argument, so it
		// must be set, while the report key and CRCD go through the two placeholders.
		query = "SELECT REPORTKEY,CATI_SEQNO,CRCD,TSDT_SEQNO,FINN,FIRC,RLTP,FICT,FINC,CATP,CTAC,TBNM,TBIT,TBID,TBNT,TSTM,TICD,TSTP,TSCT"
				+ ",TSDR,TDRC,TRCD,CRPP,CRTP,CRAT,CFIN,CFCT,CFIC,TCNM,TCIT,TCID,TCAT,TCAC,VALIDATE_IND FROM T07_NBH_TSDT"
				+ " WHERE REPORTKEY=? AND CATI_SEQNO="+t07_nbh_tsdt.getCati_seqno()+""
						+ " AND CRCD=? AND VALIDATE_IND='1'  ORDER BY TSDT_SEQNO";
		logger.debug("正在查询:::" + query);
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		T07_nbh_tsdt t07_nbh_tsdt1;
		try {

			// Upper-casing affects only the SQL text. The report key and CRCD are bound
			// afterwards, so their case is kept as given.
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, t07_nbh_tsdt.getReportkey());
			pstmt.setString(2, t07_nbh_tsdt.getCrcd());

			rs = pstmt.executeQuery();
			while (rs.next()) {
				t07_nbh_tsdt1 = new T07_nbh_tsdt();
				
				t07_nbh_tsdt1.setReportkey(rs.getString("REPORTKEY"));
				// CATI_SEQNO, TSDT_SEQNO and CRAT are read as text and parsed. A NULL in any of
				// them makes Long.valueOf or Double.valueOf throw NumberFormatException, which
				// leaves the method after the finally block has closed the statement.
				t07_nbh_tsdt1.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
				t07_nbh_tsdt1.setCrcd(rs.getString("CRCD"));
				t07_nbh_tsdt1.setTsdt_seqno(Long.valueOf(rs.getString("TSDT_SEQNO")));
				t07_nbh_tsdt1.setFinn(rs.getString("FINN"));
				t07_nbh_tsdt1.setFirc(rs.getString("FIRC"));
				t07_nbh_tsdt1.setRltp(rs.getString("RLTP"));
				t07_nbh_tsdt1.setFict(rs.getString("FICT"));
				t07_nbh_tsdt1.setFinc(rs.getString("FINC"));
				t07_nbh_tsdt1.setCatp(rs.getString("CATP"));
				t07_nbh_tsdt1.setCtac(rs.getString("CTAC"));
				t07_nbh_tsdt1.setTbnm(rs.getString("TBNM"));
				t07_nbh_tsdt1.setTbit(rs.getString("TBIT"));
				t07_nbh_tsdt1.setTbid(rs.getString("TBID"));
				t07_nbh_tsdt1.setTbnt(rs.getString("TBNT"));
				t07_nbh_tsdt1.setTstm(rs.getDate("TSTM"));
				t07_nbh_tsdt1.setTicd(rs.getString("TICD"));
				t07_nbh_tsdt1.setTstp(rs.getString("TSTP"));
				t07_nbh_tsdt1.setTsct(rs.getString("TSCT"));
				t07_nbh_tsdt1.setTsdr(rs.getString("TSDR"));
				t07_nbh_tsdt1.setTdrc(rs.getString("TDRC"));
				t07_nbh_tsdt1.setTrcd(rs.getString("TRCD"));
				t07_nbh_tsdt1.setCrpp(rs.getString("CRPP"));
				t07_nbh_tsdt1.setCrtp(rs.getString("CRTP"));
				t07_nbh_tsdt1.setCrat(Double.valueOf(rs.getString("CRAT")));
				t07_nbh_tsdt1.setCfin(rs.getString("CFIN"));
				t07_nbh_tsdt1.setCfct(rs.getString("CFCT"));
				t07_nbh_tsdt1.setCfic(rs.getString("CFIC"));
				t07_nbh_tsdt1.setTcnm(rs.getString("TCNM"));
				t07_nbh_tsdt1.setTcit(rs.getString("TCIT"));
				t07_nbh_tsdt1.setTcid(rs.getString("TCID"));
				t07_nbh_tsdt1.setTcat(rs.getString("TCAT"));
				t07_nbh_tsdt1.setTcac(rs.getString("TCAC"));
				t07_nbh_tsdt1.setValidate_ind(rs.getString("VALIDATE_IND"));
				
				List.add(t07_nbh_tsdt1);
			}
			logger.debug("完成查询:::");
			return List;
		} finally {
			// The result set is closed before its statement. A close failure is only printed, so
			// it neither replaces an exception from the query nor cancels the return.
			try {
				if (rs != null) {
					rs.close();
				}

				if (pstmt != null) {
					pstmt.close();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
    
    /**
	 * 函数   	：getT07_nbh_tsdtList1
	 * 功能描述	：获取待处理的交易明细的信息列表2
	 * 参数说明：参数名称	参数类型	参数描述
	 *			conn		Connection		数据库连接
	 *          t07_nbh_tsdt	T07_nbh_tsdt	交易明细
	 * 返回值	：交易明细信息列表。
	 */
    public ArrayList getT07_nbh_tsdtList1(Connection conn,T07_nbh_tsdt t07_nbh_tsdt) throws SQLException{
    	
		ArrayList List = new ArrayList();
		String query = "";
		// Records whether the chosen SQL has a second placeholder, so that CRCD is bound only when
		// the query has a slot for it.
		boolean bindCrcd = false;
		// Picks one of four WHERE clauses from which filters are present, treating a null or empty
		// CRCD as absent. Example: CATI_SEQNO 5 with CRCD "" falls to the last branch, runs
		// REPORTKEY=? AND CATI_SEQNO=5 and binds one value. CATI_SEQNO null with CRCD "A1" takes
		// the second branch and binds two. Unlike the repeat query, none of these filters on
		// VALIDATE_IND or sorts.
		if(t07_nbh_tsdt.getCati_seqno()!=null&&t07_nbh_tsdt.getCrcd()!=null&&!"".equals(t07_nbh_tsdt.getCrcd())){
			query = "SELECT REPORTKEY,CATI_SEQNO,CRCD,TSDT_SEQNO,FINN,FIRC,RLTP,FICT,FINC,CATP,CTAC,TBNM,TBIT,TBID,TBNT,TSTM,TICD,TSTP,TSCT"
				+ ",TSDR,TDRC,TRCD,CRPP,CRTP,CRAT,CFIN,CFCT,CFIC,TCNM,TCIT,TCID,TCAT,TCAC,VALIDATE_IND FROM T07_NBH_TSDT"
				+ " WHERE REPORTKEY=? AND CATI_SEQNO="+t07_nbh_tsdt.getCati_seqno()+""
						+ " AND CRCD=?";
			bindCrcd = true;
		}else if(t07_nbh_tsdt.getCati_seqno()==null&&t07_nbh_tsdt.getCrcd()!=null&&!"".equals(t07_nbh_tsdt.getCrcd())){
			query = "SELECT REPORTKEY,CATI_SEQNO,CRCD,TSDT_SEQNO,FINN,FIRC,RLTP,FICT,FINC,CATP,CTAC,TBNM,TBIT,TBID,TBNT,TSTM,TICD,TSTP,TSCT"
					+ ",TSDR,TDRC,TRCD,CRPP,CRTP,CRAT,CFIN,CFCT,CFIC,TCNM,TCIT,TCID,TCAT,TCAC,VALIDATE_IND FROM T07_NBH_TSDT"
					+ " WHERE REPORTKEY=?"
							+ " AND CRCD=?";
			bindCrcd = true;
		}else if(t07_nbh_tsdt.getCati_seqno()==null&&(t07_nbh_tsdt.getCrcd()==null||"".equals(t07_nbh_tsdt.getCrcd()))){
			query = "SELECT REPORTKEY,CATI_SEQNO,CRCD,TSDT_SEQNO,FINN,FIRC,RLTP,FICT,FINC,CATP,CTAC,TBNM,TBIT,TBID,TBNT,TSTM,TICD,TSTP,TSCT"
					+ ",TSDR,TDRC,TRCD,CRPP,CRTP,CRAT,CFIN,CFCT,CFIC,TCNM,TCIT,TCID,TCAT,TCAC,VALIDATE_IND FROM T07_NBH_TSDT"
					+ " WHERE REPORTKEY=?";
		}
		else{
			query = "SELECT REPORTKEY,CATI_SEQNO,CRCD,TSDT_SEQNO,FINN,FIRC,RLTP,FICT,FINC,CATP,CTAC,TBNM,TBIT,TBID,TBNT,TSTM,TICD,TSTP,TSCT"
					+ ",TSDR,TDRC,TRCD,CRPP,CRTP,CRAT,CFIN,CFCT,CFIC,TCNM,TCIT,TCID,TCAT,TCAC,VALIDATE_IND FROM T07_NBH_TSDT"
					+ " WHERE REPORTKEY=? AND CATI_SEQNO="+t07_nbh_tsdt.getCati_seqno()+"";
		}
		logger.debug("正在查询:::" + query);
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		T07_nbh_tsdt t07_nbh_tsdt1;
		try {

			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, t07_nbh_tsdt.getReportkey());
			if (bindCrcd) {
				pstmt.setString(2, t07_nbh_tsdt.getCrcd());
			}

			rs = pstmt.executeQuery();
			while (rs.next()) {
				t07_nbh_tsdt1 = new T07_nbh_tsdt();
				
				t07_nbh_tsdt1.setReportkey(rs.getString("REPORTKEY"));
				t07_nbh_tsdt1.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
				t07_nbh_tsdt1.setCrcd(rs.getString("CRCD"));
				t07_nbh_tsdt1.setTsdt_seqno(Long.valueOf(rs.getString("TSDT_SEQNO")));
				t07_nbh_tsdt1.setFinn(rs.getString("FINN"));
				t07_nbh_tsdt1.setFirc(rs.getString("FIRC"));
				t07_nbh_tsdt1.setRltp(rs.getString("RLTP"));
				t07_nbh_tsdt1.setFict(rs.getString("FICT"));
				t07_nbh_tsdt1.setFinc(rs.getString("FINC"));
				t07_nbh_tsdt1.setCatp(rs.getString("CATP"));
				t07_nbh_tsdt1.setCtac(rs.getString("CTAC"));
				t07_nbh_tsdt1.setTbnm(rs.getString("TBNM"));
				t07_nbh_tsdt1.setTbit(rs.getString("TBIT"));
				t07_nbh_tsdt1.setTbid(rs.getString("TBID"));
				t07_nbh_tsdt1.setTbnt(rs.getString("TBNT"));
				t07_nbh_tsdt1.setTstm(rs.getDate("TSTM"));
				t07_nbh_tsdt1.setTicd(rs.getString("TICD"));
				t07_nbh_tsdt1.setTstp(rs.getString("TSTP"));
				t07_nbh_tsdt1.setTsct(rs.getString("TSCT"));
				t07_nbh_tsdt1.setTsdr(rs.getString("TSDR"));
				t07_nbh_tsdt1.setTdrc(rs.getString("TDRC"));
				t07_nbh_tsdt1.setTrcd(rs.getString("TRCD"));
				t07_nbh_tsdt1.setCrpp(rs.getString("CRPP"));
				t07_nbh_tsdt1.setCrtp(rs.getString("CRTP"));
				t07_nbh_tsdt1.setCrat(Double.valueOf(rs.getString("CRAT")));
				t07_nbh_tsdt1.setCfin(rs.getString("CFIN"));
				t07_nbh_tsdt1.setCfct(rs.getString("CFCT"));
				t07_nbh_tsdt1.setCfic(rs.getString("CFIC"));
				t07_nbh_tsdt1.setTcnm(rs.getString("TCNM"));
				t07_nbh_tsdt1.setTcit(rs.getString("TCIT"));
				t07_nbh_tsdt1.setTcid(rs.getString("TCID"));
				t07_nbh_tsdt1.setTcat(rs.getString("TCAT"));
				t07_nbh_tsdt1.setTcac(rs.getString("TCAC"));
				t07_nbh_tsdt1.setValidate_ind(rs.getString("VALIDATE_IND"));
				
				List.add(t07_nbh_tsdt1);
			}
			logger.debug("完成查询:::");
			return List;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}

				if (pstmt != null) {
					pstmt.close();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * 函数	：updateT07_nbh_tsdt
     * 功能描述	：修改交易明细表
     * 参数说明：参数名称	参数类型	参数描述
     *      conn		Connection		数据库连接
     *      		t07_nbh_tsdt	T07_nbh_tsdt	交易明细信息表
     * 返回值  ：修改的条数 。
     */
	public int updateT07_nbh_tsdt(Connection conn, T07_nbh_tsdt t07_nbh_tsdt) throws SQLException {
        // Changes only VALIDATE_IND of the row matched by report key, CATI_SEQNO, CRCD and
        // TSDT_SEQNO. The two sequence numbers are written into the SQL text. The other three
        // values are bound in the order VALIDATE_IND, REPORTKEY, CRCD.
        int count = 0;
        String query = "";
        query = "UPDATE T07_NBH_TSDT SET  VALIDATE_IND=?"
					+ " WHERE  REPORTKEY=? AND CATI_SEQNO="+t07_nbh_tsdt.getCati_seqno()+""
					+ " AND CRCD=?"
					+ " AND TSDT_SEQNO="+t07_nbh_tsdt.getTsdt_seqno()+"";
        logger.debug("正在UPDATE T07_NBH_CTIF:::" + query);
        PreparedStatement pstmt = null;
        try{
            pstmt = conn.prepareStatement(query);
            pstmt.setString(1, t07_nbh_tsdt.getValidate_ind());
            pstmt.setString(2, t07_nbh_tsdt.getReportkey());
            pstmt.setString(3, t07_nbh_tsdt.getCrcd());
            // Holds the number of rows the UPDATE matched, which is 0 when the keys match none.
            // The method itself does not commit.
            count = pstmt.executeUpdate();
            logger.debug("完成UPDATE T07_NBH_CTIF:::");
        } catch (SQLException sqle) {
            // The error is printed and then rethrown, so callers still see the failure and no
            // count is returned in that case.
            sqle.printStackTrace();
            throw sqle;
        } finally {
            if (pstmt != null) {
                try {
                    pstmt.close();
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
        return count;
    }
    /**
	 * 函数   	：getT07_nbh_tsdtALLContentList
	 * 功能描述	：根据查询条件获取所有交易明细的记录信息列表
	 * 参数说明：参数名称		参数类型	参数描述
	 *          reportkeyList		List		报文主键
	 *			conn		Connection		数据库连接
	 *          isGetFromMid	boolean			是否从中间表取数据
	 * 返回值	：所有交易明细信息列表。
	 */
	public ArrayList getT07_nbh_tsdtALLContentList(Connection conn, List reportkeyList, boolean isGetFromMid)
			throws SQLException {
		ArrayList resultList = new ArrayList();
		// Defaults to the main table and is swapped for the mid table when isGetFromMid is true.
		// Both tables need the selected columns, because the same SELECT runs against either one.
		String T07_NBH_TSDT = "T07_NBH_TSDT";
		//如果从中间数据表取
		if(isGetFromMid){
			T07_NBH_TSDT = "T07_MID_NBH_TSDT";
		}
		// Returning early on an empty key list avoids building an IN () clause with nothing in it,
		// which would not be valid SQL.
		if(reportkeyList.isEmpty()){
			return resultList;
		}
		String reportkeyStrings = "";
		String values = "";
		// Value passed to SQLExecute.localize whenever one of the guarded columns below cannot be
		// read.
		String replaceString="@I";
		// Builds one ? per key, e.g. three keys give "?,?,?".
		for (int i = 0; i < reportkeyList.size(); i++) {
			if (i == 0) {
				reportkeyStrings = reportkeyStrings + "?";
			} else {
				reportkeyStrings = reportkeyStrings + ",?";
			}
		}

		String query = "";
		// Unlike the other readers, this query selects HTCR_SEQNO and omits VALIDATE_IND, so
		// validate_ind is not set on these objects. The ORDER BY keeps each report key's rows
		// together, sorted by CATI_SEQNO, then CRCD, then TSDT_SEQNO.
		query = "SELECT REPORTKEY,CATI_SEQNO,HTCR_SEQNO,CRCD,TSDT_SEQNO,FINN,FIRC,RLTP,FICT,FINC,CATP,CTAC,TBNM,TBIT,TBID,TBNT,TSTM,TICD,TSTP,TSCT" +
				",TSDR,TDRC,TRCD,CRPP,CRTP,CRAT,CFIN,CFCT,CFIC,TCNM,TCIT,TCID,TCAT,TCAC FROM " + T07_NBH_TSDT + " WHERE REPORTKEY IN ("
				+ reportkeyStrings + ") ORDER BY REPORTKEY,CATI_SEQNO,CRCD,TSDT_SEQNO";
		logger.debug("正在查询:::" + query);

		PreparedStatement pstmt = null;
		ResultSet rs = null;

		T07_nbh_tsdt t07_nbh_tsdt;		

		T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
		try {

			pstmt = conn.prepareStatement(query.toUpperCase());
			// Keys are bound to positions 1 to n in list order, matching the placeholders built
			// above; three keys bind positions 1, 2 and 3. Each element is cast to String, so a
			// non-String element throws ClassCastException.
			for (int i = 0; i < reportkeyList.size(); i++) {
				pstmt.setString(i + 1, (String) reportkeyList.get(i));
			}

			rs = pstmt.executeQuery();
			while (rs.next()) {
					t07_nbh_tsdt = new T07_nbh_tsdt();
					
					t07_nbh_tsdt.setReportkey(rs.getString("REPORTKEY"));
					// CATI_SEQNO, HTCR_SEQNO and TSDT_SEQNO are parsed from text, so a NULL in any
					// of them throws NumberFormatException and ends the whole read.
					t07_nbh_tsdt.setCati_seqno(Long.valueOf(rs.getString("CATI_SEQNO")));
					t07_nbh_tsdt.setHtcr_seqno(Long.valueOf(rs.getString("HTCR_SEQNO")));
					t07_nbh_tsdt.setCrcd(rs.getString("CRCD"));
					t07_nbh_tsdt.setTsdt_seqno(Long.valueOf(rs.getString("TSDT_SEQNO")));
					// Any exception while reading a guarded column is logged with the column name
					// and replaced by the localized marker, so one unreadable value does not abort
					// the list. values is reassigned on both paths, so nothing carries over from
					// the previous column.
					try{
					 values = rs.getString("FINN");
					}catch(Exception e){
						logger.info("colName:FINN");
						values = replaceString;
						values=SQLExecute.localize(values);
					}
					t07_nbh_tsdt.setFinn(values);
					t07_nbh_tsdt.setFirc(rs.getString("FIRC"));
					t07_nbh_tsdt.setRltp(rs.getString("RLTP"));
					t07_nbh_tsdt.setFict(rs.getString("FICT"));
					t07_nbh_tsdt.setFinc(rs.getString("FINC"));
					t07_nbh_tsdt.setCatp(rs.getString("CATP"));
					try{
						values = rs.getString("CTAC");
					}catch(Exception e){
						logger.info("colName:CTAC");
						values = replaceString;
						values=SQLExecute.localize(values);
					}
					t07_nbh_tsdt.setCtac(values);
					try{
						values = rs.getString("TBNM");
					}catch(Exception e){
						logger.info("colName:TBNM");
						values = replaceString;
						values=SQLExecute.localize(values);
					}
					t07_nbh_tsdt.setTbnm(values);
					t07_nbh_tsdt.setTbit(rs.getString("TBIT"));
					try{
						values = rs.getString("TBID");
					}catch(Exception e){
						logger.info("colName:TBID");
						values = replaceString;
						values=SQLExecute.localize(values);
					}
					t07_nbh_tsdt.setTbid(values);
					t07_nbh_tsdt.setTbnt(rs.getString("TBNT"));
					t07_nbh_tsdt.setTstm(rs.getDate("TSTM"));
					t07_nbh_tsdt.setTicd(rs.getString("TICD"));
					t07_nbh_tsdt.setTstp(rs.getString("TSTP"));
					t07_nbh_tsdt.setTsct(rs.getString("TSCT"));
					t07_nbh_tsdt.setTsdr(rs.getString("TSDR"));
					t07_nbh_tsdt.setTdrc(rs.getString("TDRC"));
					t07_nbh_tsdt.setTrcd(rs.getString("TRCD"));
					try{
						values = rs.getString("CRPP");
					}catch(Exception e){
						logger.info("colName:CRPP");
						values = replaceString;
						values=SQLExecute.localize(values);
					}
					t07_nbh_tsdt.setCrpp(values);
					t07_nbh_tsdt.setCrtp(rs.getString("CRTP"));
					// getDouble returns 0 for a NULL CRAT, so here a missing amount becomes 0.0.
					// The other two readers parse the text instead and throw on NULL.
					t07_nbh_tsdt.setCrat(new Double(rs.getDouble("CRAT")));
					try{
						values = rs.getString("CFIN");
					}catch(Exception e){
						logger.info("colName:CFIN");
						values = replaceString;
						values=SQLExecute.localize(values);
					}
					t07_nbh_tsdt.setCfin(values);
					t07_nbh_tsdt.setCfct(rs.getString("CFCT"));
					t07_nbh_tsdt.setCfic(rs.getString("CFIC"));
					try{
						values = rs.getString("TCNM");
					}catch(Exception e){
						logger.info("colName:TCNM");
						values = replaceString;
						values=SQLExecute.localize(values);
					}
					t07_nbh_tsdt.setTcnm(values);
					t07_nbh_tsdt.setTcit(rs.getString("TCIT"));
					t07_nbh_tsdt.setTcid(rs.getString("TCID"));
					t07_nbh_tsdt.setTcat(rs.getString("TCAT"));
					try{
						values = rs.getString("TCAC");
					}catch(Exception e){
						logger.info("colName:TCAC");
						values = replaceString;
						values=SQLExecute.localize(values);
					}
					t07_nbh_tsdt.setTcac(values);

				resultList.add(t07_nbh_tsdt);
			}
			logger.debug("完成查询:::");
			return resultList;
		} finally {
			// Same closing order as the other readers. A failure while closing is printed and does
			// not replace the returned list or a pending exception.
			try {
				if (rs != null) {
					rs.close();
				}

				if (pstmt != null) {
					pstmt.close();
				}

			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
}
