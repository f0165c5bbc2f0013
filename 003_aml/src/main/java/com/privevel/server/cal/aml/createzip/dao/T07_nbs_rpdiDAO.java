/*
 * Reads suspicious-transaction detail rows for the report-file package and resets their validity
 * flag. The three read methods build one T07_nbs_rpdi per row of an inner join of the detail table
 * with its customer table (B) and account table (C). The join is on report key plus the customer
 * and account sequence numbers, so a detail row with no matching B or C row is never returned.
 * Each read method fills the same set of fields. They differ in filter, ordering and source
 * tables. Every method takes a caller-owned Connection and closes only the statements and result
 * sets it opens.
 */
package com.privevel.server.cal.aml.createzip.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;
import com.privevel.common.database.SQLExecute;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_rpdi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 
 * <p>Title: 可疑交易明细</p>
 */
public class T07_nbs_rpdiDAO extends BaseDAO {
    private static final long serialVersionUID = 1L;

    private static Logger logger = LogUtils.getLogger(
            T07_nbs_rpdiDAO.class.getName());

    /**
     * gets the T07_nbs_rpdiList of Database
     * @param conn Connection
     * @param t07_nbs_rpdi T07_nbs_rpdi
     * @return ArrayList
     */
    public ArrayList getT07_nbs_rpdiList(Connection conn,
                                         T07_nbs_rpdi t07_nbs_rpdi) throws
            SQLException {
        int count = 0;
        // Keeps only rows whose VALIDATE_IND is '1' for one report key, ordered by transaction
        // sequence number so the list follows the report's own numbering.
        String query = " SELECT A.REPORTKEY,A.RPDI_SEQNO,A.BKNM,A.BITP,A.BKID,A.BKNT,A.TSTM,A.TRCD,A.TICD,A.TSTP,A.TSCT,"
                + "A.TSDR,A.CRSP,A.CRTP,A.CRAT,A.CFIN,A.CFCT,A.CFNC,A.CFRC,A.TCNM,A.TCIT,A.TCID,A.TCAT,A.TCAC,A.VALIDATE_IND,"
                + "B.CTIF_SEQNO,B.CTNM,B.CITP,B.CTID,C.CTAC,A.ATIF_SEQNO "
                + "FROM T07_NBS_RPDI A,T07_NBS_CTIF B,T07_NBS_ATIF C WHERE A.REPORTKEY=B.REPORTKEY AND A.REPORTKEY=C.REPORTKEY AND "
                +"A.CTIF_SEQNO=C.CTIF_SEQNO AND A.CTIF_SEQNO=B.CTIF_SEQNO AND A.ATIF_SEQNO=C.ATIF_SEQNO AND " +
                " A.REPORTKEY = ? "
                + "AND   A.VALIDATE_IND = '1'   " +
                "ORDER BY A.RPDI_SEQNO ";
        logger.debug("正在查询:::" + query);

        ArrayList List = new ArrayList();

        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            // The whole query text is uppercased before it is prepared; the only literal, '1', is
            // unaffected.
            pstmt = conn.prepareStatement(query.toUpperCase());
            pstmt.setString(1, t07_nbs_rpdi.getReportkey());
            rs = pstmt.executeQuery();
            while (rs.next()) {
                T07_nbs_rpdi resultT07_nbs_rpdi = new T07_nbs_rpdi();
                resultT07_nbs_rpdi.setReportkey(rs.getString("REPORTKEY")); //可疑交易信息唯一标识
                // Sequence numbers are read as text and parsed, so a NULL column makes
                // Long.valueOf throw NumberFormatException and the whole call fails with no
                // partial list.
                resultT07_nbs_rpdi.setRpdi_seqno(Long.valueOf(rs.getString(
                        "RPDI_SEQNO"))); //网上报送__交易序号
                resultT07_nbs_rpdi.setBknm(rs.getString("BKNM")); //金融机构名称
                resultT07_nbs_rpdi.setBitp(rs.getString("BITP")); //金融机构类型
                resultT07_nbs_rpdi.setBkid(rs.getString("BKID")); //金融机构代码
                resultT07_nbs_rpdi.setBknt(rs.getString("BKNT")); //金融机构大中小型
                resultT07_nbs_rpdi.setBknm(rs.getString("BKNM")); //金融机构名称
                resultT07_nbs_rpdi.setTstm(rs.getDate("TSTM")); //交易时间
                resultT07_nbs_rpdi.setTrcd(rs.getString("TRCD")); //判定规则
                resultT07_nbs_rpdi.setTicd(rs.getString("TICD")); //交易渠道
                resultT07_nbs_rpdi.setTstp(rs.getString("TSTP")); //交易类型
                resultT07_nbs_rpdi.setTsct(rs.getString("TSCT")); //交易币种
                resultT07_nbs_rpdi.setTsdr(rs.getString("TSDR")); //交易摘要
                resultT07_nbs_rpdi.setCrsp(rs.getString("CRSP")); //收付标识
                resultT07_nbs_rpdi.setCrtp(rs.getString("CRTP")); //交易方式
                // The amount is parsed from its text form, e.g. "1200.50" becomes 1200.5; a NULL
                // amount makes Double.valueOf throw NullPointerException.
                resultT07_nbs_rpdi.setCrat(Double.valueOf(rs.getString("CRAT"))); //交易金额
                resultT07_nbs_rpdi.setCfin(rs.getString("CFIN")); //交易对手身份证号码
                resultT07_nbs_rpdi.setCfct(rs.getString("CFCT")); //交易对手国籍或地区
                resultT07_nbs_rpdi.setCfnc(rs.getString("CFNC")); //交易对手职业或机构大类
                resultT07_nbs_rpdi.setCfrc(rs.getString("CFRC")); //交易对手注册地址
               resultT07_nbs_rpdi.setTcnm(rs.getString("TCNM")); //交易对手名称
               resultT07_nbs_rpdi.setTcid(rs.getString("TCID")); //交易对手身份证件号码
               resultT07_nbs_rpdi.setTcat(rs.getString("TCAT")); //交易对手账户类型
               resultT07_nbs_rpdi.setTcac(rs.getString("TCAC")); //交易对手账号
               // CTIF_SEQNO, CTNM, CITP and CTID come from the joined customer table B; CTAC below
               // comes from the account table C.
               resultT07_nbs_rpdi.setCtif_seqno(Long.valueOf(rs.getString("CTIF_SEQNO"))); //网上报送_交易交易人
               resultT07_nbs_rpdi.setCtnm(rs.getString("CTNM")); //持卡人名称
               resultT07_nbs_rpdi.setCitp(rs.getString("CITP")); //持卡人身份证件类型
               resultT07_nbs_rpdi.setCtid(rs.getString("CTID")); //持卡人身份证件号码
               resultT07_nbs_rpdi.setCtac(rs.getString("CTAC")); //持卡人账号
               resultT07_nbs_rpdi.setTcit(rs.getString("TCIT")); //交易对手身份证件类型
               resultT07_nbs_rpdi.setAtif_seqno(Long.valueOf(rs.getString("ATIF_SEQNO"))); //网上报送_交易文件序列号
                List.add(resultT07_nbs_rpdi);
            }
            logger.debug("完成查询:::");
        } finally {
            // An error while closing is only printed, so the list already built is still returned;
            // an error from the query itself still propagates after this block runs.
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

        return List;
    }
    
    

    /**
     * Uses the same mapping as getT07_nbs_rpdiList but does not filter on VALIDATE_IND and does
     * not order the rows. A non-null rpdi_seqno narrows the result to a single transaction of the
     * report.
     */
    public ArrayList getT07_nbs_rpdiList1(Connection conn,
            T07_nbs_rpdi t07_nbs_rpdi) throws SQLException {
		int count = 0;
		String query = "";
		// The two query texts differ only in the extra RPDI_SEQNO condition, which adds the second
		// placeholder.
		if (t07_nbs_rpdi.getRpdi_seqno() != null)
			query = " SELECT A.REPORTKEY,A.RPDI_SEQNO,A.BKNM,A.BITP,A.BKID,A.BKNT,A.TSTM,A.TRCD,A.TICD,A.TSTP,A.TSCT,"
					+ "A.TSDR,A.CRSP,A.CRTP,A.CRAT,A.CFIN,A.CFCT,A.CFNC,A.CFRC,A.TCNM,A.TCIT,A.TCID,A.TCAT,A.TCAC,A.VALIDATE_IND,"
					+ "B.CTIF_SEQNO,B.CTNM,B.CITP,B.CTID,C.CTAC,A.ATIF_SEQNO "
					+ "FROM T07_NBS_RPDI A,T07_NBS_CTIF B,T07_NBS_ATIF C WHERE A.REPORTKEY=B.REPORTKEY AND A.REPORTKEY=C.REPORTKEY AND "
					+ "A.CTIF_SEQNO=C.CTIF_SEQNO AND A.CTIF_SEQNO=B.CTIF_SEQNO AND A.ATIF_SEQNO=C.ATIF_SEQNO AND "
					+ " A.REPORTKEY = ? AND A.RPDI_SEQNO=?";
		else {
			query = " SELECT A.REPORTKEY,A.RPDI_SEQNO,A.BKNM,A.BITP,A.BKID,A.BKNT,A.TSTM,A.TRCD,A.TICD,A.TSTP,A.TSCT,"
					+ "A.TSDR,A.CRSP,A.CRTP,A.CRAT,A.CFIN,A.CFCT,A.CFNC,A.CFRC,A.TCNM,A.TCIT,A.TCID,A.TCAT,A.TCAC,A.VALIDATE_IND,"
					+ "B.CTIF_SEQNO,B.CTNM,B.CITP,B.CTID,C.CTAC,A.ATIF_SEQNO "
					+ "FROM T07_NBS_RPDI A,T07_NBS_CTIF B,T07_NBS_ATIF C WHERE A.REPORTKEY=B.REPORTKEY AND A.REPORTKEY=C.REPORTKEY AND "
					+ "A.CTIF_SEQNO=C.CTIF_SEQNO AND A.CTIF_SEQNO=B.CTIF_SEQNO AND A.ATIF_SEQNO=C.ATIF_SEQNO AND "
					+ " A.REPORTKEY = ?";
		}
		logger.debug("正在查询:::" + query);
		ArrayList List = new ArrayList();
		
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		
		try {
			pstmt = conn.prepareStatement(query.toUpperCase());
			pstmt.setString(1, t07_nbs_rpdi.getReportkey());
			// The second parameter is bound under the same null test that chose the query text, so
			// the number of placeholders always matches the number of bound values.
			if (t07_nbs_rpdi.getRpdi_seqno() != null)
				pstmt.setLong(2, t07_nbs_rpdi.getRpdi_seqno().longValue());
			rs = pstmt.executeQuery();
			while (rs.next()) {
			T07_nbs_rpdi resultT07_nbs_rpdi = new T07_nbs_rpdi();
			resultT07_nbs_rpdi.setReportkey(rs.getString("REPORTKEY")); // 可疑交易信息唯一标识
			resultT07_nbs_rpdi.setRpdi_seqno(Long.valueOf(rs
			.getString("RPDI_SEQNO"))); // 网上报送__交易序号
			resultT07_nbs_rpdi.setBknm(rs.getString("BKNM")); // 金融机构名称
			resultT07_nbs_rpdi.setBitp(rs.getString("BITP")); // 金融机构类型
			resultT07_nbs_rpdi.setBkid(rs.getString("BKID")); // 金融机构代码
			resultT07_nbs_rpdi.setBknt(rs.getString("BKNT")); // 金融机构大中小型
			resultT07_nbs_rpdi.setBknm(rs.getString("BKNM")); // 金融机构名称
			resultT07_nbs_rpdi.setTstm(rs.getDate("TSTM")); // 交易时间
			resultT07_nbs_rpdi.setTrcd(rs.getString("TRCD")); // 判定规则
			resultT07_nbs_rpdi.setTicd(rs.getString("TICD")); // 交易渠道
			resultT07_nbs_rpdi.setTstp(rs.getString("TSTP")); // 交易类型
			resultT07_nbs_rpdi.setTsct(rs.getString("TSCT")); // 交易币种
			resultT07_nbs_rpdi.setTsdr(rs.getString("TSDR")); // 交易摘要
			resultT07_nbs_rpdi.setCrsp(rs.getString("CRSP")); // 收付标识
			resultT07_nbs_rpdi.setCrtp(rs.getString("CRTP")); // 交易方式
			resultT07_nbs_rpdi.setCrat(Double.valueOf(rs
			.getString("CRAT"))); // 交易金额
			resultT07_nbs_rpdi.setCfin(rs.getString("CFIN")); // 交易对手身份证号码
			resultT07_nbs_rpdi.setCfct(rs.getString("CFCT")); // 交易对手国籍或地区
			resultT07_nbs_rpdi.setCfnc(rs.getString("CFNC")); // 交易对手职业或机构大类
			resultT07_nbs_rpdi.setCfrc(rs.getString("CFRC")); // 交易对手注册地址
			resultT07_nbs_rpdi.setTcnm(rs.getString("TCNM")); // 交易对手名称
			resultT07_nbs_rpdi.setTcid(rs.getString("TCID")); // 交易对手身份证件号码
			resultT07_nbs_rpdi.setTcat(rs.getString("TCAT")); // 交易对手账户类型
			resultT07_nbs_rpdi.setTcac(rs.getString("TCAC")); // 交易对手账号
			resultT07_nbs_rpdi.setCtif_seqno(Long.valueOf(rs
			.getString("CTIF_SEQNO"))); // 网上报送_交易交易人
			resultT07_nbs_rpdi.setCtnm(rs.getString("CTNM")); // 持卡人名称
			resultT07_nbs_rpdi.setCitp(rs.getString("CITP")); // 持卡人身份证件类型
			resultT07_nbs_rpdi.setCtid(rs.getString("CTID")); // 持卡人身份证件号码
			resultT07_nbs_rpdi.setCtac(rs.getString("CTAC")); // 持卡人账号
			resultT07_nbs_rpdi.setTcit(rs.getString("TCIT")); // 交易对手身份证件类型
			resultT07_nbs_rpdi.setAtif_seqno(Long.valueOf(rs
			.getString("ATIF_SEQNO"))); // 网上报送_交易文件序列号
			List.add(resultT07_nbs_rpdi);
			}
			logger.debug("完成查询:::");
		} finally {
		try {
		if (rs != null)
			rs.close();
		if (pstmt != null)
			pstmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		}
		
		return List;
		}
    
    
    /**
     * updates the t07_nbs_rpdi
     * @param conn Connection
     * @param t07_nbs_rpdi T07_nbs_rpdi
     * @throws SQLException
     * @return int
     */
    public int updateT07_nbs_rpdi(Connection conn, T07_nbs_rpdi t07_nbs_rpdi) throws SQLException {
        int count = 0;
        String query = "";

        // Changes only VALIDATE_IND on rows matched by report key, customer sequence and
        // transaction sequence, and returns the driver's affected-row count, which is 0 when
        // nothing matches.
        query = "UPDATE T07_NBS_RPDI SET  VALIDATE_IND=?" +
                " WHERE  REPORTKEY=?" +
                " AND CTIF_SEQNO = ?"
                 + " AND RPDI_SEQNO=?";

        logger.debug("正在UPDATE T07_NBS_RPDI:::" + query);
        PreparedStatement pstmt = null;
        try {
            pstmt = conn.prepareStatement(query);
            pstmt.setString(1, t07_nbs_rpdi.getValidate_ind());
            pstmt.setString(2, t07_nbs_rpdi.getReportkey());
            // A null sequence number is bound as SQL NULL, and "= NULL" is never true in SQL, so
            // such a call updates no rows and returns 0.
            setLongParam(pstmt, 3, t07_nbs_rpdi.getCtif_seqno());
            setLongParam(pstmt, 4, t07_nbs_rpdi.getRpdi_seqno());
            count = pstmt.executeUpdate();
            logger.debug("完成UPDATE T07_NBS_RPDI:::");
        } catch (SQLException sqle) {
            sqle.printStackTrace();
            throw sqle;
        } finally {
            if (pstmt != null) {
                pstmt.close();
            }
        }
        return count;
    }

    /**
     * Binds a nullable Long, writing a typed NUMERIC null instead of calling longValue() on null.
     */
    private static void setLongParam(PreparedStatement pstmt, int index, Long value) throws SQLException {
        if (value == null) {
            pstmt.setNull(index, Types.NUMERIC);
        } else {
            pstmt.setLong(index, value.longValue());
        }
    }
    /**
     * Loads every joined detail row for a batch of report keys in one query, with no VALIDATE_IND
     * filter. isGetFromMid switches all three tables to their T07_MID_ counterparts. Several text
     * columns are read under their own guard, so a failed read substitutes a marker value instead
     * of aborting the batch.
     */
    public ArrayList getT07_nbs_rpdiALLContentList(Connection conn, List reportkeyList, boolean isGetFromMid) throws
            SQLException {

        ArrayList List1 = new ArrayList();


        String T07_NBS_RPDI = "T07_NBS_RPDI";
        String T07_NBS_CTIF = "T07_NBS_CTIF";

        String T07_NBS_ATIF = "T07_NBS_ATIF";
        // Only table names are substituted into the SQL text; the report keys are always bound as
        // parameters.
        if(isGetFromMid) {
            T07_NBS_RPDI = "T07_MID_NBS_RPDI";
            T07_NBS_CTIF = "T07_MID_NBS_CTIF";
            T07_NBS_ATIF = "T07_MID_NBS_ATIF";
        }
        // Returning early avoids building "IN ()", which is not valid SQL.
        if(reportkeyList.isEmpty()){
            return List1;
        }
        // One placeholder per key, e.g. three keys give "?,?,?".
        String reportkeyStrings = "";
        for(int i=0;i < reportkeyList.size();i++){
            if(i == 0){
                reportkeyStrings = reportkeyStrings + "?";
            }else {
                reportkeyStrings = reportkeyStrings + ",?";
            }
        }
        String query = "";
        


          query = " SELECT A.REPORTKEY,A.RPDI_SEQNO,A.BKNM,A.BITP,A.BKID,A.BKNT,A.TSTM,A.TRCD,A.TICD,A.TSTP,A.TSCT,A.TSDR,A.CRSP,A.CRTP,A.CRAT,A.CFIN,A.CFCT,A.CFNC,A.CFRC,A.TCNM,A.TCIT,A.TCID,A.TCAT,"+              
        		"A.TCAC,B.CTIF_SEQNO,B.CTNM,B.CITP,B.CTID,C.CTAC,A.ATIF_SEQNO FROM " + T07_NBS_RPDI + " A,"+
                T07_NBS_CTIF + " B,"+T07_NBS_ATIF+" C WHERE A.REPORTKEY=B.REPORTKEY AND A.REPORTKEY=C.REPORTKEY AND "+
                "A.CTIF_SEQNO=C.CTIF_SEQNO AND A.CTIF_SEQNO=B.CTIF_SEQNO AND A.ATIF_SEQNO=C.ATIF_SEQNO AND "+
        " A.REPORTKEY  IN (" + reportkeyStrings + ")";

        // Rows come back grouped by report and then in transaction order within each report.
        query += " ORDER BY REPORTKEY,RPDI_SEQNO";
        
        logger.debug("正在查询:::" + query);

        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Holds the name of the column being read so that the fallback branch can log which column
        // failed.
        String colName = "";
        // 读取失败的字段以此值替换
        String replaceString = "@I";
        String stringValue = "";
        try {
           pstmt = conn.prepareStatement(query.toUpperCase());
           // Keys are bound in list order to the placeholders built above. Each element is cast to
           // String, so a non-String element throws ClassCastException.
           for (int i = 0; i < reportkeyList.size(); i++) {
               pstmt.setString(i + 1, (String) reportkeyList.get(i));
           }
         rs = pstmt.executeQuery();
          while (rs.next()) {
               T07_nbs_rpdi t07_nbs_rpdi_in = new T07_nbs_rpdi();
               t07_nbs_rpdi_in.setReportkey(rs.getString("REPORTKEY"));
               t07_nbs_rpdi_in.setRpdi_seqno(Long.valueOf(rs.getString(
                       "RPDI_SEQNO")));
               // Guarded read: any exception from this column is logged by column name and
               // replaced with replaceString after SQLExecute.localize. Unguarded columns such as
               // BITP still abort the whole call on failure.
               colName = "BKNM";
                try {
                    stringValue = rs.getString(colName); //金融机构名称
                } catch (Exception e) {
                    logger.info("colName:" + colName);
                    stringValue = replaceString;
                    stringValue = SQLExecute.localize(stringValue);
                }
               t07_nbs_rpdi_in.setBknm(stringValue);
               t07_nbs_rpdi_in.setBitp(rs.getString("BITP")); //金融机构类型

                colName = "BKID";
                try {
                    stringValue = rs.getString(colName); //金融机构代码
                } catch (Exception e) {
                    logger.info("colName:" + colName);
                    stringValue = replaceString;
                    stringValue = SQLExecute.localize(stringValue);
                }

               t07_nbs_rpdi_in.setBkid(stringValue);
               t07_nbs_rpdi_in.setBknt(rs.getString("BKNT")); //金融机构大中小型
               t07_nbs_rpdi_in.setTstm(rs.getDate("TSTM")); //交易时间
               t07_nbs_rpdi_in.setTrcd(rs.getString("TRCD")); //判定规则
               t07_nbs_rpdi_in.setTicd(rs.getString("TICD")); //交易渠道
               t07_nbs_rpdi_in.setTstp(rs.getString("TSTP")); //交易类型
               t07_nbs_rpdi_in.setTsct(rs.getString("TSCT")); //交易币种
               t07_nbs_rpdi_in.setTsdr(rs.getString("TSDR")); //交易摘要
                colName = "CRSP";
                try {
                    stringValue = rs.getString(colName); //收付标识
                } catch (Exception e) {
                    logger.info("colName:" + colName);
                    stringValue = replaceString;
                    stringValue = SQLExecute.localize(stringValue);
                }
               t07_nbs_rpdi_in.setCrsp(stringValue);
               t07_nbs_rpdi_in.setCrtp(rs.getString("CRTP")); //交易方式
               // getDouble returns 0.0 for SQL NULL, so here a missing amount becomes 0.0. The
               // other read methods throw on a missing amount instead.
               t07_nbs_rpdi_in.setCrat(new Double(rs.getDouble("CRAT"))); //交易金额
                colName = "CFIN";
                try {
                    stringValue = rs.getString(colName); //交易对手身份证号码
                } catch (Exception e) {
                    logger.info("colName:" + colName);
                    stringValue = replaceString;
                    stringValue = SQLExecute.localize(stringValue);
                }
               t07_nbs_rpdi_in.setCfin(stringValue);
               t07_nbs_rpdi_in.setCfct(rs.getString("CFCT")); //交易对手国籍或地区
                colName = "CFNC";
                try {
                    stringValue = rs.getString(colName); //交易对手职业或机构大类
                } catch (Exception e) {
                    logger.info("colName:" + colName);
                    stringValue = replaceString;
                    stringValue = SQLExecute.localize(stringValue);
                }
               t07_nbs_rpdi_in.setCfnc(stringValue);
               t07_nbs_rpdi_in.setCfrc(rs.getString("CFRC")); //交易对手注册地址
                colName = "TCNM";
                try {
                    stringValue = rs.getString(colName); //交易对手名称
                } catch (Exception e) {
                    logger.info("colName:" + colName);
                    stringValue = replaceString;
                    stringValue = SQLExecute.localize(stringValue);
                }
               t07_nbs_rpdi_in.setTcnm(stringValue);
               t07_nbs_rpdi_in.setTcit(rs.getString("TCIT")); //交易对手身份证件类型
                colName = "TCID";
                try {
                    stringValue = rs.getString(colName); //交易对手身份证件号码
                } catch (Exception e) {
                    logger.info("colName:" + colName);
                    stringValue = replaceString;
                    stringValue = SQLExecute.localize(stringValue);
                }
               t07_nbs_rpdi_in.setTcid(stringValue);
               t07_nbs_rpdi_in.setTcat(rs.getString("TCAT")); //交易对手账户类型
                colName = "TCAC";
                try {
                    stringValue = rs.getString(colName); //交易对手账号
                } catch (Exception e) {
                    logger.info("colName:" + colName);
                    stringValue = replaceString;
                    stringValue = SQLExecute.localize(stringValue);
                }
               t07_nbs_rpdi_in.setTcac(stringValue);
               // These two sequence numbers are still parsed from text, so a NULL here fails the
               // whole batch even though the neighbouring columns are guarded.
               t07_nbs_rpdi_in.setCtif_seqno(Long.valueOf(rs.getString("CTIF_SEQNO")));
               t07_nbs_rpdi_in.setAtif_seqno(Long.valueOf(rs.getString("ATIF_SEQNO")));
               t07_nbs_rpdi_in.setCtnm(rs.getString("CTNM")); //持卡人名称
               t07_nbs_rpdi_in.setCitp(rs.getString("CITP")); //持卡人身份证件类型
               t07_nbs_rpdi_in.setCtid(rs.getString("CTID")); //持卡人身份证件号码
                colName = "CTAC";
                        try {
                            stringValue = rs.getString(colName); //持卡人账号
                        } catch (Exception e) {
                            logger.info("colName:" + colName);
                            stringValue = replaceString;
                            stringValue = SQLExecute.localize(stringValue);
                        }
               t07_nbs_rpdi_in.setCtac(stringValue);
                List1.add(t07_nbs_rpdi_in);
            }
            logger.debug("完成查询:::");
        } finally {
            try {
                if (rs != null)
                    rs.close();
           if (pstmt != null)
                    pstmt.close();
            } catch (SQLException e) {
               e.printStackTrace();
            }
        }
       return List1;
    }
    

}
