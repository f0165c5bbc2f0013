/*
 * Contract for writing one report's XML to a file path, returning a string.
 */
package com.privevel.server.cal.aml.createzip.bo;

import java.sql.Connection;

public interface CreateXMLInterface {

    public String writeXML(Connection conn, String reportkey, String filepath) throws Exception;

}
