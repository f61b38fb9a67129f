/*
 * Holds one user's profile and preference values, with a getter and a setter for each field and no
 * logic of its own. SettingsStore fills it from SharedPreferences and updates it on each save, so
 * while the process runs it mirrors the stored values.
 */
package com.almedor.MobilAsistan.data;

import java.util.Map;

/**
 * 
 * User settings
 *
 */
class LoginSettings {

    /**
     * Name, last name and birth date are plain text and are "" when they were never saved, because
     * SettingsStore loads them with that default.
     */
    private String name;
    private String lastName;
    private String birthDate;
    /**
     * Both connect flags load as false when nothing is stored.
     */
    private boolean fbConnect;
    private boolean twConnect;
    /**
     * These flags and the two show flags below load as true when nothing is stored.
     */
    private boolean readNews;
    private boolean addFavorite;
    /**
     * Key-to-value pairs that SettingsStore stores as JSON strings in a string set, so their order
     * is not kept.
     */
    private Map<String, String> favorites;
    private String fbProfilePic;
    /**
     * Raw stored text; nothing here checks its format.
     */
    private String oldOrder;
    private boolean showFoodOrder;
    private boolean showFoodPoll;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public boolean isFbConnect() {
        return fbConnect;
    }

    public void setFbConnect(boolean fbConnect) {
        this.fbConnect = fbConnect;
    }

    public boolean isTwConnect() {
        return twConnect;
    }

    public void setTwConnect(boolean twConnect) {
        this.twConnect = twConnect;
    }

    public boolean isReadNews() {
        return readNews;
    }

    public void setReadNews(boolean readNews) {
        this.readNews = readNews;
    }

    public boolean isAddFavorite() {
        return addFavorite;
    }

    public void setAddFavorite(boolean addFavorite) {
        this.addFavorite = addFavorite;
    }

    /**
     * Returns the live map, not a copy, so a caller's edits change the cached settings and reach
     * storage only through SettingsStore.saveFavorites.
     */
    public Map<String, String> getFavorites() {
        return favorites;
    }

    public void setFavorites(Map<String, String> favorites) {
        this.favorites = favorites;
    }

    public String getFbProfilePic() {
        return fbProfilePic;
    }

    public void setFbProfilePic(String fbProfilePic) {
        this.fbProfilePic = fbProfilePic;
    }

    public String getOldOrder() {
        return oldOrder;
    }

    public void setOldOrder(String oldOrder) {
        this.oldOrder = oldOrder;
    }

    public boolean isShowFoodOrder() {
        return showFoodOrder;
    }

    public void setShowFoodOrder(boolean showFoodOrder) {
        this.showFoodOrder = showFoodOrder;
    }

    public boolean isShowFoodPoll() {
        return showFoodPoll;
    }

    public void setShowFoodPoll(boolean showFoodPoll) {
        this.showFoodPoll = showFoodPoll;
    }
}
