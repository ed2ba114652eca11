/*
 * Mutable set of per-request targeting values, filled by the app through setters and read when a
 * request is built, for instance by MediationRequest. Fields left unset stay null or zero. The
 * location can only be set through setLocation, together with the consent flag that decides
 * whether it is kept.
 */
package com.soltebex.util;

import android.content.Context;
import android.location.Location;

/**
 * Targeting for one ad request: keywords (";"-separated, "key=value" entries also become custom
 * targeting), content URL, AdChoices corner, age, gender, language and location.
 */
public class MNGPreference {
    private String keyword;
    private String contentUrl;
    private int adChoicePosition;
    private int age;
    private String gender;
    private String language;
    private Location location;
    /**
     * The last flag given to setLocation; zero until then.
     */
    private int consentFlag;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public int getAdChoicePosition() {
        return adChoicePosition;
    }

    public void setAdChoicePosition(int adChoicePosition) {
        this.adChoicePosition = adChoicePosition;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public Location getLocation() {
        return location;
    }

    public int getConsentFlag() {
        return consentFlag;
    }

    /**
     * Keeps the location only with the user's consent (a non-zero flag).
     */
    public void setLocation(Location location, int consentFlag, Context context) {
        // The flag is stored even when it discards the location, so getConsentFlag reports the
        // latest value passed in.
        this.consentFlag = consentFlag;
        // A zero flag clears any earlier location too: setLocation(loc, 1, ctx) followed by
        // setLocation(loc, 0, ctx) leaves the location null.
        this.location = consentFlag != 0 ? location : null;
    }
}
