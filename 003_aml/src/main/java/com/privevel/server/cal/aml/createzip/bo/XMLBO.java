/*
 * Builds date stamps, per-day counters and storage paths for the report files that are packed into
 * zip archives. The date helpers join DateUtils fields into compact stamps, and the path methods
 * append those stamps to directories read from configuration through XmlReader or SysConfig. The
 * counter methods look up a table name in the cached "reportKey" map and read one named row
 * through T07_pbc_sequenceDAO. When the row's stored day differs from the target day, they reset
 * it to "0000"; they then store a new value and return it padded to four digits. Callers get "-1"
 * when the row is missing and "-2" when storing fails.
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.properties.XmlReader;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.aml.createzip.dao.T07_pbc_sequenceDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_pbc_sequence;
import com.privevel.server.cal.aml.createzip.dto.T07_report;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class XMLBO {
	/**
	 * Integer.valueOf parses this as 0, so the first counter after a daily reset is 1 and is
	 * returned as "0001".
	 */
	private static final String pkgInitialValue ="0000"; //序列号初始值
	
	/*
	 * 方法说明： 设置时间号，时间号取自时间的年月日。
	 * 输入参数：时间
	 * 返回类型：String
	 */
	public String  getDateDisp(Date date) {
		
		// Joins year, month and day with no separator; both the zip and the xml path methods use
		// the result as the date directory name.
		String year  = DateUtils.getYear(date);
		String month = DateUtils.getMonth(date);
		String day   = DateUtils.getDay(date);
		String dateDisp = year+month+day;
		
		return dateDisp;
	}
	public String  getDateDisp3(Date date) {
		
		String year  = DateUtils.getYear(date);
		String month = DateUtils.getMonth(date);
		String day   = DateUtils.getDay(date);
		String Hour = DateUtils.getHour(date);
		// An hour of "00" is written as "tt" instead; any other hour passes through unchanged.
		if(Hour.equals("00")){
			Hour="tt";
		}
		String dateDisp = year+month+day+Hour;
		
		return dateDisp;
	}
	
	public String  getDateDisp1(Date date) {
		
		String year  = DateUtils.getYear(date);
		String month = DateUtils.getMonth(date);
		String day   = DateUtils.getDay(date);
		String Hour = DateUtils.getHour(date);
		String minute = DateUtils.getMinute(date);
		String Second = DateUtils.getSecond(date);
		// Hour, minute and second are each replaced by "tt" separately when they equal "00", so
		// hour "10", minute "00" and second "05" end the stamp with "10tt05".
		if(Hour.equals("00")){
			Hour="tt";
		}
		if(minute.equals("00")){
			minute="tt";
		}
		if(Second.equals("00")){
			Second="tt";
		}
		
		String dateDisp = year+month+day+Hour+minute+Second;
		
		return dateDisp;
	}
	public String  getDateDisp2(Date date) {
		
		// Unlike getDateDisp1, this keeps "00" fields as they are; getTempStorepath uses it, so
		// the temporary directory name includes the seconds.
		String year  = DateUtils.getYear(date);
		String month = DateUtils.getMonth(date);
		String day   = DateUtils.getDay(date);
		String Hour = DateUtils.getHour(date);
		String minute = DateUtils.getMinute(date);
		String second = DateUtils.getSecond(date);
		
		String dateDisp = year+month+day+Hour+minute+second;
		
		return dateDisp;
	}
	/*
	 * 方法说明： 取“包类型+报文类型+计数器+序列号”的数据库序列号，包含处理年月日检索功能。
	 * 输入参数：DB连接，发送日期，包类型，报文类型，系统编号
	 * 返回类型：String
	 */
	public String getNextSeq(Connection conn,Date senddate_dt,String Packet_type_cd,String Report_type_cd,String reportkey_rh) throws Exception {
		String SeqString ="0";                                  //当前序列号
		String nextSeqString = "1";         													//下一个序列号
		int nextSeq = 0;              												//下一个序列号
		String Seqname = Packet_type_cd+Report_type_cd+"PacketSeq";	//序列名称
		
		// Four negative packet codes pick shared counter names and ignore the report type; any
		// other code builds a name such as packet "A" plus report "B" giving "ABPacketSeq".
		if(Packet_type_cd.equals("-1")){
			Seqname = "packetSeq";
		}else if( Packet_type_cd.equals("-2") ){
			Seqname = "messageSeq";
			System.out.println("getNextMessageSeq:");
		}else if( Packet_type_cd.equals("-3") ){
			Seqname = "reportSeq";
		}else if( Packet_type_cd.equals("-4") ){
			Seqname = "receiptSeq";
		}
		T07_pbc_sequenceDAO t07_pbc_sequenceDAO = new T07_pbc_sequenceDAO();
		ArrayList List = new ArrayList();
		CatchManager cm = CatchManager.getInstance();
		
 		// The cached "reportKey" map turns the system key into the table that holds the counter
 		// rows; the same table name goes to every DAO call below.
 		HashMap ReportKeyMap = cm.getMapFromCache("reportKey");
		String tablename = (String)ReportKeyMap.get(reportkey_rh);

		List= t07_pbc_sequenceDAO.getT07_pbc_sequenceDisp(conn,Seqname,tablename);
		T07_pbc_sequence t07_pbc_sequence = new T07_pbc_sequence();
		
		// Only the first matching row is used; when the query returns nothing, the freshly built
		// empty object is checked instead.
		if(List.size()>0){
			t07_pbc_sequence = (T07_pbc_sequence)List.get(0);
		}
		
		// A row with an empty name counts as a missing counter, and the method returns "-1"
		// without writing to the database.
		if(t07_pbc_sequence.getSequensename().equals("")){
			System.out.println("数据库中没有此序列号，请确保数据库中有此序列号！");
			
			return "-1";
		}else{
			
			Date sequenceDate = t07_pbc_sequence.getSequensedate();
			// Compares the year, month and day of the stored date with the send date. When any of
			// them differ, the counter is reset to "0000" and saved before incrementing, so each
			// new day starts again at 1.
			if((sequenceDate.getYear()!=senddate_dt.getYear())||(sequenceDate.getMonth()!=senddate_dt.getMonth())||(sequenceDate.getDate()!=senddate_dt.getDate())){
				t07_pbc_sequence.setSequensedate(senddate_dt);
				t07_pbc_sequence.setSequensevalue(pkgInitialValue);
				t07_pbc_sequenceDAO.modifyT07_pbc_sequence(conn,t07_pbc_sequence,tablename);
			}
			SeqString = t07_pbc_sequence.getSequensevalue();
			// A stored "0041" parses to 41, so "42" is saved unpadded and "0042" is returned after
			// padding.
			nextSeq = Integer.valueOf(SeqString).intValue()+1;
			t07_pbc_sequence.setSequensevalue(nextSeq+"");                   //修改序列的当前号码
			t07_pbc_sequence.setSequensedate(senddate_dt);
			int row = t07_pbc_sequenceDAO.modifyT07_pbc_sequence(conn,t07_pbc_sequence,tablename); //更新数据库中的备份序列号
			// A zero update count yields "-2" even when the counter was already reset and saved
			// above.
			if(row==0){
				
				System.out.println("序列号更新数据库失败！");
				return "-2";
			}else{
				nextSeqString = new Integer(nextSeq).toString();
			}
		}
		String newNextSeq = "";
		//序列号如果不足四位，则在序列号前补充“0”
		for(int m = 0 ; m < 4-nextSeqString.length() ; m ++){
			newNextSeq=newNextSeq+"0";
		}
		//补零后拼接序列号
		newNextSeq=newNextSeq+nextSeqString;
		
		return newNextSeq;
	}
	
	/*
	 * 方法说明： 取“包类型+报文类型+计数器+序列号”的数据库序列号，包含处理每天检索功能。
	 * 输入参数：DB连接，统计日期，包类型，报文类型，系统编号
	 * 返回类型：String
	 */
	public String getNextSeq(Connection conn,String statisticdate,String Packet_type_cd,String Report_type_cd,String reportkey_rh) {
		String SeqString ="0";                                  //当前序列号
		String nextSeqString = "1";         													//下一个序列号
		int nextSeq = 0;              												//下一个序列号
		String Seqname = Packet_type_cd+Report_type_cd+"PacketSeq";	//序列名称
		
		if(Packet_type_cd.equals("-1")){
			Seqname = "packetSeq";
		}else if( Packet_type_cd.equals("-2") ){
			Seqname = "messageSeq";
			System.out.println("getNextMessageSeq:");
		}else if( Packet_type_cd.equals("-3") ){
			Seqname = "reportSeq";
		}else if( Packet_type_cd.equals("-4") ){
			Seqname = "receiptSeq";
		}
		T07_pbc_sequenceDAO t07_pbc_sequenceDAO = new T07_pbc_sequenceDAO();
		try {
			
			CatchManager cm = CatchManager.getInstance();
			
	 		HashMap ReportKeyMap = cm.getMapFromCache("reportKey");
			String tablename = (String)ReportKeyMap.get(reportkey_rh);
			
			ArrayList List = new ArrayList();
			List= t07_pbc_sequenceDAO.getT07_pbc_sequenceDisp(conn,Seqname,tablename);
			T07_pbc_sequence t07_pbc_sequence = new T07_pbc_sequence();
			
			if(List.size()>0){
				t07_pbc_sequence = (T07_pbc_sequence)List.get(0);
			}
			
			if(t07_pbc_sequence.getSequensename().equals("")){
				System.out.println("数据库中没有此序列号，请确保数据库中有此序列号！");
				
				return "-1";
			}else{
				
				Date sequenceDate = t07_pbc_sequence.getSequensedate();
				// The target day is the current date-time. When its short string form equals
				// statisticdate, it is first passed to getDateChangeTime with "d" and 1, and the
				// shifted value is both compared and stored.
				Date today = DateUtils.getCurrDateTime();
				String time = DateUtils.dateToStringShort(today);
				if(time.equals(statisticdate)){
					DateUtils du = new DateUtils();
					today = du.getDateChangeTime(today,"d",1);	
				}
				
				if((sequenceDate.getYear()!=today.getYear())||(sequenceDate.getMonth()!=today.getMonth())||(sequenceDate.getDate()!=today.getDate())){
					t07_pbc_sequence.setSequensedate(today);
					t07_pbc_sequence.setSequensevalue(pkgInitialValue);
					t07_pbc_sequenceDAO.modifyT07_pbc_sequence(conn,t07_pbc_sequence,tablename);
				}
				SeqString = t07_pbc_sequence.getSequensevalue();
				nextSeq = Integer.valueOf(SeqString).intValue()+1;
				t07_pbc_sequence.setSequensevalue(nextSeq+"");                   //修改序列的当前号码
				t07_pbc_sequence.setSequensedate(today);
				int row = t07_pbc_sequenceDAO.modifyT07_pbc_sequence(conn,t07_pbc_sequence,tablename); //更新数据库中的备份序列号
				if(row==0){
					
					System.out.println("序列号更新数据库失败！");
					return "-2";
				}else{
					nextSeqString = new Integer(nextSeq).toString();
				}
			}
		}catch(Exception e){
			// Exceptions are printed and "-2" is returned, as for a failed update.
			e.printStackTrace();
			return "-2";
		}
		String newNextSeq = "";
		//序列号如果不足四位，则在序列号前补充“0”
		for(int m = 0 ; m < 4-nextSeqString.length() ; m ++){
			newNextSeq=newNextSeq+"0";
		}
		//补零后拼接序列号
		newNextSeq=newNextSeq+nextSeqString;
		
		return newNextSeq;
	}
	
	/*
	 * 方法说明： 取“包类型+报文类型+计数器+序列号”的数据库当前序列号，包含处理每天检索功能。
	 * 输入参数：DB连接，统计日期，包类型，报文类型，系统编号
	 * 返回类型：String
	 */
	public String getNextMsgSeq(Connection conn,String statisticdate,String Packet_type_cd,String Report_type_cd,String reportkey_rh) {
		String SeqString ="0";                                  //当前序列号
		String Seqname = Packet_type_cd+Report_type_cd+"PacketSeq";	//序列名称
		
		if(Packet_type_cd.equals("-1")){
			Seqname = "packetSeq";
		}else if( Packet_type_cd.equals("-2") ){
			Seqname = "messageSeq";
			System.out.println("getNextMessageSeq:");
		}else if( Packet_type_cd.equals("-3") ){
			Seqname = "reportSeq";
		}else if( Packet_type_cd.equals("-4") ){
			Seqname = "receiptSeq";
		}
		T07_pbc_sequenceDAO t07_pbc_sequenceDAO = new T07_pbc_sequenceDAO();
		try {
			
			CatchManager cm = CatchManager.getInstance();
			
	 		HashMap ReportKeyMap = cm.getMapFromCache("reportKey");
			String tablename = (String)ReportKeyMap.get(reportkey_rh);
			
			ArrayList List = new ArrayList();
			List= t07_pbc_sequenceDAO.getT07_pbc_sequenceDisp(conn,Seqname,tablename);
			T07_pbc_sequence t07_pbc_sequence = new T07_pbc_sequence();
			
			if(List.size()>0){
				t07_pbc_sequence = (T07_pbc_sequence)List.get(0);
			}
			
			if(t07_pbc_sequence.getSequensename().equals("")){
				System.out.println("数据库中没有此序列号，请确保数据库中有此序列号！");
				
				return "-1";
			}else{
				
				Date sequenceDate = t07_pbc_sequence.getSequensedate();
				Date today = DateUtils.getCurrDateTime();
				String time = DateUtils.dateToStringShort(today);
				if(time.equals(statisticdate)){
					DateUtils du = new DateUtils();
					today = du.getDateChangeTime(today,"d",1);	
				}
				
				if((sequenceDate.getYear()!=today.getYear())||(sequenceDate.getMonth()!=today.getMonth())||(sequenceDate.getDate()!=today.getDate())){
					t07_pbc_sequence.setSequensedate(today);
					t07_pbc_sequence.setSequensevalue(pkgInitialValue);
					//更新数据库中的备份序列号
					t07_pbc_sequenceDAO.modifyT07_pbc_sequence(conn,t07_pbc_sequence,tablename); 
				}
				// The value is read before rollbackSeq runs, so a stored "8" is returned as "0008"
				// while "7" is written back.
				SeqString = t07_pbc_sequence.getSequensevalue();
				//只取当前序列号，不做递增操作
				
				rollbackSeq( conn , t07_pbc_sequence.getSequensename() ,tablename);
				
			}
		}catch(Exception e){
			e.printStackTrace();
			return "-2";
		}
		String thistSeq="";
		//序列号如果不足四位，则在序列号前补充“0”
		for(int m = 0 ; m < 4-SeqString.length() ; m ++){
			thistSeq=thistSeq+"0";
		}
		//补零后拼接序列号
		thistSeq=thistSeq+SeqString;
		
		return thistSeq;
	}
	
	/**
	 * Reads the named counter, subtracts one and saves the result as an unpadded string. It
	 * returns false for a missing row, a zero update count or any exception, and true otherwise.
	 */
	public boolean rollbackSeq(Connection conn , String seqName , String tablename){
		
		T07_pbc_sequenceDAO t07_pbc_sequenceDAO = new T07_pbc_sequenceDAO();
		T07_pbc_sequence    t07_pbc_sequence    = new T07_pbc_sequence();
		try{
			ArrayList List = t07_pbc_sequenceDAO.getT07_pbc_sequenceDisp(conn,seqName,tablename);
			
			if(List.size()>0){
				t07_pbc_sequence = (T07_pbc_sequence)List.get(0);
			}
			
			if(t07_pbc_sequence.getSequensename().equals("")){
				System.out.println("数据库中没有此序列号，请确保数据库中有此序列号！");
				
				return false;
			}else{
				String seqno = t07_pbc_sequence.getSequensevalue();
				// Integer.valueOf accepts leading zeros, so "0010" becomes "9".
				seqno =(Integer.valueOf(seqno).intValue()-1)+"";
				t07_pbc_sequence.setSequensevalue(seqno);
				
				int row = t07_pbc_sequenceDAO.modifyT07_pbc_sequence(conn,t07_pbc_sequence,tablename); //更新数据库中的备份序列号
				if(row==0){
					
					System.out.println("序列号更新数据库失败！");
					return false;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}

		// This line is reached only when the decrement was stored.
		return true;
	}
	/*
	 * 方法说明： 取zip文件的存储路径，存储路径到日期层目录。
	 * 输入参数：
	 * 返回类型：String
	 */
	public String getZipStorepath(){
		// Reads the base directory from XmlReader under business_config and stamps it with the
		// current date. The overload below reads SysConfig instead and uses the given send date;
		// both end with a slash after the date.
		String storepath ="";
		XmlReader xmlReader = new XmlReader();
		storepath = xmlReader.getProperty("business_config.reportXML.zipStorepath");
		
		Date date = DateUtils.getCurrDateTime();
		
		String reportDate = getDateDisp(date);	
		
		storepath = storepath + reportDate+ "/" ;
		
		return storepath;
	}
	/*
	 * 方法说明： 调整路径
	 * 输入参数：senddate_dt
	 * 返回类型：String
	 */
	public String getZipStorepath(Date senddate_dt){
		String storepath ="";

		storepath = SysConfig.getProperty("reportXML.zipStorepath");
		
		String reportDate = getDateDisp(senddate_dt);	
		
		storepath = storepath + reportDate+ "/" ;
		
		return storepath;
	}
	/*
	 * 方法说明： 取xml文件的存储路径，存储路径到日期层目录，并包含报文类型目录。
	 * 输入参数：t07_report 报文信息
	 * 返回类型：String
	 */
	public String getXmlStorepath(T07_report t07_report){
	// 获取XML文件存放的路径
	String storepath ="";
	XmlReader xmlReader = new XmlReader();
	storepath = xmlReader.getProperty("business_config.reportXML.storepath");
	
	Date date = DateUtils.getCurrDateTime();
	
	String reportDate = getDateDisp(date);	
	String lastpath="";
	
	// Message type and interface key are added as two more directory levels only when both are
	// non-empty, so type "X" and key "Y" give base + date + "/X/Y/". Otherwise the path stops at
	// the date.
	if(!t07_report.getPbc_msg_type_cd().equals("")&&!t07_report.getInterfacekey().equals("")){
		lastpath=t07_report.getPbc_msg_type_cd()+"/"+t07_report.getInterfacekey()+"/";
	}
	
	storepath = storepath + reportDate + "/"+lastpath;
	
	return storepath;
}
	/*
	 * 方法说明： 调整路径
	 * 输入参数：senddate_dt
	 * 返回类型：String
	 */
	public String getXmlStorepath(Date senddate_dt){
		String storepath ="";

		storepath = SysConfig.getProperty("reportXML.storepath");
		
		String reportDate = getDateDisp(senddate_dt);	
		
		storepath = storepath + reportDate+ "/" ;
		
		return storepath;
	}
	/*
	 * 方法说明： 取xml文件的临时存储路径，存储路径到时间层目录。
	 * 输入参数：
	 * 返回类型：String
	 */
	public String getTempStorepath(){
// 获取XML文件临时存放的路径
		String storepath ="";
		XmlReader xmlReader = new XmlReader();
		storepath = xmlReader.getProperty("business_config.reportXML.tempStorepath");
		
		Date date = DateUtils.getCurrDateTime();
		
		// Uses the full date-time stamp, so calls within the same second share a temporary
		// directory and calls in different seconds get different ones.
		String reportDate = getDateDisp2(date);	
		
		storepath = storepath + reportDate + "/";
		
		System.out.println("storepath:"+storepath);
		
		
		return storepath;
	}
	/*
	 * 方法说明： 调整路径
	 * 输入参数：senddate_dt
	 * 返回类型：String
	 */
	public String getTempStorepath(Date senddate_dt){
		String storepath ="";

		storepath = SysConfig.getProperty("reportXML.tempStorepath");
		
		String reportDate = getDateDisp2(senddate_dt);	
		
		storepath = storepath + reportDate+ "/" ;
		
		return storepath;
	}
	
	/**
	 * Defaults to the business section, so getProperty("reportXML.storepath") reads
	 * "business_config.reportXML.storepath".
	 */
	public String getProperty(String propertyString){
		return getProperty("B",propertyString);
	}
	
	public String getProperty(String type , String propertyString){
		XmlReader xmlReader = new XmlReader();
		String keyString = "system_config";
		// Only "B", in either case, selects business_config; every other type, including an empty
		// one, reads from system_config.
		if(type.equalsIgnoreCase("B")){
			keyString = "business_config";
		}
		keyString=keyString+"."+propertyString;
		
		return xmlReader.getProperty(keyString);
	}
	public String getRepOrgCd(){
		XmlReader xmlReader = new XmlReader();
		
		String repOrgCd = xmlReader.getProperty("business_config.reportOrgan.reportOrgankey");
		
		return repOrgCd;
	}
	
	public Date getSPSend_dt(){
		XmlReader xmlReader = new XmlReader();
		
		// The configured day offset goes through StringUtils.null2int and is then passed to
		// getDateChangeTime with "d" on the string form of the current date-time. The result is
		// parsed back into a Date.
		String sPSend_dt_addnum = xmlReader.getProperty("business_config.reportXML.sPSend_dt_addnum");
		
		DateUtils du = new DateUtils();
		
		Date send_dt = DateUtils.getCurrDateTime();
		String send_dt_ch=du.dateToString(send_dt);
		send_dt_ch = du.getDateChangeTime(send_dt_ch,"d",StringUtils.null2int(sPSend_dt_addnum));
		send_dt = du.stringToDate(send_dt_ch);
		
		return send_dt;
	}
	public Date getRepeatInvalidDate(Date intdate) {
		XmlReader xmlReader = new XmlReader();
		Date outdate = new Date();
		
		String invaliddateNum = xmlReader.getProperty("business_config.reportXML.invaliddateNum");
		// Works in whole seconds: the input milliseconds are divided by 1000, 86400 seconds are
		// added per configured day, and the sum is multiplied back by 1000. With a setting of 3
		// the result is 259200 seconds later, and any milliseconds of the input are dropped.
		// Integer.parseInt throws NumberFormatException when the setting is not a number.
		long myTime = (intdate.getTime() / 1000) + ((60 * 60 * 24) * Integer.parseInt(invaliddateNum)); 
		outdate.setTime(myTime*1000); 
		return outdate;
	}
	
	public static void main( String[] args ) { 
		
		
 
	}
}
