/*
 * Wraps a list of Ads entries behind a plain getter and setter.
 */
package com.misanix.tipsforsexproblems.models;

import java.util.List;

public class Exit {

    private List<Ads> Ads;

    public List<Ads> getAds() {
        return Ads;
    }

    public void setAds(List<Ads> list) {
        this.Ads = list;
    }
}
