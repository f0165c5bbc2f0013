/*
 * Turns indicator values into a risk score. Each value is transformed using a score definition for
 * its rule and indicator. The result is placed in one of the shared value bands to get an integer
 * score. The per-indicator scores are passed to CommonUtil.ave and the result is added to a base
 * of 1.0. calScore reads definitions through ParaAction for each indicator and writes the scores
 * back into the IndicFact objects. calScore1 instead uses a preloaded definition map and saves
 * each indicator's value, score and band limits to the alert indicator table.
 */
package com.privevel.server.cal.aml.jrules.action;

import com.privevel.server.cal.aml.jrules.component.CommonUtil;
import com.privevel.server.cal.aml.jrules.dao.T07_alert_indicDao;
import com.privevel.server.cal.aml.jrules.dto.IndicFact;
import com.privevel.server.cal.aml.jrules.dto.T07_alert_indic;
import com.privevel.server.cal.aml.jrules.dto.T07_scoreDef;
import com.privevel.server.cal.aml.jrules.dto.T07_val_score;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ScoreAction {
	/**
	 * Value bands are loaded once when the class is initialised and are shared by every instance;
	 * both scoring paths search this list.
	 */
	private static ArrayList scorelist = null;
	static {
		if (scorelist == null) {
			ParaAction paraAction = new ParaAction();
			scorelist = paraAction.getSorceList();
		}
	}

	/**
	 * 为指标计算的到分值
	 * 
	 * @param ruleKey
	 * @param indicFactMap
	 * @return
	 */
	public double calScore(String ruleKey, HashMap indicFactMap) {
		double socre = 1.0;
	 	ArrayList scoresList = new ArrayList();
	 	Set indicSet = indicFactMap.entrySet();
		Iterator iter = indicSet.iterator();
		String indicKey = "";
		IndicFact indicFact = null;
		double indicScore = 0.0;
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			indicKey = (String) entry.getKey();
			indicFact = (IndicFact) entry.getValue();
			indicScore = getScore(ruleKey, indicKey, indicFact.getIndicval());
			// Replacing the value of a key already in the map is not a structural change to a
			// HashMap, so this put does not disturb the running entry-set iterator.
			indicFact.setIndicScore(indicScore);
			indicFactMap.put(indicKey, indicFact);
			// Scores are collected as strings, so a band score of 2 is stored as "2.0".
			scoresList.add(indicScore + "");
		}
		socre = socre + CommonUtil.ave(scoresList);
	 	return socre;
	}

	/**
	 * Map values must be numeric strings. Any failure is printed and thrown to the caller.
	 */
	public double calScore1(Connection conn, String alertkey, String ruleKey, String objkey, HashMap indicFactMap,
			HashMap scoredefMap) throws Exception {
		double socre = 1.0;
		ArrayList scoresList = new ArrayList();
		try {
			Set indicSet = indicFactMap.entrySet();
			Iterator iter = indicSet.iterator();
			double indicScore = 0.0;
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				String indicKey = (String) entry.getKey();
				String indicval = (String) entry.getValue();
				T07_alert_indic alert_indic = getScore1(ruleKey, indicKey, Double.parseDouble(indicval), scoredefMap);
				indicScore = alert_indic.getIndic_sorce();
				T07_alert_indicDao alert_indicDao = new T07_alert_indicDao();
				// The update runs first. A zero row count means no row exists yet for this alert
				// and indicator, so a new row carrying the alert key and object key is inserted
				// instead.
				int row = alert_indicDao.updateT07_alert_indic(conn, alertkey, indicKey, indicScore);
				if (row == 0) {
					alert_indic.setAlertkey(alertkey);
					alert_indic.setObjid(objkey);
					row = alert_indicDao.insertT07_alert_indic(conn, alert_indic);
				}
				scoresList.add(indicScore + "");
			}

			socre = socre + CommonUtil.ave(scoresList);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		return socre;
	}

	/**
	 * 通过区间 返回分值
	 * 
	 * @param idicKey
	 *            指标key
	 * @param val
	 * @return 分值
	 */
	private int getScore(String ruleKey, String idicKey, double val) {
		int sorce = 0;
		Iterator iter = scorelist.iterator();
		// The raw value is transformed before the band search, so the bands apply to the
		// transformed value, not to the indicator value itself.
		double mid_score = getMidScore(ruleKey, idicKey, val);
		while (iter.hasNext()) {
			T07_val_score valScore = (T07_val_score) iter.next();
			// Bands are open below and closed above: for a band (10, 20], a value of 10 misses and
			// 20 matches. The first match wins, and no match leaves the score at 0.
			if (mid_score > valScore.getLower_val() && mid_score <= valScore.getUper_val()) {
				sorce = valScore.getScore();
				break;
			}
		}
		return sorce;
	}

	private T07_alert_indic getScore1(String ruleKey, String idicKey, double val, HashMap scoredefMap) {
		int sorce = 0;
		Iterator iter = scorelist.iterator();
		double mid_score = 0.0;
		double param = 0.0;
		String oper = "";
		T07_alert_indic alert_indic = new T07_alert_indic();
		alert_indic.setIndickey(idicKey);
		alert_indic.setIndic_val(val);
		// Definitions are keyed "rule,indicator", so rule R1 and indicator I3 give "R1,I3".
		// Without a definition, the transformed value stays 0.0.
		T07_scoreDef scoreDef = (T07_scoreDef) scoredefMap.get(ruleKey + "," + idicKey);
		if (scoreDef != null) {
			param = Double.parseDouble(scoreDef.getSocrePara());
			oper = scoreDef.getCalSymbol();
			mid_score = CommonUtil.calculate(val, param, oper);
		}

		// Unlike getScore, this loop does not stop at a match, so if bands overlap, the last
		// matching band sets the limits and the score.
		while (iter.hasNext()) {
			T07_val_score valScore = (T07_val_score) iter.next();
			if (mid_score > valScore.getLower_val() && mid_score <= valScore.getUper_val()) {
				alert_indic.setLow_limit(String.valueOf(valScore.getLower_val()));
				alert_indic.setUpper_limit(String.valueOf(valScore.getUper_val()));
				sorce = valScore.getScore();
				alert_indic.setIndic_sorce(sorce);
			}
		}
		return alert_indic;
	}

	private double getMidScore(String ruleKey, String indicKey, double val) {
		double mid_score = 0.0;
		double param = 0.0;
		String oper = "";
		ParaAction paraAction = new ParaAction();
		T07_scoreDef obj = new T07_scoreDef();
		obj.setRuleKey(ruleKey);
		obj.setIndickey(indicKey);
		// The definition is looked up through ParaAction on every call and only the first entry is
		// used. With no entry, 0.0 is returned, which only a band whose lower limit is below zero
		// can match.
		ArrayList list = paraAction.getSorceDef(obj);
		T07_scoreDef scoreDef = null;
		if (list.size() > 0)
			scoreDef = (T07_scoreDef) list.get(0);
		if (scoreDef != null) {
			param = Double.parseDouble(scoreDef.getSocrePara());
			oper = scoreDef.getCalSymbol();
			mid_score = CommonUtil.calculate(val, param, oper);
		}
		return mid_score;
	}

}
