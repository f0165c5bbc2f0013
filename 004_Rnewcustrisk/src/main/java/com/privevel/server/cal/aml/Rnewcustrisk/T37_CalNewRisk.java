/*
 * Runs the customer risk rating for the task fact's statistic date and granularity. preTask loads
 * template lists and lookup maps into fields. delTask removes earlier results for the date, but
 * only when granularity is "1". calTask then clears the mid tables and fills the non-changing
 * formula items, then the changing ones, and at granularity "1" also the scoring items and the
 * final risk level update. preTask must run before calTask, because the calculations read the
 * caches, granularity and statisticdate it sets. isindicorgflag is shared state that each
 * indicator lookup overwrites.
 */
package com.privevel.server.cal.aml.Rnewcustrisk;

import com.privevel.common.LogUtils;
import com.privevel.common.jcs.CatchManager;
import com.privevel.common.properties.SysConfig;
import com.privevel.common.util.StringUtils;
import com.privevel.server.cal.BaseCalTask;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T31_DefTempDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T37_GS_ResultDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T37_JF_ResultDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dao.T37_PartyResuletDAO;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_element;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_gs;
import com.privevel.server.cal.aml.Rnewcustrisk.dto.T31_def_temp;
import com.privevel.server.dto.T18_task_fact;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.apache.log4j.Logger;

/**
 * 说明 客户风险评级程序
 */
public class T37_CalNewRisk extends BaseCalTask {

	private static Logger logger = LogUtils.getLogger(CalT31_GS_Sql.class.getName());
	/**
	 * Defaults to "1" and is replaced in preTask from the task fact; delTask and calTask only do
	 * their deleting, scoring and level update when it equals "1".
	 */
	private String granularity = "1";//粒度
	/**
	 * Shared across every indicator loop: it is overwritten only when an indicator has a non-empty
	 * key, so an indicator without a key reuses the previous indicator's flag; new DAOs are built
	 * with whatever value it holds at that moment.
	 */
	private String isindicorgflag = "0";//指标是否可分机构标志，1为可分机构指标
	
	/**
	 * Formula templates of type "2" for the current granularity, filled by preTask and read by
	 * both formula calculations.
	 */
	private ArrayList gs_templetList = new ArrayList();//公示项缓存
	/**
	 * Scoring templates of type "1" for the current granularity, filled by preTask and iterated by
	 * cal_Cat_risk.
	 */
	private ArrayList jf_templetList = new ArrayList();//积分项缓存
	/**
	 * cal_Cat_risk looks up rule lists here under the keys "A" and "T".
	 */
	private HashMap countHash = new HashMap();//积分信息
	/**
	 * Maps an indicator key to its table name; lookups for unknown keys yield null, which is then
	 * set on the element as is.
	 */
	private HashMap indicHash = new HashMap();//指标id，表名缓存
	/**
	 * Maps a template key to a list of T31_def_gs; the formula methods mutate these cached objects
	 * with setters, so their values carry over between calls.
	 */
	private HashMap gsindicHash = new HashMap();//公示项关联的指标
	/**
	 * Read from SysConfig once, when the task object is created.
	 */
	private String newrisk_partycount = SysConfig.getProperty("newrisk.newrisk_partycount");//清单风险检测家数
	private String newrisk_percentage = SysConfig.getProperty("newrisk.newrisk_percentage");//有风险客户检出率
	/**
	 * Filled by runDelete1 with the organs that already have results for the date; cal_Gs_risk
	 * uses its own local map instead.
	 */
	private HashMap organHash = new HashMap();//机构列表
	
	private T37_PartyResuletDAO t37_PartyResuletDAO = new T37_PartyResuletDAO();
	/**
	 * Set by both preTask and delTask from the task fact, so either one makes it available to
	 * later steps.
	 */
	private String statisticdate = "";
	
	/**
	 * Shared cache instance; cal_Cat_risk reads the "t87_syspara" map from it.
	 */
	CatchManager cm = CatchManager.getInstance();
	
	public T37_CalNewRisk(T18_task_fact _t18_task_fact) {
		super(_t18_task_fact);
	}

	public void init() {

	}
	/**
	 * 此类任务准备运行前的检查
	 * 
	 * @return boolean 是否具备运行条件
	 */
	public boolean isCanExec(Connection _conn) throws Exception {
		// 判断是否具备运行条件
		boolean isSucc = true;

		// No checks are made; the task is always reported as runnable.
		return isSucc;

	}

	/**
	 * Loads every cache the calculation steps depend on; any DAO failure is rethrown, so the task
	 * stops before calculating with partly filled caches.
	 */
	public boolean preTask(Connection conn) throws Exception {
		boolean isSucc = true;
		try {
			T31_DefTempDAO t31_DefTempDAO =new T31_DefTempDAO();
			statisticdate = this.t18_task_fact.getStatisticdate();
			granularity = this.t18_task_fact.getGranularity();
			logger.info("当前计算 "+granularity+" 粒度的评级规则...");
			//公示项
			gs_templetList = t31_DefTempDAO.getT31_def_tmplListByGranularity(conn,"2",granularity,"");
			//公示项关联的指标列表
			gsindicHash = t31_DefTempDAO.getT31_gs_indicHash(conn);
			//指标--指标表
			indicHash = t31_DefTempDAO.getT21_indicHash(conn);
			//积分项
			jf_templetList = t31_DefTempDAO.getT31_def_tmplListByGranularity(conn,"1",granularity,"1");
			countHash = t31_DefTempDAO.getT31_count_ruleHash(conn);//指标积分信息
			return isSucc;
		}catch (Exception e){
			isSucc = false;
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * 此类任务运行前的清理
	 * 
	 * @return boolean 是否已清理干净
	 */
	public boolean delTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		try {
			statisticdate = this.t18_task_fact.getStatisticdate();
			// At any other granularity nothing is deleted and true is returned.
			if(granularity.equals("1")){
			isSucc = runDelete1(_conn,statisticdate);
			}
		    return isSucc;
		}catch (Exception e){
			isSucc = false;
			e.printStackTrace();
			throw e;
		}

	}
	
	
	/* 删除流程:只要当期执行过的机构就先删除
	 * */
   public boolean runDelete1(Connection _conn,String statisticdate)
	throws Exception, SQLException {

	boolean isSucc = true;
	try {
		//查当期执行过的机构
		int currcount = t37_PartyResuletDAO.GetCurrResultCount(_conn,statisticdate,"T37_PARTY_RESULT");
		// When the date has no rows in T37_PARTY_RESULT, no organ list is fetched and nothing is
		// deleted.
		if(currcount > 0){			
	        //取机构列表
		   organHash = t37_PartyResuletDAO.GetCurrResultOrgan(_conn,statisticdate,"T37_PARTY_RESULT","");
		   // For each organ, five tables are cleared in a fixed order with a commit after each
		   // delete, so a failure part-way keeps the deletions already committed for that organ
		   // and for earlier organs.
		   Iterator iter = organHash.keySet().iterator();
		   while (iter.hasNext()) {
			   String organkey = (String) iter.next();
		       //删除当期公示项结果
		       int count = t37_PartyResuletDAO.DelRiskDate(_conn,statisticdate,"T37_GS_INDIC_VAL",organkey);
		       _conn.commit();
		       //删除当期积分项审批表
		       count = t37_PartyResuletDAO.DelRiskDate(_conn,statisticdate,"T37_APPR_BAS_RSLT",organkey);
		       _conn.commit();
		       //删除当期积分人工审批流程表
		       count = t37_PartyResuletDAO.DelRiskDate(_conn,statisticdate,"T37_LEVEL_AUDIT",organkey);
		       _conn.commit();
		       //删除当期积分业务修正表
		       count = t37_PartyResuletDAO.DelRiskDate(_conn,statisticdate,"T37_APPR_BAS_RSLT_MODI",organkey);
		       _conn.commit();
		       //删除当期评级结果表
		       count = t37_PartyResuletDAO.DelRiskDate(_conn,statisticdate,"T37_PARTY_RESULT",organkey);
		       _conn.commit();
		   }
		}
		return isSucc;
	}catch (Exception e){
		isSucc = false;
		e.printStackTrace();
		throw e;
	}
	
}

	/**
	 * Order matters: the mid tables are cleared first, then the non-changing items, then the
	 * changing items, and the risk level update runs last because it depends on the earlier
	 * results.
	 */
	public boolean calTask(Connection conn) throws Exception {
		boolean isSucc = true;
		try {
			//清中间表
			isSucc = t37_PartyResuletDAO.DelMidTable(conn,granularity,"","2");
			//不变范围
			isSucc = cal_Gs_Nochangerisk(conn,"");
			conn.commit();
			//公示项风险计算
			isSucc = cal_Gs_risk(conn,"");
			conn.commit();
			// Scoring items and the daily level update run only at granularity "1".
			if(granularity.equals("1")){
				cal_Cat_risk(conn,"");
			}
			if(granularity.equals("1")){
				//更新风险等级
				t37_PartyResuletDAO.CalRiskEnd_Day(conn,statisticdate,"",granularity);
				conn.commit();
			}
			return isSucc;
		} catch (SQLException e) {
			isSucc = false;
			e.printStackTrace();
			logger.error(e.getMessage());
			throw e;
		}catch (Exception ex){
			isSucc = false;
			ex.printStackTrace();
			logger.error(ex.getMessage());
			throw ex;
		}
		
	}

	
	/**
	 * 说明 公示项风险监测业务逻辑
	 */
	public boolean cal_Gs_risk(Connection conn,String organkey)
		throws Exception, SQLException {
		//公示项
		T37_GS_ResultDAO t37_GS_ResultDAO = new T37_GS_ResultDAO(this.isindicorgflag);
		// Organ map fetched fresh from the formula DAO, hiding the field of the same name; it
		// supplies the organ keys for indicators that can be split by organ.
		HashMap organHash = t37_GS_ResultDAO.getT00_OrganHash(conn);
		Iterator gs_templetIter = gs_templetList.iterator();
		int count = 0;
		int midcount = 0;
		while(gs_templetIter.hasNext()){
			T31_def_temp t31_def_temp =  (T31_def_temp)gs_templetIter.next();
			String templatekey = t31_def_temp.getTemplatekey();
			String coverflag = t31_def_temp.getCoverflag();
			String datagranularity = t31_def_temp.getDatagranularity();
			//不是非变动项
			if(!coverflag.equals("1")){
				String risk_table = t31_def_temp.getRisk_table();
				//清cust中间表
				count = t37_GS_ResultDAO.DelTableDate(conn,"T37_JF_OBJ_MID_TEMP");
				//生成cust中间表
				count = t37_GS_ResultDAO.InsertT37_JF_OBJ_MID(conn,t31_def_temp,organkey,"T37_JF_OBJ_MID_TEMP");
				if(count > 0){
					// Indicator values are then read against the freshly built temp table instead
					// of the template's own risk table.
					risk_table = "T37_JF_OBJ_MID_TEMP";
					//公示项关联的指标列表
					if(gsindicHash.get(templatekey)!=null){
						ArrayList list = (ArrayList)gsindicHash.get(templatekey);
						for(int i=0;i<list.size();i++){
							T31_def_gs t31_def_gs = (T31_def_gs)list.get(i);
							String indickey = t31_def_gs.getIndickey();
							//取指标对应的表
							String indictable = (String)indicHash.get(indickey);
							logger.debug("indickey::::"+indickey+indictable);
							t31_def_gs.setIndictable(indictable);
							t31_def_gs.setRisk_table(risk_table);
							t31_def_gs.setDatagranularity(datagranularity);
							t31_def_gs.setObjorgankey(organkey);
							//--------------判断是否为可分机构指标-------------------
							if(indickey!=null&&!indickey.equals("")){
								isindicorgflag = t37_PartyResuletDAO.getOrganFlag(indickey);
								t37_GS_ResultDAO.setIsindicorgflag(isindicorgflag);
							}
							//------------end------------------------------------
							if(isindicorgflag.equals("1")){
								//多机构
								Iterator iter = organHash.keySet().iterator();
								while (iter.hasNext()) {
									 String orgkey = (String) iter.next();
									 t31_def_gs.setObjorgankey(orgkey);
									 int cont1 = t37_GS_ResultDAO.InsertT37_GS_VALUE_MID(conn,t31_def_gs,t18_task_fact.getStatisticdate(),"T37_GS_INDIC_VAL_MID");//指标值中间表
									 midcount += cont1;
								}
							}else{
								int cont1 = t37_GS_ResultDAO.InsertT37_GS_VALUE_MID(conn,t31_def_gs,t18_task_fact.getStatisticdate(),"T37_GS_INDIC_VAL_MID");//指标值中间表
								midcount += cont1;
							}
							// Commits per indicator, so rows inserted for earlier indicators
							// remain even if a later one fails.
							conn.commit();
						}
					}
				}
			}
		}
		// midcount sums inserted rows over all templates; the result table is built once, and only
		// if at least one indicator row was written.
		if(midcount>0){
			T31_def_gs t31_def_gs = new T31_def_gs();
			t31_def_gs.setGranularity(granularity);
			t31_def_gs.setObjorgankey(organkey);
			//生成评级结果表
			count = t37_GS_ResultDAO.InsertT37_GS_RESULT_MID1(conn,t31_def_gs,"T37_GS_RESULT_MID","T37_GS_INDIC_VAL_MID");
			logger.debug("count:::"+count);
		}
		// Returns true whether or not any rows were produced.
		return true;
	}
	/**
	 * 说明 公示项风险监测(非变动项)业务逻辑
	 */
	public boolean cal_Gs_Nochangerisk(Connection conn,String organkey)
		throws Exception, SQLException {
		//公示项
		T37_GS_ResultDAO t37_GS_ResultDAO = new T37_GS_ResultDAO(this.isindicorgflag);
		Iterator gs_templetIter = gs_templetList.iterator();
		int count = 0;
		int midcount = 0;
		while(gs_templetIter.hasNext()){
			T31_def_temp t31_def_temp =  (T31_def_temp)gs_templetIter.next();
			String coverflag = t31_def_temp.getCoverflag();
			//是非变动项
			if(coverflag.equals("1")){
				String templatekey = t31_def_temp.getTemplatekey();
				String risk_table = t31_def_temp.getRisk_table();
				//清cust中间表
				count = t37_GS_ResultDAO.DelTableDate(conn,"T37_JF_OBJ_MID_TEMP");
				//生成cust中间表
				count = t37_GS_ResultDAO.InsertT37_JF_OBJ_MID(conn,t31_def_temp,organkey,"T37_JF_OBJ_MID_TEMP");
				if(count > 0){
					risk_table = "T37_JF_OBJ_MID_TEMP";
					//公示项关联的指标列表
					if(gsindicHash.get(templatekey)!=null){
						ArrayList list = (ArrayList)gsindicHash.get(templatekey);
						for(int i=0;i<list.size();i++){
							T31_def_gs t31_def_gs = (T31_def_gs)list.get(i);
							String indickey = t31_def_gs.getIndickey();
							//取指标对应的表
							String indictable = (String)indicHash.get(indickey);
							t31_def_gs.setIndictable(indictable);
							t31_def_gs.setRisk_table(risk_table);
							t31_def_gs.setObjorgankey(organkey);
							t31_def_gs.setDatagranularity(t31_def_temp.getDatagranularity());
							midcount += t37_GS_ResultDAO.InsertT37_GS_VALUE_MID(conn,t31_def_gs,t18_task_fact.getStatisticdate(),"T37_GS_INDIC_VAL_MID1");//指标值中间表
							conn.commit();
						}
					}
				}
			}
		}
		// As in cal_Gs_risk, the cover result is aggregated only when some value rows were
		// inserted across all templates.
		if(midcount>0){
			T31_def_gs t31_def_gs = new T31_def_gs();
			t31_def_gs.setGranularity(granularity);
			t31_def_gs.setObjorgankey(organkey);
			//生成评级结果表
			count = t37_GS_ResultDAO.InsertT37_GS_RESULT_MID1(conn,t31_def_gs,"T37_GS_COVER_RESULT_MID","T37_GS_INDIC_VAL_MID1");
		}
		return true;
	}
	
	
	/**
	 *
	 * 说明 积分项计算处理中心
	 * 业务逻辑:
	 *	按积分模版进行循环处理，依次完成基础指标项、分类指标项、风险事件项及打标项的计算
	 *
	 * 返回 计算成功标识
	 */
	public boolean cal_Cat_risk(Connection conn,String objorgankey) throws Exception, SQLException{
		boolean isSus = true ;
		T37_JF_ResultDAO t37_JF_ResultDAO = new T37_JF_ResultDAO(this.isindicorgflag);
		HashMap hash = cm.getMapFromCache("t87_syspara");
		// Parameter "505" is passed to the object table build as tag; tag is "0" when the
		// parameter is missing.
		String syspara = (String)hash.get("505");
		String tag = "0";
		if(syspara!=null){
			tag = syspara;
		}
		
		Iterator jf_templetIter = jf_templetList.iterator();
				while(jf_templetIter.hasNext()){
					T31_def_temp t31_def_temp =  (T31_def_temp)jf_templetIter.next();
					// The basic, category, import and template result temp tables are cleared for
					// each template, so every template starts from empty temp tables.
					int count = t37_JF_ResultDAO.DelTableDate(conn,"T37_BASIC_RESULT_TEMP");
					count = t37_JF_ResultDAO.DelTableDate(conn,"T37_CAT_RESULT_TEMP");
					count = t37_JF_ResultDAO.DelTableDate(conn,"T37_TEMP_RESULT_DAY_IMP");
					//清临时表
					count = t37_JF_ResultDAO.DelTableDate(conn,"T37_APPR_TMPL_RSLT_MID2");
					
					String templatekey = t31_def_temp.getTemplatekey();
					logger.debug("templatekey:::::"+templatekey);
					String datagranularity = t31_def_temp.getDatagranularity();
					//生成cust中间表
					count = t37_PartyResuletDAO.DelTableDate(conn,"T37_JF_OBJ_MID_TEMP",objorgankey,"objorgankey");
					count = t37_JF_ResultDAO.InsertT37_JF_OBJ_MID(conn,t31_def_temp,tag,objorgankey,"T37_JF_OBJ_MID_TEMP");
					// Templates with no objects are skipped entirely.
					if(count > 0){
						T31_def_element t31_def_element = new T31_def_element();
						t31_def_element.setGranularity(this.granularity);
						t31_def_element.setDatagranularity(datagranularity);//模板数据间隔期
						t31_def_element.setStatisticdate(this.statisticdate);
						t31_def_element.setTemplatekey(templatekey);
						t31_def_element.setObjorgankey(objorgankey);
						//处理基础指标相关数据，计算并落表T37_BASIC_RESULT_TEMP
						//1.取模版基础指标指标列表
						ArrayList baseIndicList = t37_JF_ResultDAO.getT31_def_elementList(conn,"1",templatekey);
						for(int i=0;i<baseIndicList.size();i++){
							T31_def_element t31_def_element1 = (T31_def_element)baseIndicList.get(i);
							// null2String turns a null caltype into a value that matches none of
							// the "1", "4" or "5" branches, so such an element is skipped.
							String caltype = StringUtils.null2String(t31_def_element1.getCaltype());
							t31_def_element1.setDatagranularity(datagranularity);
							t31_def_element1.setStatisticdate(this.statisticdate);
							t31_def_element1.setGranularity(this.granularity);
							t31_def_element1.setObjorgankey(objorgankey);
							String indickey = t31_def_element1.getIndickey();
							//判断是否为可分机构指标
							if(indickey!=null&&!indickey.equals("")){
								isindicorgflag = t37_PartyResuletDAO.getOrganFlag(indickey);
								t37_JF_ResultDAO.setIsindicorgflag(isindicorgflag);
							}
							t31_def_element1.setInserttable("T37_BASIC_RESULT_TEMP");
							t31_def_element1.setFromtable("T37_JF_OBJ_MID_TEMP");
							/**
							 * 基础指标
							 */
						  if(caltype.equals("1")){
							// indictype "1" selects the "A" rule list from countHash; any other
							// value, including null, selects "T".
							String a_v_t = StringUtils.null2String(t31_def_element1.getIndictype());
							if(a_v_t.equals("1")){
								a_v_t = "A";
							}else{
								a_v_t ="T";
							}
							ArrayList ruleList = (ArrayList)countHash.get(a_v_t);
							count = t37_JF_ResultDAO.insert_T13_Basic_result_mid(conn,indicHash,t31_def_element1,ruleList);
						  }
						  /**
						   * 分类指标
						   */
						  if(caltype.equals("4")){
							  count = t37_JF_ResultDAO.insert_T13_Basic_result_mid3(conn,indicHash,t31_def_element1);
						  }
						  /**
						   * 打标签
						   */
						  if(caltype.equals("5")){
							  count = t37_JF_ResultDAO.insert_T13_Basic_result_mid4(conn,indicHash,t31_def_element1);
						  }
						  logger.debug("count::"+count);
						  // Commits after each element, whether or not a branch ran.
						  conn.commit();
						 }
						/**
						 * 加总计算
						 */
						 t31_def_element.setInserttable("T37_BASIC_RESULT_TEMP");
						 t31_def_element.setFromtable("T37_JF_OBJ_MID_TEMP");
						 // Once all basic elements are written, the summing insert and then the
						 // other-indicator insert work on the same basic temp table.
						 count = t37_JF_ResultDAO.insert_T13_Basic_result_mid1(conn,t31_def_element);
						 conn.commit();
						 /**
						  * 其他指标
						  */
						 count = t37_JF_ResultDAO.insert_T13_Basic_result_mid2(conn,t31_def_element);
						 conn.commit();
						 String tablename = "T37_BASIC_RESULT_TEMP";
						 /**
						  * 处理分类指标
						  */
						 LinkedHashMap map = t37_JF_ResultDAO.getT31_def_elementList1(conn,"0",templatekey);
						 int flag = 0;
						 Iterator iter = map.keySet().iterator();
						 while(iter.hasNext()){
							 String treelyer = (String)iter.next();
							 if(!treelyer.equals("0")){
							   ArrayList catList = (ArrayList)map.get(treelyer);
							   if(flag!=0){
								   tablename = "T37_CAT_RESULT_TEMP";
							   }
							   //按模版指标细类的指标
							   HashMap catmap = t37_JF_ResultDAO.getLevelEleMap(conn,catList);
							   Iterator catiter = catmap.keySet().iterator();
							   while(catiter.hasNext()){
								   String caltype = (String)catiter.next();
								   String elementstr = (String)catmap.get(caltype);
								   t31_def_element.setElementstr(elementstr);
								   t31_def_element.setCaltype(caltype);
								   //处理分类指标,结果落到T37_CAT_RESULT_TEMP
								   t31_def_element.setInserttable("T37_CAT_RESULT_TEMP");
								   t31_def_element.setFromtable("T37_JF_OBJ_MID_TEMP");
								   // caltype "1" uses the aggregate formula insert; every other
								   // caltype in the layer uses the alternative insert.
								   if(caltype.equals("1")){//聚合公式
									   count = t37_JF_ResultDAO.insert_T13_cat_rslt_mid(conn,tablename,t31_def_element,flag);
								   }else{
									   count = t37_JF_ResultDAO.insert_T13_cat_rslt_mid1(conn,tablename,t31_def_element,flag);
								   }
							   }
							   flag++;
							 }
						 }
						 /**
						  * 处理风险事件和其它结果
						  */
						 if(map!=null&&map.containsKey("0")){
							  ArrayList catList = (ArrayList)map.get("0");
							  count=t37_JF_ResultDAO.insert_T37_TEMP_RESULT_MID_IMP1(conn, t31_def_element, catList);
						}
						// count holds the row count of the last insert run (the layer "0" import
						// if present, otherwise the last category or other-indicator insert), and
						// the final template result is written only when it is positive.
						if(count > 0){
							count=t37_JF_ResultDAO.insert_T13_temp_rslt_mid1(conn,objorgankey);
							}
					}
			
		}
		return isSus;
	}

	public boolean finalSubTask(Connection arg0) throws Exception {
		// Returns false without doing anything.
		return false;
	}

	public boolean preSubTask(Connection arg0) throws Exception {
		// Returns false without doing anything.
		return false;
	}

	public boolean finalTask(Connection _conn) throws Exception {
		boolean isSucc = true;
		try {

			// Nothing is finalized; true is returned.
			return isSucc;
		}catch (Exception e){
			throw e;
		}
	}

}
