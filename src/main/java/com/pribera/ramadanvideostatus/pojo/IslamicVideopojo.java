/*
 * Mutable holder for one video's four strings, each with a getter and a setter.
 */
package com.pribera.ramadanvideostatus.pojo;

/**
 * One video: its link (the video id), duration, title and thumbnail address.
 */
public class IslamicVideopojo {
    private String link, time, title, image;

    /**
     * All four parameters are strings, so swapped arguments still compile; callers pass the id,
     * the duration such as "0:16", the title, then the image.
     */
    public IslamicVideopojo(String link, String time, String title, String image) {
        this.link = link;
        this.time = time;
        this.title = title;
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
