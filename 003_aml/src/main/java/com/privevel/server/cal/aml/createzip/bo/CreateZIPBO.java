/*
 * Builds report data packets. For a list of report keys it writes one XML file per report, plus an
 * optional zipped attachment bundle, stages them in a temp directory under the configured
 * "data.import" root, and zips them into a packet. It records message, packet and report-status
 * rows through the DAOs on the caller's connection. createZip loads report content via ReportBO
 * and writes with CreateNBH/CreateNBS, while createZipR rebuilds files for earlier messages using
 * a writer class named in XML config. An oversize packet gives back its sequence, deletes its
 * saved message rows and recurses on two halves of the key list.
 */
package com.privevel.server.cal.aml.createzip.bo;

import com.privevel.common.LogUtils;
import com.privevel.common.database.sequence.SeqGenerator;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.properties.XmlReader;
import com.privevel.common.util.DateUtils;
import com.privevel.common.util.FileUtils;
import com.privevel.common.util.ZipUtils;
import com.privevel.server.cal.aml.createzip.dao.T07_msgDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_nbs_attachDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_packetDAO;
import com.privevel.server.cal.aml.createzip.dao.T07_reportDAO;
import com.privevel.server.cal.aml.createzip.dto.T07_msg;
import com.privevel.server.cal.aml.createzip.dto.T07_nbh_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_attach;
import com.privevel.server.cal.aml.createzip.dto.T07_nbs_rbif;
import com.privevel.server.cal.aml.createzip.dto.T07_packet;
import com.privevel.server.cal.aml.createzip.dto.T07_report;

import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps no state besides the static logger; getNextSeq, rollbackSeq, isSizeExceed and the path and
 * file-name builders come from CreateXMLBO or its ancestors, so every call works only on its
 * arguments, locals and the database.
 */
public class CreateZIPBO extends CreateXMLBO {
	//日志记录
	private static Logger logger =LogUtils.getLogger(CreateZIPBO.class
			.getName());

	/**
	 * 按照索引判断是否可以生成数据包
	 * @param conn
	 * @param senddate_dt
	 * @param reportkeyList
	 * @param packetType
	 * @param reportType
	 * @param tranRepType
	 * @return
	 * @throws Exception
	 */
	public String createZip(Connection conn,Date senddate_dt,List reportkeyList,String packetType,String reportType,String tranRepType,boolean isAttach,boolean isGetFromMid,String reportorgankey) throws Exception{
		//判断是否有报告可进行生成
		if(reportkeyList!=null&&reportkeyList.size()>0){
			// On a normal return this holds the final packet path, or "0"/"-3" when the packet was
			// split; every other code is set just before a throw that the catch rethrows, so
			// callers see the exception rather than that code.
			String result = "0";//声明返回结果
			String tempStorepath = "";//临时路径
			ZipUtils zipUtils = new ZipUtils(); //压缩类
			FileUtils fileUtils = new FileUtils(); //文件操作
			Date nowdate = DateUtils.getCurrDateTime();//执行时间
			
			T07_reportDAO t07_reportDAO = new T07_reportDAO();
			T07_msgDAO t07_msgDAO = new T07_msgDAO();

			
			T07_msg t07_msg = new T07_msg();
			ArrayList t07_msgList = new ArrayList();
			ArrayList reportkeyErrorList = new ArrayList();
			CatchManager cm = CatchManager.getInstance();
			// Cached map keyed by report-organ key; its value for this organ is what rollbackSeq
			// is given when an oversize packet returns its sequence.
			HashMap ReportKeyMap = (HashMap)cm.getMapFromCache("reportKey");

			
			try{
				
				//获取数据包的序列号
				String packetSeq = getNextSeq(conn,senddate_dt,"N",tranRepType,reportorgankey);				
				// getNextSeq marks failure with a leading '-', and without a sequence the packet
				// key and file names cannot be built, so the method stops with -6 before any file
				// is written.
				if(packetSeq.indexOf('-')==0){
					result = "-6";
					throw new Exception("");
				}
				//拼出packetkey
				String packetkey = reportType+tranRepType+getDateDisp2(nowdate)+reportorgankey+packetSeq;
				//获取更目录路径
				String RootUpPath = SysConfig.getProperty("data.import");
				
				//获取临时文件路径
				String tempChildStorepath = getTempStorepath(senddate_dt);
				// Every XML file, attachment bundle and the packet zip is first written here; both
				// the success path and the catch delete this directory when they finish.
				tempStorepath = RootUpPath+tempChildStorepath;
				
				//拼报文文件名并且拼出相对目录
				String fileTempPathName = "";//声明临时文件路径
				String fileTempName="";
				//拼出数据包名称并且拼出相对目录
				String zipName = getZipFileName(tranRepType,packetSeq,packetType,senddate_dt,reportorgankey);
				// Final location of the packet; the zip is built at zipTempPathName and only
				// copied here when no split is needed.
				String zipChildPathName = getZipStorepath(senddate_dt)+zipName;
				//拼出数据包路径和全路径
				String zipPathName = RootUpPath+zipChildPathName;
				String zipTempPathName = tempStorepath+zipName;
				
				//获取XML文件路径
				String  xmlChildStorepath = getXmlStorepath(senddate_dt);
				// Absolute XML directory, used only to build the attachment path recorded on each
				// message.
				String xmlStorepath = RootUpPath+xmlChildStorepath;
				//拼出临时xml文件全路径
				String filePathName = "";
				ArrayList xmlPathList = new ArrayList();
				
				String attachName="";//声明附件名
				String attachPathName="";//声明附件全路径
				
				ReportBO reportBO = new ReportBO();//声明报告BO
				//声明报文内容map
				HashMap reportALLContentHashMap = new HashMap();
				T07_nbh_rbif t07_nbh_rbif = new T07_nbh_rbif();
				T07_nbs_rbif t07_nbs_rbif = new T07_nbs_rbif();
				String reportkey = "";
				// "BH" loads T07_nbh_rbif content and any other tranRepType loads T07_nbs_rbif;
				// the loop casts the map values using the same test, so the two must stay in step.
				if("BH".equals(tranRepType)){
					reportALLContentHashMap = reportBO.getT07_nbh_rbifALLContentHashMap(conn,reportkeyList,isGetFromMid);
				}else{
					reportALLContentHashMap = reportBO.getT07_nbs_rbifALLContentHashMap(conn,reportkeyList,isGetFromMid);
				}
				// Message numbering follows the key order of this map, not the order of
				// reportkeyList.
				Iterator iterator = reportALLContentHashMap.keySet().iterator();
				//初始化计数
				int i=0;
				// i counts only reports whose XML was written and is bumped at the end of the
				// body, so a failed report's index goes to the next one: for reports A, B, C with
				// B failing, A gets file and message 1 and C gets 2, keeping keys M1...-1..n
				// contiguous.
				while(iterator.hasNext()){
					//生成xml报文文件名及全路径
					fileTempName = getXmlFileName(reportorgankey,reportType,tranRepType,packetSeq,senddate_dt,i+1);
					fileTempPathName = tempStorepath+fileTempName;
					
					String xmlResult = "0";//声明生成报文的返回结果
					attachName="";
					attachPathName="";
					// 生成报文文件
					if("BH".equals(tranRepType)){
						t07_nbh_rbif = (T07_nbh_rbif)reportALLContentHashMap.get(iterator.next());
						reportkey = t07_nbh_rbif.getReportkey();
						CreateNBH createNBH = new CreateNBH();
						xmlResult = createNBH.writeXML(conn,t07_nbh_rbif,fileTempPathName);
					}else{
						t07_nbs_rbif = (T07_nbs_rbif)reportALLContentHashMap.get(iterator.next());
						reportkey = t07_nbs_rbif.getReportkey();
						CreateNBS createNBS = new CreateNBS();
						xmlResult = createNBS.writeXML(conn,t07_nbs_rbif,fileTempPathName);
					}
					//判断是否失败
					if(xmlResult.charAt(0) == '-'){
						logger.info("生成报告："+reportkey+"对应的报文:"+fileTempName+"失败！");
						result = "-3";
						reportkeyErrorList.add(reportkey);
						continue;
					}
					
					//判断是否有附件需要打包
					if(isAttach){
						T07_nbs_attachDAO t07_nbs_attachDAO = new T07_nbs_attachDAO();
						T07_nbs_attach t07_nbs_attach = new T07_nbs_attach();
						ArrayList t07_nbs_attachList ;
						t07_nbs_attach.setReportkey(reportkey);
						
						t07_nbs_attachList = t07_nbs_attachDAO.getT07_nbs_attachList(conn,reportkey,isGetFromMid);
						ArrayList attachPathList = new ArrayList();//声明附件全路径列表

						if (t07_nbs_attachList.size() > 0) {
							logger.info("可疑中有附件要打包！");
							for (int l = 0; l < t07_nbs_attachList.size(); l++) {
								t07_nbs_attach = (T07_nbs_attach) t07_nbs_attachList
										.get(l);
								// Attachment names are stored relative to the data.import root;
								// prefixing gives zipUtils absolute paths and also changes the
								// name held in the DTO.
								t07_nbs_attach.setAttach_name(RootUpPath+t07_nbs_attach.getAttach_name());
								attachPathList.add(t07_nbs_attach.getAttach_name());//保存附件的全路径
							}
							//拼出打包的副数据名全路径
							attachName = getAttachFileName(reportorgankey,senddate_dt,reportType,tranRepType,packetSeq,i+1);
							attachPathName = tempStorepath + attachName;
							// One bundle per report, named with the same i+1 index as that
							// report's XML file.
							zipUtils.zip(attachPathName, attachPathList, "");

							File zipFile = new File(attachPathName);
							logger.info("报告"+reportkey+"的附件包的大小：" + zipFile.length());
							// 判断数据包是否超过限额
							if (isSizeExceed(zipFile, 1)) {
								logger.info("附件包的大小超过2M，创建失败！");
								result = "-4";
								throw new Exception("");
							}	
							// The bundle goes into the packet, and attachPathName is then
							// repointed to the XML directory so that the message row records where
							// the bundle is meant to sit.
							xmlPathList.add(attachPathName);//保存附件的全路径
							attachPathName = xmlStorepath + attachName;
						}

					}

					
					//3.拼出消息编号
					String msgkey = "M1"+packetkey+"-"+(i+1);
					// A fresh object for each report, since every one is kept in t07_msgList for
					// the batch insert after the loop.
					t07_msg = new T07_msg();
					//4.设置报文信息
					t07_msg.setMsgkey(msgkey);
					t07_msg.setReportkey(reportkey);
					t07_msg.setMsg_type_cd(reportType);
					t07_msg.setPacketkey(packetkey);
					t07_msg.setReport_type_cd(tranRepType);
					t07_msg.setReportorgankey(reportorgankey);
					// Both branches store senddate_dt, so packetType does not change the recorded
					// send date.
					if(packetType.equalsIgnoreCase("N")){
						t07_msg.setSenddate_dt(senddate_dt);
					}else{
						t07_msg.setSenddate_dt(senddate_dt);
					}
					t07_msg.setSenddate_ch(getDateDisp(t07_msg.getSenddate_dt()));
					t07_msg.setBatch_seq(packetSeq);
					t07_msg.setMsg_seq(getXMLSeq(i+1));
					t07_msg.setMsg_file(fileTempName);
					t07_msg.setMsg_filepath(xmlChildStorepath+fileTempName);
					t07_msg.setMsg_orig_file(fileTempName);
					t07_msg.setMsg_orig_filepath(xmlChildStorepath+fileTempName);
					t07_msg.setOrig_msgkey("");
					// Only "BS" messages record the attachment; for other types a bundle packed
					// under isAttach still goes into the zip but is not named on the message.
					if(tranRepType.equals("BS")){
						t07_msg.setAttach_file(attachName);
						t07_msg.setAttach_filepat(attachPathName);
					}
					t07_msg.setMsg_status_cd("2");
					t07_msg.setCreate_dt(nowdate);
					//添加数据库msg表信息
					t07_msgList.add(t07_msg);
					//将单个报文文件全路径添加到列表中
					xmlPathList.add(fileTempPathName);
					i++;
				}
				// Message rows are saved before the zip size is known; the split path below
				// deletes them again by rebuilding the same M1 keys.
				boolean flag2 = t07_msgDAO.insertT07_msgBatch(conn,t07_msgList);
				if(!flag2){
					result = "-6";
					throw new SQLException("");
				}
				// If every report failed, no XML path was added and the packet is abandoned with
				// -6 before zipping.
				if(xmlPathList==null||xmlPathList.size()<=0){
					result = "-6";
					throw new SQLException("");
				}

				zipUtils.zip(zipTempPathName, xmlPathList,"");

				File zipFile = new File(zipTempPathName);
				logger.debug("数据包的大小：" + zipFile.length());
				
				boolean succ = true;
				//判断数据包是否超过限额 超过后分成两个同样的包 ，用递归的方法
				if(isSizeExceed(zipFile,0)){
					logger.info("数据包的大小超过5M，进行拆分！");
					succ = false;
					
					// Gives back the sequence value this oversize packet took, because each half
					// takes its own. That is the "N" counter taken above, whatever packetType is.
					rollbackSeq(conn,"N"+tranRepType+"PacketSeq",(String)ReportKeyMap.get(reportorgankey));
					
					// One report cannot be divided, so an oversize single-report packet fails with
					// -8.
					if(reportkeyList.size()<2){
						result = "-8";
						throw new Exception("");
					}
					//拆开数据
					int num = 2;
					// Integer division happens before ceil, so num1 is size/2 rounded down: 5 keys
					// give 5/2 = 2, a first half of 2 and a second half of 3; 2 keys give 1 and 1.
					int num1 = (int)java.lang.Math.ceil(reportkeyList.size()/num);
					
					ArrayList rlist1 = new ArrayList();
					// Rebuilds the M1 keys of the saved messages; only indexes below
					// t07_msgList.size() were inserted (failures shrink that count), so the rest
					// count as deleted with r = 1, and a delete that removes nothing aborts with
					// -6.
					for(int j=0;j<num1;j++){
						T07_msgDAO msgDAO = new T07_msgDAO();
						//3.拼出消息编号
						String msgkey = "M1"+packetkey+"-"+(j+1);
						//删除已保存的报文信息
						int r = j<t07_msgList.size() ? msgDAO.deleteT07_msg(conn,msgkey) : 1;
						if(r<=0){
							result = "-6";
							throw new Exception("");
						}						
						rlist1.add(reportkeyList.get(j));
					}
					// Each half takes a new sequence and packet key and writes its own files,
					// packet row and statuses; an error inside a half is thrown into this catch,
					// and a leading '-' here can only be "-3" from a half that split again.
					String res1 = createZip(conn,senddate_dt,reportkeyList.subList(0,num1),packetType,reportType,
								tranRepType, isAttach, isGetFromMid,reportorgankey);
					if(res1.indexOf('-')==0){
						result = res1;
						throw new Exception("");
					}
					
					ArrayList rlist2 = new ArrayList();
					// Continues the indexes from num1, so the two loops together cover every key
					// 0..size-1 exactly once.
					for(int j=num1;j<reportkeyList.size();j++){
						T07_msgDAO msgDAO = new T07_msgDAO();
						//3.拼出消息编号
						String msgkey = "M1"+packetkey+"-"+(j+1);
						//删除已保存的报文信息
						int r = j<t07_msgList.size() ? msgDAO.deleteT07_msg(conn,msgkey) : 1;
						if(r<=0){
							result = "-6";
							throw new Exception("");
						}
						rlist2.add(reportkeyList.get(j));
					}
					String res2 = createZip( conn,senddate_dt,reportkeyList.subList(num1,reportkeyList.size()),packetType,reportType,
							tranRepType, isAttach, isGetFromMid,reportorgankey);
					if(res2.indexOf('-')==0){
						result = res2;
						throw new Exception("");
					}
				}
				
				// Reached with succ true only when the packet fit; after a split the halves have
				// already recorded everything and this call returns result unchanged.
				if(succ){
					// Only the zip is copied out of the temp directory; the loose XML files are
					// removed with it at the end.
					FileUtils.copyFile(FileUtils.getFile(zipTempPathName), FileUtils.getFile(zipPathName));
					result = zipPathName;//set返回地址为数据包全路径
					
					// 定义数据包操作类
					T07_packetDAO t07_packetDAO = new T07_packetDAO();
					// 声明数据包实体类
					T07_packet t07_packet = new T07_packet();
					// 添加数据包数据
					t07_packet.setPacketkey(packetkey);
					// Packet rows keep the caller's packetType and start in status "1".
					t07_packet.setPacket_type_cd(packetType);
					t07_packet.setReport_type_cd(tranRepType);
					t07_packet.setReportorgankey(reportorgankey);
					if(packetType.equalsIgnoreCase("N")){
						t07_packet.setSenddate_dt(senddate_dt);
					}else{
						t07_packet.setSenddate_dt(senddate_dt);
					}
					t07_packet.setSenddate_ch(getDateDisp(t07_packet.getSenddate_dt()));
					t07_packet.setBatch_seq(packetSeq);
					t07_packet.setPacket_filename(zipName);
					t07_packet.setPacket_filepath(zipChildPathName);
					t07_packet.setPacket_status_cd("1");
					t07_packet.setCreate_dt(nowdate);
					
					int row = t07_packetDAO.insertT07_packet(conn,t07_packet);
					
					if(row<=0){
						result = "-6";
						throw new SQLException("");
					}
					// 修改报告状态表
					boolean updateStatusFlag = false;
					// Sets status "4" on every key in the list, failed ones included; the "6"
					// update below must run afterwards to overwrite the failed ones.
					updateStatusFlag = t07_reportDAO.modifyT07_report_statusBatch(conn,reportkeyList,"4");
					
					if (!updateStatusFlag) {
						// 事务回滚
						result = "-6";
						throw new SQLException("");
					}
					if(reportkeyErrorList!=null&&reportkeyErrorList.size()>0){
						updateStatusFlag = t07_reportDAO.modifyT07_report_statusBatch(conn,reportkeyErrorList,"6");
						if (!updateStatusFlag) {
							// 事务回滚
							result = "-6";
							throw new SQLException("");
						}
					}

					//清空临时目录
					FileUtils.deleteDir(tempStorepath);
					
					// result holds zipPathName at this point, so this throws only if that path
					// itself begins with '-'.
					if(result.indexOf("-")==0){
						throw new Exception("");
					}
					logger.info("恭喜你！数据包创建成功！");
				}
				
			}catch(Exception e1){
				// Any failure removes the staged files and rethrows the same exception; database
				// writes already made on conn are left to the caller holding the connection.
				e1.printStackTrace();
				
				//清空临时目录
				FileUtils.deleteDir(tempStorepath);
				throw e1;
			}
			return result;
		}else{
			logger.info("没有报告可进行生成！");
			// A null or empty list returns "-1" without taking a sequence or touching files.
			return "-1";
		}
	}
	
	/**
	 * 报由后台to人行标准的数据包打包类
	 * @param conn
	 * @param senddate_dt
	 * @param reportkeyList
	 * @param pbc_msg_type_cd
	 * @param packetType
	 * @param interfacekey
	 * @param reportOrgan
	 * @return
	 * @throws Exception
	 */
	public String createZipR(Connection conn,Date senddate_dt,List reportkeyList,String pbc_msg_type_cd,String packetType,String interfacekey,String reportOrgan) throws Exception{
		// Unlike createZip, a "-3" from a failed report survives to the end here and causes a
		// throw after the files, packet row and statuses are written.
		String result = "0";//声明返回结果
		String tempStorepath = "";//临时路径
		ZipUtils zipUtils = new ZipUtils(); //压缩类
		FileUtils fileUtils = new FileUtils(); //文件操作
		XmlReader xmlReader = new XmlReader();//xml配置文件
		int row = 0;
		try{
			T07_reportDAO t07_reportDAO = new T07_reportDAO();
			T07_report t07_report = new T07_report();
			T07_report t07_report_orig = new T07_report();
			T07_msgDAO t07_msgDAO = new T07_msgDAO();
			T07_msg t07_msg = new T07_msg();
			String reportkey = "";
			// An empty or null list sets "-1" and throws, so unlike createZip the code is not
			// returned.
			if(reportkeyList!=null&&reportkeyList.size()>0){
				
				Date nowdate = DateUtils.getCurrDateTime();
				Date senddate = nowdate;
				String reportType = pbc_msg_type_cd;
				String tranRepType = interfacekey;
				String xmlResult = "0";
				//声明临时xml文件名
				String fileTempName="";
				//获取数据包的序列号
				String xmlsqlno = getNextSeq(conn,senddate_dt,"N",interfacekey,reportOrgan);
				if(xmlsqlno.indexOf('-')==0){
					result = "-6";
					throw new Exception("");
				}
				//拼出packetkey
				String packetkey = "PS"+interfacekey+getDateDisp2(nowdate)+reportOrgan+xmlsqlno;
				//获取更目录路径
				String RootUpPath = SysConfig.getProperty("data.import");
				
				//获取临时文件路径
				String tempChildStorepath = getTempStorepath();
				tempStorepath = RootUpPath+tempChildStorepath;

				//拼出数据包名称并且拼出相对目录
				String zipName = getZipFileName(tranRepType,xmlsqlno,packetType,senddate_dt,reportOrgan);
				String zipChildPathName = getZipStorepath(senddate_dt)+zipName;
				//拼出数据包路径和全路径
				String zipPathName = RootUpPath+zipChildPathName;
				String zipTempPathName = tempStorepath+zipName;
				
				//获取XML文件路径
				String  xmlChildStorepath = getXmlStorepath(senddate_dt);
				String xmlStorepath = RootUpPath+xmlChildStorepath;
				//拼出临时xml文件全路径
				String filePathName = "";
				String fileTempPathName = "";
				ArrayList xmlPathList = new ArrayList();
				
				String attachName="";//声明附件名
				String attachPathName="";//声明附件全路径
				
				//获取序号计数器
				int k=0;
				T07_msg t07_msg_orig = new T07_msg();
				// k counts only reports whose XML was written, so message keys M2...-1..k stay
				// contiguous as in createZip.
				for(int i=0;i<reportkeyList.size();i++){
					reportkey = (String)reportkeyList.get(i);
					// Loads the report's earlier message record, whose file name and message
					// sequence are reused below.
					t07_msg_orig = t07_reportDAO.getT07_msg_nameDisp(conn,reportkey);
					//拼出临时xml报文文件名全路径
					fileTempName = pbc_msg_type_cd+t07_msg_orig.getMsg_file().substring(1);
					fileTempPathName = tempStorepath+fileTempName;

					// 根据分配好的文件名拼出xml文件
					String xmlConName = reportType+tranRepType;
					logger.debug("xmlConName::::"+xmlConName);
					// The writer class is named in config under "business_config.reportXML.class"
					// plus reportType and tranRepType; it must implement CreateXMLInterface and
					// have a no-arg constructor, or the exception aborts the packet.
					String className = xmlReader.getProperty("business_config.reportXML.class"+xmlConName);

					CreateXMLInterface createXMLInterface = new CreateXMLBO();
					createXMLInterface = (CreateXMLInterface)Class.forName(className).newInstance();

					xmlResult = createXMLInterface.writeXML(conn,reportkey, fileTempPathName);
					// A failed report is skipped but, unlike in createZip, is not set to status
					// "6"; the "-3" makes the method throw at the end.
					if (xmlResult.charAt(0) == '-') {
						logger.info("生成报文失败！");
						result = "-3";
						continue;
					}

					//判断是否有附件需要打包
					T07_nbs_attachDAO t07_nbs_attachDAO = new T07_nbs_attachDAO();
					T07_nbs_attach t07_nbs_attach = new T07_nbs_attach();
					ArrayList t07_nbs_attachList ;
					t07_nbs_attach.setReportkey(reportkey);
					
					t07_nbs_attachList = t07_nbs_attachDAO.getT07_nbs_attachList(conn,reportkey);
					attachName="";
					attachPathName="";
					ArrayList attachPathList = new ArrayList();//声明附件全路径列表

					if (t07_nbs_attachList.size() > 0) {
						logger.info("可疑中有附件要打包！");
						for (int l = 0; l < t07_nbs_attachList.size(); l++) {
							t07_nbs_attach = (T07_nbs_attach) t07_nbs_attachList
									.get(l);
							t07_nbs_attach.setAttach_name(RootUpPath+t07_nbs_attach.getAttach_name());
							attachPathList.add(t07_nbs_attach.getAttach_name());//保存附件的全路径
						}
						//拼出打包的副数据名全路径
						attachName = fileTempName.substring(0,fileTempName.indexOf("."))+".ZIP";
						attachPathName = tempStorepath + attachName;
						logger.debug("tempStorepath::"+tempStorepath);
						logger.debug("attachPathName::"+attachPathName);
						zipUtils.zip(attachPathName, attachPathList, "");

						File zipFile = new File(attachPathName);
						logger.debug("报告"+reportkey+"的附件包的大小：" + zipFile.length());
						// 判断数据包是否超过限额
						if (isSizeExceed(zipFile, 1)) {
							logger.info("附件包的大小超过2M，创建失败！");
							result = "-4";
							// As in createZip, an oversize attachment aborts the whole packet.
							throw new Exception("");
						}							
						xmlPathList.add(attachPathName);//保存附件的全路径
						// Records the bundle path relative to the root, whereas createZip records
						// it under the absolute XML directory.
						attachPathName = xmlChildStorepath + attachName;
					}
					
					//拼出消息编号
					String msgkey = "M2"+packetkey+"-"+(k+1);
					
					//报文信息保存
					t07_msg.setMsgkey(msgkey);
					// One T07_msg is reused for every report and inserted at once, so each field
					// set here overwrites the previous report's values.
					t07_msg.setReportkey(reportkey);
					t07_msg.setMsg_type_cd(reportType);
					t07_msg.setPacketkey(packetkey);
					t07_msg.setReport_type_cd(tranRepType);
					t07_msg.setReportorgankey(reportOrgan);
					// The message is dated now, while the packet row below uses senddate_dt.
					t07_msg.setSenddate_dt(nowdate);
					t07_msg.setSenddate_ch(getDateDisp(t07_msg.getSenddate_dt()));
					t07_msg.setBatch_seq(xmlsqlno);
					// Message sequence and the orig file fields come from the earlier record,
					// linking the new message back to the one it replaces.
					t07_msg.setMsg_seq(t07_msg_orig.getMsg_seq());
					t07_msg.setMsg_file(fileTempName);
					t07_msg.setMsg_filepath(xmlChildStorepath+fileTempName);
					t07_msg.setMsg_orig_file(t07_msg_orig.getMsg_file());
					t07_msg.setMsg_orig_filepath(xmlChildStorepath+t07_msg_orig.getMsg_file());
					t07_msg.setOrig_msgkey("");
					if(tranRepType.equals("BS")){
						t07_msg.setAttach_file(attachName);
						t07_msg.setAttach_filepat(attachPathName);
					}
					t07_msg.setMsg_status_cd("2");
					t07_msg.setCreate_dt(nowdate);
					//添加数据库msg表信息
					row = t07_msgDAO.insertT07_msg(conn,t07_msg);
					if(row<=0){
						result = "-6";
						throw new Exception("");
					}
					//将单个报文文件全路径添加到列表中
					xmlPathList.add(fileTempPathName);			
					k++;
				}
								
				CatchManager cm = CatchManager.getInstance();
				HashMap ReportKeyMap = (HashMap)cm.getMapFromCache("reportKey");
				
				zipUtils.zip(zipTempPathName, xmlPathList,"");
				File zipFile = new File(zipTempPathName);
				logger.debug("数据包的大小：" + zipFile.length());
				
				boolean succ = true;
				//判断数据包是否超过限额
				if(isSizeExceed(zipFile,0)){
					System.out.println("数据包的大小超过5M，进行拆分！");
					succ = false;
					
					// Gives back the "N" sequence taken for this oversize packet, since each half
					// takes its own.
					rollbackSeq(conn,"N"+tranRepType+"PacketSeq",(String)ReportKeyMap.get(reportOrgan));
					
					if(reportkeyList.size()<2){
						result = "-8";
						throw new Exception("");
					}
					//拆开数据
					int num = 2;
					// Same rounding as createZip: 5 keys split into 2 and 3.
					int num1 = (int)java.lang.Math.ceil(reportkeyList.size()/num);
					
					ArrayList rlist1 = new ArrayList();
					for(int j=0;j<num1;j++){
						T07_msgDAO msgDAO = new T07_msgDAO();
						//3.拼出消息编号
						String msgkey = "M2"+packetkey+"-"+(j+1);
						//删除已保存的报文信息
						int r = j<k ? msgDAO.deleteT07_msg(conn,msgkey) : 1;
						if(r<=0){
							result = "-6";
							throw new Exception("");
						}						
						rlist1.add(reportkeyList.get(j));
					}
					// Both halves are built with packetType "S", whatever packetType this call
					// received.
					String res1 = createZipR(conn,senddate_dt,rlist1,pbc_msg_type_cd,"S",interfacekey,reportOrgan);
					if(res1.indexOf('-')==0){
						result = res1;
						throw new Exception("");
					}
					
					ArrayList rlist2 = new ArrayList();
					for(int j=num1;j<reportkeyList.size();j++){
						T07_msgDAO msgDAO = new T07_msgDAO();
						//3.拼出消息编号
						String msgkey = "M2"+packetkey+"-"+(j+1);
						//删除已保存的报文信息
						int r = j<k ? msgDAO.deleteT07_msg(conn,msgkey) : 1;
						if(r<=0){
							result = "-6";
							throw new Exception("");
						}
						rlist2.add(reportkeyList.get(j));
					}
					String res2 = createZipR(conn,senddate_dt,rlist2,pbc_msg_type_cd,"S",interfacekey,reportOrgan);
					if(res2.indexOf('-')==0){
						result = res2;
						throw new Exception("");
					}
					
					// After both halves return, the "S" counter for BH or BS is also stepped back;
					// other interfacekey values skip this.
					if(interfacekey.equals("BH")){
						rollbackSeq(conn,"SBHPacketSeq",(String)ReportKeyMap.get(reportOrgan));
					}else if(interfacekey.equals("BS")){
						rollbackSeq(conn,"SBSPacketSeq",(String)ReportKeyMap.get(reportOrgan));
					}
				}
				
				if(succ){
					// Copies every staged file, XMLs and attachment bundles alike, into the XML
					// directory under its own file name before the temp directory is removed.
					for(int i=0;i<xmlPathList.size();i++){
						//拼出各个报文文件的目标全路径
						filePathName = xmlStorepath + fileUtils.getFilenameFromPath((String)(xmlPathList.get(i)));
						//临时目录拷贝到真实目录
						FileUtils.copyFile(FileUtils.getFile((String)(xmlPathList.get(i))), FileUtils.getFile(filePathName));
					}
					FileUtils.copyFile(FileUtils.getFile(zipTempPathName), FileUtils.getFile(zipPathName));
					// Keeps a "-3" so that the check before the success log throws.
					if(result.indexOf("-")!=0){
						result = zipPathName;//set返回地址为数据包全路径
					}
					
					// 定义数据包操作类
					T07_packetDAO t07_packetDAO = new T07_packetDAO();
					// 声明数据包实体类
					T07_packet t07_packet = new T07_packet();
					// 添加数据包数据
					t07_packet.setPacketkey(packetkey);
					// The packet row is always typed "S" here.
					t07_packet.setPacket_type_cd("S");
					t07_packet.setReport_type_cd(tranRepType);
					t07_packet.setReportorgankey(reportOrgan);

					t07_packet.setSenddate_dt(senddate_dt);

					t07_packet.setSenddate_ch(getDateDisp(t07_packet.getSenddate_dt()));
					t07_packet.setBatch_seq(xmlsqlno);
					t07_packet.setPacket_filename(zipName);
					t07_packet.setPacket_filepath(zipChildPathName);
					t07_packet.setPacket_status_cd("1");
					t07_packet.setCreate_dt(nowdate);
					
					row = t07_packetDAO.insertT07_packet(conn, t07_packet);

					if (row <= 0) {
						result = "-6";
						throw new Exception("");
					}
					// 修改报告状态表
					
					boolean updateStatusFlag = false;
					// Every key, including failed ones, is set to "4"; this method has no status
					// "6" step.
					updateStatusFlag = t07_reportDAO.modifyT07_report_statusBatch(conn,reportkeyList,"4");
						
					if (!updateStatusFlag) {
						// 事务回滚
						result = "-6";
						throw new SQLException("");
					}
					logger.debug("置报告表状态为已生成完成");
					//清空临时目录
					FileUtils.deleteDir(tempStorepath);
					
					if(result.indexOf("-")==0){
						throw new Exception("");
					}
					logger.info("恭喜你！============================================================="+"数据包创建成功！");
				}
				
			}else{
				logger.info("没有报告可进行生成！");
				result = "-1";
				throw new Exception("");
			}
		}catch(Exception e1){
			e1.printStackTrace();
			
			//清空临时目录
			FileUtils.deleteDir(tempStorepath);
			throw e1;
		}
		return result;
	}
	
	/**
	 * 按缓存中的报告机构，为每个机构准备数据包信息
	 * @param conn
	 * @param nowdate 当前时间，用于拼出packetkey
	 * @param senddate_dt 发送日期
	 * @param Packet_type_cd 数据包类型
	 * @param tranRepType 报文类型
	 * @return ArrayList依次包含：机构与reportkey列表的映射、机构与packetkey的映射、机构与xmlsqlno的映射、机构与数据包序号的映射
	 * @throws Exception
	 */
	public ArrayList getPacketList(Connection conn,Date nowdate,Date senddate_dt,String Packet_type_cd,String tranRepType) throws Exception{
		// These four maps share the organ key and are returned together in the order they are
		// added to packetList.
		HashMap packetMap = new HashMap();//数据包reportkey列表
		HashMap packetKeyMap = new HashMap();//数据包packetkey列表
		HashMap xmlsqlnoMap = new HashMap();//数据包对应报文xmlsqlno
		HashMap packetSeqnoMap = new HashMap();
		ArrayList packetList = new ArrayList();//返回集合
		CatchManager cm = CatchManager.getInstance();
		HashMap ReportKeyMap = (HashMap)cm.getMapFromCache("reportKey");
		
		// One entry per organ in the cache, whether or not that organ has reports to send.
		Iterator iter = ReportKeyMap.keySet().iterator();
		
		SeqGenerator seqGenerator = SeqGenerator.getInstance();
		
		while(iter.hasNext()){
			String reportkey_rh = (String) iter.next();
			ArrayList list = new ArrayList();
			packetMap.put(reportkey_rh, list);
			
			//获取数据包的packetkey
			String packetkey = "P"+getDateDisp(nowdate)+seqGenerator.getNextSeq("t07_packet_seq");
			packetKeyMap.put(reportkey_rh, packetkey);
			
			// The per-organ message counter starts at "0".
			xmlsqlnoMap.put(reportkey_rh,"0");
			// Takes the organ's packet sequence for Packet_type_cd now, so each call uses up one
			// sequence value per cached organ.
			String packetSeq = getNextSeq(conn,senddate_dt,Packet_type_cd,tranRepType,reportkey_rh);
			packetSeqnoMap.put(reportkey_rh,packetSeq);
		}
		// Callers read the four maps by position: report keys, packet keys, xmlsqlno, packet
		// sequence.
		packetList.add(packetMap);
		packetList.add(packetKeyMap);
		packetList.add(xmlsqlnoMap);
		packetList.add(packetSeqnoMap);
		return packetList;
	}
	/**
	 * Only constructs an instance and does nothing with it.
	 */
	public static void main(String args[]){
		CreateZIPBO createZIPBO = new CreateZIPBO();

	}

}
