/*
 * Mutable BaseDTO bean with eight String properties, each stored by its setter and returned as is
 * by its getter. Unlike T18_ods_load and T18_ods_fetch, it has no isedit, islock, isdeploy or
 * deploytime fields.
 */
package com.privevel.server.dto;

import com.privevel.common.base.BaseDTO;

/**
 * <p>Title: ods_table表</p>
 */

public class T18_ods_table extends BaseDTO {
    /**
     * Fixed identifier that Java serialization checks on read, so stored instances load only while
     * it matches.
     */
    private static final long serialVersionUID = 5978162998761227205L;
    /**
     * Fields start as empty strings, so a getter returns null only after its setter has been given
     * null.
     */
    private String tableename="";
    private String createdate="";
    private String des="";
    private String tablecname="";
    private String dskey="";
    private String creator="";
    private String modifydate="";
    private String modifier="";
    public void setTableename(String tableenameStr){
        this.tableename=tableenameStr;
    }

    public String getTableename(){
        return this.tableename;
    }

    public void setCreatedate(String createdateStr){
        this.createdate=createdateStr;
    }

    public String getCreatedate(){
        return this.createdate;
    }

    public void setDes(String desStr){
        this.des=desStr;
    }

    public String getDes(){
        return this.des;
    }

    public void setTablecname(String tablecnameStr){
        this.tablecname=tablecnameStr;
    }

    public String getTablecname(){
        return this.tablecname;
    }

    /**
     * dskey is kept as text, with no check that it matches any other record.
     */
    public void setDskey(String dskeyStr){
        this.dskey=dskeyStr;
    }

    public String getDskey(){
        return this.dskey;
    }

    public void setCreator(String creatorStr){
        this.creator=creatorStr;
    }

    public String getCreator(){
        return this.creator;
    }

    public void setModifydate(String modifydateStr){
        this.modifydate=modifydateStr;
    }

    public String getModifydate(){
        return this.modifydate;
    }

    public void setModifier(String modifierStr){
        this.modifier=modifierStr;
    }

    public String getModifier(){
        return this.modifier;
    }
}
