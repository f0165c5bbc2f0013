/*
 * Fetches a T47_party record through T47_partyDao, either by party id or by account number, using
 * a connection the caller supplies and leaves open.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.aml.jrules.dao.T47_partyDao;
import com.privevel.server.cal.aml.jrules.dto.T47_party;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class PartyAction extends BaseAction{
	private static Logger logger = LogUtils.getLogger(PartyAction.class.getName());
	
	/**
	 * 获取机构信息
	 * @param conn 数据库连接
	 * @param party_id 机构代码
	 * @return T47_party
	 */
	public T47_party getT47_partyByParty(Connection conn,String party_id){
		// If the DAO throws, the error is logged and this freshly constructed, unfilled T47_party
		// is returned, so a failure still gives the caller an object.
		T47_party party = new T47_party();
		T47_partyDao t47_partyDao = new T47_partyDao();
		try{
			party = t47_partyDao.getPartyByPartyId(conn,party_id);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg="提取机构信息出错！";
			logger.error(errMsg);
		}
		return party;
	}
	/**
	 * 获取机构信息
	 * @param conn 数据库连接
	 * @param acct_num 账号
	 * @return T47_party
	 */
	public T47_party getT47_partyByAcct(Connection conn,String acct_num){
		// Failure handling matches getT47_partyByParty: an unfilled T47_party is returned after
		// logging.
		T47_party party = new T47_party();
		T47_partyDao t47_partyDao = new T47_partyDao();
		try{
			party = t47_partyDao.getPartyByAcct(conn,acct_num);
		}catch(Exception e){
			e.printStackTrace();
			String errMsg="提取机构信息出错！";
			logger.error(errMsg);
		}
		return party;
	}
}
