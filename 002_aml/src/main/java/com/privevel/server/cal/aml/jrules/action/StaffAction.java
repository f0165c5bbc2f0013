/*
 * Reads staff data for a party through T47_staffDao, creating a new DAO for each call.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.common.LogUtils;
import com.privevel.server.cal.aml.jrules.dao.T47_staffDao;
import com.privevel.server.cal.aml.jrules.dto.T47_staff;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class StaffAction extends BaseAction {

	private static Logger logger = LogUtils.getLogger(StaffAction.class.getName());

	/**
	 * Failures are rethrown as unchecked exceptions, so 0 means no staff.
	 */
	public int getStaffCountByPartyId(Connection conn, String objKey) {
		int count = 0;
		try {
			T47_staffDao staffDao = new T47_staffDao();
			count = staffDao.getStaffCountByPartyId(conn, objKey);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e);
		}
		return count;
	}

	/**
	 * Failures are printed and swallowed, so a null result can mean either that no staff was found
	 * or that an error occurred.
	 */
	public T47_staff getStaff(Connection conn, String objKey) {
		T47_staff staff = null;
		try {
			T47_staffDao staffDao = new T47_staffDao();
			staff = staffDao.getStaff(conn, objKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return staff;
	}

}
