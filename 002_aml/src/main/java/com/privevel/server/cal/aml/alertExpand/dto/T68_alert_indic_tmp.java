/*
 * Holds one alert indicator row in eight String fields with plain accessors and no logic. The keys
 * come in pairs, ettypekey with etkey and rvettypekey with rvetkey, alongside alertkey, indickey,
 * indicresfreq and datedt. Nothing here checks that both halves of a pair are filled together.
 * Each field defaults to "".
 */
package com.privevel.server.cal.aml.alertExpand.dto;

public class T68_alert_indic_tmp {
  /******************************************
   *1、存所有历史预警检测的指标信息
   *2、需要把处置好的预警的信息同步到,用于预警单的展示
   ******************************************
   */
  private String ettypekey = "";

  private String etkey = "";

  private String rvettypekey = "";

  private String indicresfreq = "";

  private String alertkey = "";

  private String indickey = "";

  private String datedt = "";

  private String rvetkey = "";

  public void setEttypekey(String ettypekeyStr){
    this.ettypekey = ettypekeyStr;
  }
  public String getEttypekey(){
    return this.ettypekey;
  }

  public void setEtkey(String etkeyStr){
    this.etkey = etkeyStr;
  }
  public String getEtkey(){
    return this.etkey;
  }

  public void setRvettypekey(String rvettypekeyStr){
    this.rvettypekey = rvettypekeyStr;
  }
  public String getRvettypekey(){
    return this.rvettypekey;
  }

  /**
   * indicresfreq is stored as text with no numeric check, so any count or frequency in it must be
   * parsed by the reader.
   */
  public void setIndicresfreq(String indicresfreqStr){
    this.indicresfreq = indicresfreqStr;
  }
  public String getIndicresfreq(){
    return this.indicresfreq;
  }

  public void setAlertkey(String alertkeyStr){
    this.alertkey = alertkeyStr;
  }
  public String getAlertkey(){
    return this.alertkey;
  }

  public void setIndickey(String indickeyStr){
    this.indickey = indickeyStr;
  }
  public String getIndickey(){
    return this.indickey;
  }

  /**
   * datedt is unparsed text here, as it is in T68_alert.
   */
  public void setDatedt(String datedtStr){
    this.datedt = datedtStr;
  }
  public String getDatedt(){
    return this.datedt;
  }

  public void setRvetkey(String rvetkeyStr){
    this.rvetkey = rvetkeyStr;
  }
  public String getRvetkey(){
    return this.rvetkey;
  }

}
