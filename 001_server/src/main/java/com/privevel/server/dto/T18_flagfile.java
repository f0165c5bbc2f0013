/*
 * Plain Serializable bean, not a BaseDTO, holding five String properties: filepath,
 * remotefilepath, dskey, fileend and filepre. Each has a direct getter and setter.
 */
package com.privevel.server.dto;

import java.io.Serializable;

public class T18_flagfile implements Serializable {

    private static final long serialVersionUID = -8269495119403643119L;
    /**
     * Both path fields are kept exactly as given, with no normalisation or separator handling.
     * Like the other fields, they start as "".
     */
    private String filepath = "";
    private String remotefilepath = "";
    private String dskey = "";
    private String fileend = "";
    private String filepre = "";

    public T18_flagfile() {
        super();
    }

    public void setFilepath(String filepathStr) {
        this.filepath = filepathStr;
    }

    public String getFilepath() {
        return this.filepath;
    }

    public void setDskey(String dskeyStr) {
        this.dskey = dskeyStr;
    }

    public String getDskey() {
        return this.dskey;
    }

    public void setFileend(String fileendStr) {
        this.fileend = fileendStr;
    }

    public String getFileend() {
        return this.fileend;
    }

    public void setFilepre(String filepreStr) {
        this.filepre = filepreStr;
    }

    public String getFilepre() {
        return this.filepre;
    }

    /**
     * The remotefilepath accessors behave like the others, returning and storing the reference
     * unchanged.
     */
    public String getRemotefilepath() {
        return remotefilepath;
    }

    public void setRemotefilepath(String remotefilepath) {
        this.remotefilepath = remotefilepath;
    }
}
