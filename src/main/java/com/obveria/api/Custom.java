/*
 * Read-only club customization that getCustomization returns, filled by field name; isMootiv
 * reports the ownClub field.
 */
package com.obveria.api;

/**
 * The club's customization: colours "#RRGGBB", logo URLs; appIsOpen opens every premium card;
 * ownClub marks the app's own club.
 */
public class Custom {

    private String color;

    private String headerColor;

    private String headerLogo;

    private String whiteLogo;

    /**
     * Stays 0 when the response omits clubId.
     */
    private int clubId;

    private boolean appIsOpen;

    private boolean ownClub;

    private String classChannelUrl;

    private String supportEmail;

    public String getColor() {
        return color;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getHeaderLogo() {
        return headerLogo;
    }

    public String getWhiteLogo() {
        return whiteLogo;
    }

    public int getClubId() {
        return clubId;
    }

    public boolean isAppIsOpen() {
        return appIsOpen;
    }

    /**
     * Returns ownClub. Renaming the field would change the JSON key it reads, not the name of this
     * getter.
     */
    public boolean isMootiv() {
        return ownClub;
    }

    public String getClassChannelUrl() {
        return classChannelUrl;
    }

    public String getSupportEmail() {
        return supportEmail;
    }
}
