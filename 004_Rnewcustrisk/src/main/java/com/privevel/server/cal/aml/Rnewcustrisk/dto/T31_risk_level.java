package com.privevel.server.cal.aml.Rnewcustrisk.dto;

/**
 * A risk level (T31_RISK_LEVEL): a total score in [levelmin, levelmax) gets levelkey.
 */
public class T31_risk_level {

	private String levelkey = "";
	private String levelmin = "";
	private String levelmax = "";

	public String getLevelkey() {
		return levelkey;
	}

	public void setLevelkey(String levelkey) {
		this.levelkey = levelkey;
	}

	public String getLevelmin() {
		return levelmin;
	}

	public void setLevelmin(String levelmin) {
		this.levelmin = levelmin;
	}

	public String getLevelmax() {
		return levelmax;
	}

	public void setLevelmax(String levelmax) {
		this.levelmax = levelmax;
	}
}
