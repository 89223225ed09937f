package com.melnezo.app.data.models;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One item of the "news" feed, cached in the News box. NewsCursor and News_ read the fields
 * directly; the no-argument constructor lets the database mapper fill them.
 */
@Entity
public class News {
    public String image_url;
    public String title;
    public String url;
    @Id
    public long id;

    public News() {
    }
}
