/*
 * Holds a lecture's display text as string properties on top of BaseObject, each with a getter and
 * setter that store and return the given reference directly. No value is checked, so every
 * property stays null until it is set.
 */
package com.rennotia.healthcenter.net.bean.health;

import com.rennotia.healthcenter.net.bean.health.model.BaseObject;

public class Lecture extends BaseObject {
    
    
    
    /**
     * The fields keep upper-case names, and each setter's parameter has the same name, so the
     * assignment needs this to reach the field instead of the parameter.
     */
    private String AvatarURL;
    private String Title;
    private String Slogan;
    /**
     * Each RichTxt field is stored separately from its plain counterpart (Slogan, Summary);
     * setting one leaves the other unchanged.
     */
    private String SloganRichTxt;
    private String Summary;
    private String SummaryRichTxt;
    private String Signature;
    private String DisplayName;
    
    
    public String getAvatarURL() {
        return AvatarURL;
    }

    public void setAvatarURL(String AvatarURL) {
        this.AvatarURL = AvatarURL;
    }
    
    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getSlogan() {
        return Slogan;
    }

    public void setSlogan(String Slogan) {
        this.Slogan = Slogan;
    }

    public String getSloganRichTxt() {
        return SloganRichTxt;
    }

    public void setSloganRichTxt(String SloganRichTxt) {
        this.SloganRichTxt = SloganRichTxt;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getSummaryRichTxt() {
        return SummaryRichTxt;
    }

    public void setSummaryRichTxt(String SummaryRichTxt) {
        this.SummaryRichTxt = SummaryRichTxt;
    }

    public String getSignature() {
        return Signature;
    }

    public void setSignature(String Signature) {
        this.Signature = Signature;
    }

    public String getDisplayName() {
        return DisplayName;
    }

    public void setDisplayName(String DisplayName) {
        this.DisplayName = DisplayName;
    }
}
