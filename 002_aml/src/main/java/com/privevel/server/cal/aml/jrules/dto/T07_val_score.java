/*
 * Holds a score with a lower and an upper bound, all starting at zero. The setters store values
 * unchecked, so keeping the bounds in order is up to the caller.
 */
package com.privevel.server.cal.aml.jrules.dto;

/**
 * 
 * 风险参数
 *
 */
public class T07_val_score {
	private int score;// 分值
	
	private double uper_val;// 上限值
	
	private double lower_val;// 下限值

	public double getLower_val() {
		return lower_val;
	}

	public void setLower_val(double lower_val) {
		this.lower_val = lower_val;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public double getUper_val() {
		return uper_val;
	}

	public void setUper_val(double uper_val) {
		this.uper_val = uper_val;
	}
}
