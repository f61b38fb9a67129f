package com.almedor.MobilAsistan.data;

/**
 * One movie of the movie list, filled by Gson from the server's result array.
 */
public class MovieItem {

    private long id;
    private String orgName;
    private String type;
    private String director;
    private String rating;
    private String image;

    public long getId() {
        return id;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getType() {
        return type;
    }

    public String getDirector() {
        return director;
    }

    public String getRating() {
        return rating;
    }

    public String getImage() {
        return image;
    }
}
