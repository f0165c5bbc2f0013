/*
 * Represents one score band as four text fields with getters and setters and no logic.
 */
package com.privevel.server.cal.aml.Rnewcustrisk.dto;

/**
 * A score band of a score type (T31_COUNT_RULE): a value in [ctrulemin, ctrulemax) gets score.
 */
public class T31_count_rule {

	private String scoretype = "";
	/**
	 * The bounds are Strings, so band checks must parse them first. Compared as text, "9" is not
	 * less than "10", which would put 9 outside the band from "0" to "10".
	 */
	private String ctrulemin = "";
	private String ctrulemax = "";
	private String score = "";

	public String getScoretype() {
		return scoretype;
	}

	public void setScoretype(String scoretype) {
		this.scoretype = scoretype;
	}

	public String getCtrulemin() {
		return ctrulemin;
	}

	public void setCtrulemin(String ctrulemin) {
		this.ctrulemin = ctrulemin;
	}

	public String getCtrulemax() {
		return ctrulemax;
	}

	public void setCtrulemax(String ctrulemax) {
		this.ctrulemax = ctrulemax;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}
}
