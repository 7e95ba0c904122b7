package com.misanix.tipsforsexproblems.models;

/**
 * One promoted app of the exit screen, read with Gson from the ads.json asset: its name, the
 * image shown for it, and its store id.
 */
public class Ads {

    private String name;
    private String image;
    private String link;

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }
}
