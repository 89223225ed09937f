/*
 * Writes News entities into an ObjectBox store. put gathers the three string fields and the id
 * into one native collect call, then stores back the id the store assigns. Property ids come from
 * News_ and are cached in static fields.
 */
package com.melnezo.app.data.models;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox generated cursor implementation for @Entity class News
 */
public final class NewsCursor extends Cursor<News> {

    private final static News_.NewsIdGetter ID_GETTER = News_.__ID_GETTER;

    private final static int __ID_image_url = News_.image_url.id;
    private final static int __ID_title = News_.title.id;
    private final static int __ID_url = News_.url.id;

    public NewsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, News_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(News entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(News entity) {
        String image_url = entity.image_url;
        // A zero property id tells the collect call to skip that slot, so a null string is left
        // out rather than written.
        int __id1 = image_url != null ? __ID_image_url : 0;
        String title = entity.title;
        int __id2 = title != null ? __ID_title : 0;
        String url = entity.url;
        int __id3 = url != null ? __ID_url : 0;

        // The unused slots for other value kinds are passed as zero ids with empty values.
        long __assignedId = collect313311(cursor, entity.id, 3, __id1, image_url, __id2, title, __id3, url, 0, null, 0, 0L, 0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the id back makes a later put of the same object update this record instead of
        // adding another.
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<News> {
        @Override
        public Cursor<News> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new NewsCursor(tx, cursor, boxStore);
        }
    }
}
