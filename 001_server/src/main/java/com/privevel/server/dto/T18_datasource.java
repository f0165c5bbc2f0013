/*
 * Holds one T18_datasource record as a serializable bean of twenty String properties. Each starts
 * as an empty string and is returned unchanged by its getter. Unlike the other beans shown, it
 * implements Serializable directly instead of extending BaseDTO, so it inherits nothing from that
 * base class.
 */
package com.privevel.server.dto;

import java.io.Serializable;

public class T18_datasource implements Serializable
{

	/**
	 * Explicit serialization version, so Java does not recompute the stream version from the class
	 * shape when fields are added or removed.
	 */
	private static final long serialVersionUID = 6817627666025799957L;

	private String dskey = "";

	private String dsname = "";

	private String des = "";

	private String flaglocation = "";

	private String flagtype = "";

	private String isget = "";

	private String putmode = "";

	private String getmode = "";

	private String fetchmethod = "";

	private String dbtype = "";

	private String getmethod = "";

	private String serveralias = "";
	
	private String db2filetype = "";

	/**
	 * Held as a String, not a number, so arithmetic needs a parse; Integer.parseInt on the empty
	 * default throws NumberFormatException, while "42" parses to 42.
	 */
	private String totalcount = "";

	/**
	 * dspath, workpath, fetchcmdpath and loadcmdpath are plain text; this class makes no existence
	 * or separator check on them.
	 */
	private String dspath = "";

	private String workpath = "";

	private String odsprefix = "";

	private String flag = "";

	private String fetchcmdpath = "";

	private String loadcmdpath = "";

	public String getDskey()
	{
		return dskey;
	}

	public String getTotalcount()
	{
		return totalcount;
	}

	public void setTotalcount(String totalcount)
	{
		this.totalcount = totalcount;
	}

	/**
	 * Setters store their argument unchecked, so null replaces the empty-string default.
	 */
	public void setDskey(String dskey)
	{
		this.dskey = dskey;
	}

	public String getDsname()
	{
		return dsname;
	}

	public void setDsname(String dsname)
	{
		this.dsname = dsname;
	}

	public String getDes()
	{
		return des;
	}

	public void setDes(String des)
	{
		this.des = des;
	}

	public String getFlaglocation()
	{
		return flaglocation;
	}

	public void setFlaglocation(String flaglocation)
	{
		this.flaglocation = flaglocation;
	}

	public String getFlagtype()
	{
		return flagtype;
	}

	public void setFlagtype(String flagtype)
	{
		this.flagtype = flagtype;
	}

	public String getIsget()
	{
		return isget;
	}

	public void setIsget(String isget)
	{
		this.isget = isget;
	}

	public String getGetmode()
	{
		return getmode;
	}

	public void setGetmode(String getmode)
	{
		this.getmode = getmode;
	}

	public String getPutmode()
	{
		return putmode;
	}

	public void setPutmode(String putmode)
	{
		this.putmode = putmode;
	}

	public String getDbtype()
	{
		return dbtype;
	}

	public void setDbtype(String dbtype)
	{
		this.dbtype = dbtype;
	}

	public String getGetmethod()
	{
		return getmethod;
	}

	public void setGetmethod(String getmethod)
	{
		this.getmethod = getmethod;
	}

	public String getDspath()
	{
		return dspath;
	}

	public void setDspath(String dspath)
	{
		this.dspath = dspath;
	}

	public String getWorkpath()
	{
		return workpath;
	}

	public void setWorkpath(String workpath)
	{
		this.workpath = workpath;
	}

	public String getFlag()
	{
		return flag;
	}

	public void setFlag(String flag)
	{
		this.flag = flag;
	}

	public String getFetchcmdpath()
	{
		return fetchcmdpath;
	}

	public void setFetchcmdpath(String fetchcmdpath)
	{
		this.fetchcmdpath = fetchcmdpath;
	}

	public String getLoadcmdpath()
	{
		return loadcmdpath;
	}

	public void setLoadcmdpath(String loadcmdpath)
	{
		this.loadcmdpath = loadcmdpath;
	}

	public String getFetchmethod()
	{
		return fetchmethod;
	}

	public void setFetchmethod(String fetchmethod)
	{
		this.fetchmethod = fetchmethod;
	}

	public String getServeralias()
	{
		return serveralias;
	}

	public void setServeralias(String serveralias)
	{
		this.serveralias = serveralias;
	}

	public String getDb2filetype()
	{
		return db2filetype;
	}

	public void setDb2filetype(String db2filetype)
	{
		this.db2filetype = db2filetype;
	}
	
	public String getOdsprefix()
	{
		return odsprefix;
	}

	public void setOdsprefix(String odsprefix)
	{
		this.odsprefix = odsprefix;
	}
	

	/**
	 * Static accessor for the class constant, readable without an instance; it always returns
	 * 6817627666025799957.
	 */
	public static long getSerialversionuid()
	{
		return serialVersionUID;
	}

	

}
