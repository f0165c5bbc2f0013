/*
 * Static helpers for rule arithmetic: an IndicFact lookup by key, one arithmetic step picked by an
 * operator code, and sum and average over lists of numeric strings.
 */
package com.privevel.server.cal.aml.jrules.component;

import com.privevel.server.cal.aml.jrules.dto.IndicFact;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class CommonUtil {
	public static IndicFact getObj(HashMap hash,String key){
		IndicFact obj = (IndicFact)hash.get(key);
		return obj;
	}
	public static double calculate(double left,double right,String oper){
		double res = 0;
		// oper must parse as an int; codes 1 to 4 add, subtract, multiply and divide, so
		// calculate(6, 3, "4") gives 2.0, and any other code gives 0.
		int flag = Integer.parseInt(oper);
		switch(flag){
			case 1:
				res = left + right;
			break;
			case 2:
				res = left - right;
			break;
			case 3:
				res = left * right;
			break;
			case 4:
				res = left / right;
			break;
		}
		return res;
	}
	public static double sum(ArrayList list){
		double sum = 0;
		double db = 0;
		Iterator iter = list.iterator();
		while(iter.hasNext()){
			// Each element must be a String holding a number; ave of ["1","2","6"] is 9/3 = 3.0.
			db = Double.parseDouble((String)iter.next());
			sum +=db;
		}
		return sum;
	}
	public static double ave(ArrayList list){
		int size = list.size();
		// An empty list returns 0 rather than dividing 0 by 0, which would give NaN.
		if(size <1){
			return 0;
		}
		double ave = sum(list)/size;
		return ave;
	}
}
