package com.syrorex.webapp.datamember;

/**
 * One bottom toolbar entry: its image (null for the placeholder) and the link it loads.
 */
public class DataMembers_Toolbar {
    public String imgurl;
    public String value;

    public DataMembers_Toolbar(String imgurl, String value) {
        this.imgurl = imgurl;
        this.value = value;
    }
}
