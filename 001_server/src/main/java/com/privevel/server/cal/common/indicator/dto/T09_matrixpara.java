package com.privevel.server.cal.common.indicator.dto;

import java.io.Serializable;

/**
 * All six fields are strings that start empty. Setters store values as given, with no parsing or
 * checking.
 */
public class T09_matrixpara implements Serializable {
    private String matrixkey = "";
    /**
     * levelmin and levelmax are strings, so nothing here checks that they are numeric or that
     * levelmin is not above levelmax.
     */
    private String levelmax = "";
    private String levelmin = "";
    /**
     * maxisclosed and minisclosed are set separately, so each end of the range must be set on its
     * own.
     */
    private String maxisclosed = "";
    private String minisclosed = "";
    private String matrixtype = "";
    /**
	 * @return the matrixkey
	 */
	public String getMatrixkey() {
		return matrixkey;
	}
	/**
	 * @param matrixkey the matrixkey to set
	 */
	public void setMatrixkey(String matrixkey) {
		this.matrixkey = matrixkey;
	}
	/**
	 * @return the levelmax
	 */
	public String getLevelmax() {
		return levelmax;
	}
	/**
	 * @param levelmax the levelmax to set
	 */
	public void setLevelmax(String levelmax) {
		this.levelmax = levelmax;
	}
	/**
	 * @return the levelmin
	 */
	public String getLevelmin() {
		return levelmin;
	}
	/**
	 * @param levelmin the levelmin to set
	 */
	public void setLevelmin(String levelmin) {
		this.levelmin = levelmin;
	}
	/**
	 * @return the maxisclosed
	 */
	public String getMaxisclosed() {
		return maxisclosed;
	}
	/**
	 * @param maxisclosed the maxisclosed to set
	 */
	public void setMaxisclosed(String maxisclosed) {
		this.maxisclosed = maxisclosed;
	}
	/**
	 * @return the minisclosed
	 */
	public String getMinisclosed() {
		return minisclosed;
	}
	/**
	 * @param minisclosed the minisclosed to set
	 */
	public void setMinisclosed(String minisclosed) {
		this.minisclosed = minisclosed;
	}
	/**
	 * @return the matrixtype
	 */
	public String getMatrixtype() {
		return matrixtype;
	}
	/**
	 * @param matrixtype the matrixtype to set
	 */
	public void setMatrixtype(String matrixtype) {
		this.matrixtype = matrixtype;
	}
    
}
