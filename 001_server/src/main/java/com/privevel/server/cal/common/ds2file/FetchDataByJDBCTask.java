/*
 * Pulls data over JDBC and writes it as delimited text files. The constructor picks the
 * database-dialect helper from the cached database-type dictionary. getData opens its own
 * connection from the datasource's get method, replaces date markers in the configured query with
 * a dialect date expression, and hands the SQL to execSql. execSql counts the rows, splits them
 * into pages of the configured size and has extData2txt write every page to one file. The
 * connection passed to run is not used here; the task's own connection is closed when getData
 * ends.
 */
package com.privevel.server.cal.common.ds2file;

import com.privevel.common.LogUtils;
import com.privevel.common.database.SQLExecute;
import com.privevel.common.database.dbfunc.DBfunc;
import com.privevel.common.database.dbfunc.DBfuncFactory;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.util.FileUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.dto.T00_dict_dbtype;
import com.privevel.server.dto.T18_ods_fetch;
import com.privevel.server.dto.T18_task_fact;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * jdbc方式取数据，并生成数据文件
 *
 */
public class FetchDataByJDBCTask extends BaseFetchTask {

	private static Logger logger = LogUtils.getLogger(FetchDataByJDBCTask.class
			.getName());

	/**
	 * Dialect helper for the datasource's database type, used for date expressions, row counts and
	 * page SQL.
	 */
	private DBfunc func=null;
	private T18_ods_fetch t18_ods_fetch=new T18_ods_fetch();

	
	public FetchDataByJDBCTask(T18_task_fact taskFact) {
		super(taskFact);
		CatchManager cm = CatchManager.getInstance();
		// The dictionary is keyed by the datasource's dbtype and gives the dialect name that
		// DBfuncFactory resolves; a type missing from the cache makes the constructor fail on a
		// null entry.
		HashMap t00_dict_dbtypeMap = cm
				.getMapFromCache("T00_DICT_DBTYPE");
		T00_dict_dbtype t00_dict_dbtype = (T00_dict_dbtype) t00_dict_dbtypeMap
				.get(t18_datasource.getDbtype());
		this.func = DBfuncFactory.getDBInstance(t00_dict_dbtype.getDiscname());
		this.t18_ods_fetch=taskFact.getT18_ods_fetch();
	}

	/**
	 * 主处理函数
	 * @return 状态：true－数据文件生成成功    false－数据文件生成失败
	 */
	public boolean getData() throws Exception {
		boolean isSucc = false;
		// Opened before the try, so a failed connection is thrown straight out and the finally
		// block never sees a null connection.
		Connection conn = getConnection(this.t18_datasource.getGetmethod());
				
		try {

			String sql = t18_ods_fetch.getFetchsql();

			String statisticdate = t18_task_fact.getStatisticdate();
			String granularity = "";
			sql = getSqlByPara(sql, this.t18_datasource.getDbtype(),
					statisticdate, granularity);
			logger.info("抽取sql为:" + sql);
			
			isSucc = execSql(conn, sql);
		} catch (Exception e) {
			logger.debug(t18_task_fact.getTasktype()+ "任务出现异常：在getData()方法中");
			throw e;
		} finally {
			try {
				conn.close();
			} catch (Exception e) {
			}
		}
		return isSucc;
	}

	private String getSqlByPara(String sql, String dbtype, String statisticdate,
			String granularity) throws Exception {
		// Matches a marker such as @date@ or @ statisticdate @, in any letter case, with spaces
		// allowed inside the at signs.
		String regEx = "@\\s*((date)|(statisticdate)){1}\\s*@";
		rplDate(dbtype, statisticdate);
		String returnSql = "";
		Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
		Matcher matcher = p.matcher(sql);
		StringBuffer sb = new StringBuffer();
		// Each marker is swapped for the dialect's date expression, e.g. "where d = @date@"
		// becomes "where d = " followed by what vch2dt builds from the statistic date and the
		// pattern yyyy-mm-dd.
		while (matcher.find()) {
			String s = matcher.group();
			String reStr = doreplacePara(s, dbtype, statisticdate, granularity);
			
			matcher.appendReplacement(sb, reStr);
		}
		matcher.appendTail(sb);
		returnSql = sb.toString();
		return returnSql;
	}


	/**
	 * 将抽取数据日期转换为数据库的日期表达式
	 * @param dbtype 数据库类型
	 * @param statisticdate 抽取数据日期
	 * @return 日期表达式
	 */
	private String rplDate(String dbtype, String statisticdate)throws Exception {
		String str = "";		
		str=func.vch2dt(statisticdate, "yyyy-mm-dd");		
		return str;
	}

	/**
	 * 替换sql中的统计日期及周期参数
	 * @param s
	 * @param dbtype
	 * @param statisticdate
	 * @param granularity
	 * @return
	 * @throws Exception
	 */
	private String doreplacePara(String s, String dbtype,
			String statisticdate, String granularity) throws Exception {
		
		String returnStr = "";
		
		String regEx_statisticdate = "@\\s*((date)|(statisticdate))\\s*@";  
		String regEx_granularity = "@\\s*granularity\\s*@";		
			
		// A marker that matches neither pattern is replaced by an empty string.
		if (isRegex(s, regEx_statisticdate)) {
		    returnStr = rplDate(dbtype, statisticdate);
		}   else if (isRegex(s, regEx_granularity)){
			returnStr = "'"+granularity+"'";
		}
		return returnStr;
	} 

	/**
	 * Returns true when the pattern occurs anywhere in s, ignoring case; a pattern that fails to
	 * compile is printed and counts as no match.
	 */
	private static boolean isRegex(String s, String regEx) {
		try {
			Pattern p = Pattern.compile(regEx, Pattern.CASE_INSENSITIVE);
			Matcher m = p.matcher(s);
			return m.find();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 执行sql 
	 * @param conn 数据库连接
	 * @param sql sql语句
	 * @return 生成数据文件是否成功
	 */
	private boolean execSql(Connection conn, String sql) throws Exception {
		int total = 0;
		int intPage = 0;
		int beginRow = 0;
		int endRow = 0;
		int totalPage = 0;
		int startNum = 0;
		int intPageSize = new Integer(this.t18_datasource.getTotalcount()).intValue();
		
		boolean isSucc = false;
		try {			
			startNum = getStartNum(conn,sql);
			total = this.func.getTotal(conn, sql);
			// Example: 2500 rows with pages of 1000 give ceil(2.5) = 3 pages. With 0 rows
			// totalPage is 0, yet page 1 still runs once because the exit check comes after each
			// page.
			totalPage = (int) Math.ceil((double) total / intPageSize);
			logger.info("抽取的起始行(最小记录或最小rowid)startNum="+startNum+",总记录数或总rowid数为total="+total+"!");
			while (true) {
				intPage++;
				// SQLExecute computes each page's row bounds from the total, page size, page
				// number and start number, and the dialect wraps the query to that range.
				beginRow = SQLExecute.getBeginRow(total, intPageSize, intPage,
						startNum);
				endRow = SQLExecute.getEndRow(total, intPageSize, intPage,
						startNum);
				String execsql = this.func.getPageSQL(sql, beginRow, endRow);
				// The later pages append to the file the first page wrote, but only the last
				// page's result is returned.
				isSucc = extData2txt(conn, execsql, intPage > 1);
				
				if (intPage >= totalPage) {
					break;
				}				
			}
			return isSucc;
		} catch (Exception e) {
			logger.debug(this.t18_task_fact.getTasktype()+ "任务执行出现异常，在：execSql()方法中");
			// Rethrown after logging, so getData still closes the connection and the failure
			// reaches run's caller.
			throw e;
		}		
	}

		
	
	/**
	 * 获取起始行号，INFORMIX库按查询结果取值，其它库为1
	 * 
	 * @param conn
	 *            数据库连接
	 * @param query
	 *            查询语句
	 * @return 起始行号
	 */
	private int getStartNum(Connection conn,
			String query) throws Exception {
		// Looks the dialect up again rather than using the field, keyed the same way as in the
		// constructor.
		CatchManager cm = CatchManager.getInstance();
		HashMap t00_dict_dbtypeMap = cm
				.getMapFromCache("T00_DICT_DBTYPE");
		T00_dict_dbtype t00_dict_dbtype = (T00_dict_dbtype) t00_dict_dbtypeMap
				.get(t18_datasource.getDbtype());
		DBfunc func = DBfuncFactory.getDBInstance(t00_dict_dbtype.getDiscname());
		int totalCount = 0;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// Only INFORMIX reads a start number from the database: the first column of the first row
		// of the dialect's start-number query, or 0 if that query returns no rows. Every other
		// type starts at 1.
		if (t00_dict_dbtype.getDiscname().toUpperCase().equals("INFORMIX")) {

			query = func.getStartNumSql(query);

			try {
				pstmt = conn.prepareStatement(query);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					totalCount = rs.getInt(1);
					break;
				}
				return totalCount;
			} catch (SQLException e) {
				e.printStackTrace();
				throw e;
			} finally {
				try {
					if (rs != null)
						rs.close();
					if (pstmt != null)
						pstmt.close();
				} catch (Exception e) {
				}
			}

		}
		return 1;
	}	
	

	/**
	 * 写数据到文件中
	 * @param conn 数据库连接
	 * @param query sql语句
	 * @return 生成数据文件是否成功
	 */
	private boolean extData2txt(Connection conn, String query, boolean append) throws Exception {
		boolean isSucc = false;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		// The whole page is buffered in memory and written at once.
		StringBuffer strBuffer = new StringBuffer();
		FileUtils fu = new FileUtils();

		try {
			pstmt = conn.prepareStatement(query);
			rs = pstmt.executeQuery();
			ResultSetMetaData rsMeta = rs.getMetaData();
			int colCount = rsMeta.getColumnCount();
			
					while (rs.next()) {
						// Each row becomes one line of column values joined by the task's
						// separator character and ended by a newline.
						String str = "";
						for (int i = 1; i < colCount; i++) {
							if (i < colCount - 1) {
								str += StringUtils.null2String(rs.getString(i))
										+ t18_ods_fetch.getSepchar();
							} else {
								str += StringUtils.null2String(rs.getString(i));
							}
						}
						strBuffer.append(str + "\n");
					}
					String fetchdt=this.t18_task_fact.getStatisticdate();
					String workpath=t18_datasource.getWorkpath();//在规划库中配置的工作目录
					if (!workpath.endsWith("/")){
						workpath+="/";
					}
					String localpath=workpath+fetchdt+"_"+t18_datasource.getDskey();//当前任务运行的本地工作目录
					File dirFile = new File(localpath);
					if (!dirFile.exists()){
						logger.debug("创建目录:"+localpath);
				        dirFile.mkdirs();
					}
					String datasuffix="."+t18_datasource.getDb2filetype();
					// The first page replaces the file of an earlier run for the same date, the later
					// pages are appended. The name is the upper-cased business key plus "." and the
					// file type.
					isSucc = append ? fu.contentAppendToFile(localpath, this.t18_task_fact.getBusinesskey().toUpperCase()+datasuffix, strBuffer.toString())
							: FileUtils.writeFile(localpath, this.t18_task_fact.getBusinesskey().toUpperCase()+datasuffix, strBuffer.toString());
					
					return isSucc;			

		} catch (SQLException e) {
			logger.debug(this.t18_task_fact.getTasktype()+ "任务执行出现异常，在方法：extData2txt()中");

			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (rs != null)
					rs.close();
				if (pstmt != null)
					pstmt.close();
			} catch (Exception e) {
			}
		}
	}
	
	
	private boolean wrtFile(StringBuffer strBuffer,String filepath)throws Exception{
		boolean bool = false;
		FileUtils fu = new FileUtils();
		try {
			fu.contentAppendToFile(this.t18_datasource.getDspath(), this.t18_task_fact.getBusinesskey().toUpperCase(), strBuffer.toString());
		} catch (Exception e) {
			throw e;
		}
		
		return bool;
	}

	/**
	 * Builds a connection from a "driver||url||user||password" string: the driver class is loaded
	 * by name, and user and password go in as connection properties. Any non-SQL failure, such as
	 * an unknown driver class or fewer than four parts, is rethrown wrapped in an SQLException.
	 */
	private static Connection getConnection(String driverUrl) throws SQLException{
		Connection conn = null;
		String[] urlArray=driverUrl.split("\\|\\|");
		try {
			String DBDriver = urlArray[0];//驱动程序字符串
			String DBUrl = urlArray[1];//访问数据库字符串
			String DBUser = urlArray[2];//用户名及口令
			String DBPassword = urlArray[3];
			Class.forName(DBDriver);
			Properties myprop = new Properties();
			myprop.setProperty("user", DBUser);
			myprop.setProperty("password", DBPassword);
			conn = DriverManager.getConnection(DBUrl, myprop);

		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			throw new SQLException(e.toString(), e);
		}
		return conn;
	}
}
