/*
 * Pairs a menu title with an int resource id, and the constructor routes both through the setters.
 * MenuCardAdapter passes drawable ids here.
 */
package com.misanix.tipsforsexproblems.models;

public class MenuObject {

    private String title;
    private int srcId;

    public MenuObject(String title, int srcId) {
        setTitle(title);
        setSrcId(srcId);
    }

    public int getSrcId() {
        return srcId;
    }

    public String getTitle() {
        return title;
    }

    public void setSrcId(int srcId) {
        this.srcId = srcId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
