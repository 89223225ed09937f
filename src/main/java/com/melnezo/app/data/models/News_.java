/*
 * Describes the News entity to the ObjectBox store: its class, database name, entity ID, four
 * properties, how to read an entity's ID and how to create its cursor. The static fields are built
 * once when the class loads. Each interface method only returns one of them, so the store and
 * queries share the same Property objects.
 */
package com.melnezo.app.data.models;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "News". Can be used for QueryBuilder and for referencing DB names.
 */
public final class News_ implements EntityInfo<News> {

    public static final Class<News> __ENTITY_CLASS = News.class;
    public static final String __DB_NAME = "News";
    public static final int __ENTITY_ID = 10;
    public static final String __ENTITY_NAME = "News";
    public static final CursorFactory<News> __CURSOR_FACTORY = new NewsCursor.Factory();
    static final NewsIdGetter __ID_GETTER = new NewsIdGetter();
    /**
     * Must stay above the Property fields. Static fields initialize in textual order, and each
     * Property receives __INSTANCE, which would still be null if this line moved below them.
     */
    public static final News_ __INSTANCE = new News_();
    /**
     * The first number matches the property's position in __ALL_PROPERTIES (0 to 3 here), and the
     * second is its property ID.
     */
    public static final Property<News> image_url = new Property<>(__INSTANCE, 0, 1, String.class, "image_url");
    public static final Property<News> title = new Property<>(__INSTANCE, 1, 2, String.class, "title");
    public static final Property<News> url = new Property<>(__INSTANCE, 2, 3, String.class, "url");
    /**
     * The extra true and "id" mark this as the entity's ID property, the one __ID_PROPERTY also
     * points to.
     */
    public static final Property<News> id = new Property<>(__INSTANCE, 3, 4, long.class, "id", true, "id");
    public static final Property<News>[] __ALL_PROPERTIES = new Property[]{
            image_url,
            title,
            url,
            id
    };
    public static final Property<News> __ID_PROPERTY = id;

    @Override
    public Class<News> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property<News>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<News> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<News> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<News> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    static final class NewsIdGetter implements IdGetter<News> {
        @Override
        public long getId(News object) {
            // Reads the id field directly rather than through a getter.
            return object.id;
        }
    }
}
