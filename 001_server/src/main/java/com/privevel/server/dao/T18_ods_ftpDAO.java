/*
 * Defines a BaseDAO subclass that adds only a class-named logger and a no-argument constructor.
 */
package com.privevel.server.dao;

import com.privevel.common.LogUtils;
import com.privevel.common.base.BaseDAO;

import org.apache.log4j.Logger;

public class T18_ods_ftpDAO extends BaseDAO {
  private static Logger logger = LogUtils.getLogger(T18_ods_ftpDAO.class.getName());
  public T18_ods_ftpDAO() {
    super();
  }
}
