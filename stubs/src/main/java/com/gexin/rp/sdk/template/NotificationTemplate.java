/*
 * Adds the Android notification fields to the shared template fields; toString appends them to the
 * base string for the push log.
 */
package com.gexin.rp.sdk.template;

/**
 * Stand-in for the Getui push SDK (not served): a notification shown by the Android system.
 */
public class NotificationTemplate extends AbstractTemplate {

    private String title;
    private String text;
    private String logo;
    private String logoUrl;
    private boolean ring;
    private boolean vibrate;
    private boolean clearable;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setIsRing(boolean ring) {
        this.ring = ring;
    }

    public void setIsVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setIsClearable(boolean clearable) {
        this.clearable = clearable;
    }

    @Override
    public String toString() {
        return super.toString() + ", title=" + title + ", text=" + text + ", logo=" + logo + ", logoUrl=" + logoUrl
            + ", ring=" + ring + ", vibrate=" + vibrate + ", clearable=" + clearable;
    }
}
