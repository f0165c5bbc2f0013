/*
 * Holds one T18_callog record as a bean of fifteen properties: thirteen Strings that start empty
 * and two Integers, calseq and usetime, that start at zero. Every getter returns what its setter
 * last stored, and no property is computed from another.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

public class T18_callog extends BaseDTO
{
	private static final long serialVersionUID = -3551568496342921839L;
	private String dskey = "";
	private String businesskey = "";
	private String domainkey = "";
	private String organkey = "";
	private String calstatus = "";
	private String tasktype = "";
	/**
	 * A boxed Integer starting at zero. setCalseq accepts null, and unboxing a null getCalseq()
	 * into an int would then throw NullPointerException.
	 */
	private Integer calseq = new Integer(0);
	private String granularity = "";
	private String logkey = "";
	/**
	 * No unit is fixed here, and nothing derives this value from begintime and endtime, so the
	 * three change only through their own setters.
	 */
	private Integer usetime = new Integer(0);
	private String taskkey = "";
	/**
	 * begintime, endtime and statisticdate are free-form strings. No format is checked, and
	 * nothing ensures begintime comes before endtime.
	 */
	private String begintime = "";
	private String serverkey = "";
	private String statisticdate = "";
	private String endtime = "";

	public void setDskey(String dskeyStr)
	{
		this.dskey = dskeyStr;
	}

	public String getDskey()
	{
		return this.dskey;
	}

	public void setBusinesskey(String businesskeyStr)
	{
		this.businesskey = businesskeyStr;
	}

	public String getBusinesskey()
	{
		return this.businesskey;
	}

	public void setDomainkey(String domainkeyStr)
	{
		this.domainkey = domainkeyStr;
	}

	public String getDomainkey()
	{
		return this.domainkey;
	}

	public void setOrgankey(String organkeyStr)
	{
		this.organkey = organkeyStr;
	}

	public String getOrgankey()
	{
		return this.organkey;
	}

	public void setCalstatus(String calstatusStr)
	{
		this.calstatus = calstatusStr;
	}

	public String getCalstatus()
	{
		return this.calstatus;
	}

	public void setTasktype(String tasktypeStr)
	{
		this.tasktype = tasktypeStr;
	}

	public String getTasktype()
	{
		return this.tasktype;
	}

	/**
	 * Stores the reference as given, with no check that it is non-null or non-negative.
	 */
	public void setCalseq(Integer icalseq)
	{
		this.calseq = icalseq;
	}

	public Integer getCalseq()
	{
		return calseq;
	}

	public void setGranularity(String granularityStr)
	{
		this.granularity = granularityStr;
	}

	public String getGranularity()
	{
		return this.granularity;
	}

	public void setLogkey(String logkeyStr)
	{
		this.logkey = logkeyStr;
	}

	public String getLogkey()
	{
		return this.logkey;
	}

	public void setUsetime(Integer iusetime)
	{
		this.usetime = iusetime;
	}

	public Integer getUsetime()
	{
		return usetime;
	}

	public void setTaskkey(String taskkeyStr)
	{
		this.taskkey = taskkeyStr;
	}

	public String getTaskkey()
	{
		return this.taskkey;
	}

	public void setBegintime(String begintimeStr)
	{
		this.begintime = begintimeStr;
	}

	public String getBegintime()
	{
		return this.begintime;
	}

	public void setServerkey(String serverkeyStr)
	{
		this.serverkey = serverkeyStr;
	}

	public String getServerkey()
	{
		return this.serverkey;
	}

	public void setStatisticdate(String statisticdateStr)
	{
		this.statisticdate = statisticdateStr;
	}

	public String getStatisticdate()
	{
		return this.statisticdate;
	}

	public void setEndtime(String endtimeStr)
	{
		this.endtime = endtimeStr;
	}

	public String getEndtime()
	{
		return this.endtime;
	}

}
