/*
 * Holds two strings, myth and content, through plain getters and setters. Both stay null until
 * set.
 */
package com.misanix.tipsforsexproblems.models;

public class Myth {

    String content, myth;

    public String getContent() {
        return content;
    }

    public String getMyth() {
        return myth;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMyth(String myth) {
        this.myth = myth;
    }
}
