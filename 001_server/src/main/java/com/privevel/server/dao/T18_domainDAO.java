/*
 * Adds nothing beyond BaseDAO except a class logger and a no-argument constructor calling super.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;

import org.apache.log4j.Logger;

public class T18_domainDAO extends BaseDAO {
	private static Logger logger = LogUtils.getLogger(T18_domainDAO.class.getName());

	public T18_domainDAO() {
		super();
	}
}
