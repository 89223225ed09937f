/*
 * Describes the CoursePriceTag entity to ObjectBox: entity id 15, three properties, the id getter
 * and the cursor factory. Its id property is pricingTag rather than a field named id, and the id
 * getter reads that field, so CoursePriceTagCursor uses it as the key. Static fields initialize
 * top to bottom, with __INSTANCE ahead of the properties that take it.
 */
package com.melnezo.app.data.database.courses;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CoursePriceTag". Can be used for QueryBuilder and for referencing DB names.
 */
public final class CoursePriceTag_ implements EntityInfo<CoursePriceTag> {

    public static final Class<CoursePriceTag> __ENTITY_CLASS = CoursePriceTag.class;
    public static final String __DB_NAME = "CoursePriceTag";
    public static final int __ENTITY_ID = 15;
    public static final String __ENTITY_NAME = "CoursePriceTag";
    /**
     * One shared factory; every cursor it returns is a CoursePriceTagCursor.
     */
    public static final CursorFactory<CoursePriceTag> __CURSOR_FACTORY = new CoursePriceTagCursor.Factory();
    static final CoursePriceTagIdGetter __ID_GETTER = new CoursePriceTagIdGetter();
    /**
     * Must stay above the Property fields, which receive it in their constructors.
     */
    public final static CoursePriceTag_ __INSTANCE = new CoursePriceTag_();
    
    /**
     * The true flag and database name "pricingTag" mark this as the id property; __ID_PROPERTY
     * points here as well.
     */
    public final static Property<CoursePriceTag> pricingTag = new Property<>(__INSTANCE, 0, 1, long.class, "pricingTag", true, "pricingTag");
    public final static Property<CoursePriceTag> skuId = new Property<>(__INSTANCE, 1, 2, String.class, "skuId");
    /**
     * Ordinal 2 is the position in __ALL_PROPERTIES, while 4 is the property id the cursor sends
     * with the discount value.
     */
    public final static Property<CoursePriceTag> discount = new Property<>(__INSTANCE, 2, 4, float.class, "discount");

    /**
     * Three entries in ordinal order.
     */
    public final static Property<CoursePriceTag>[] __ALL_PROPERTIES = new Property[] {
        pricingTag,
        skuId,
        discount
    };
    public final static Property<CoursePriceTag> __ID_PROPERTY = pricingTag;

    @SuppressWarnings("unchecked")
    @Override
    public Property<CoursePriceTag>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<CoursePriceTag> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<CoursePriceTag> getIdGetter() {
        // Returns the instance CoursePriceTagCursor keeps in ID_GETTER.
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<CoursePriceTag> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Class<CoursePriceTag> getEntityClass() {
        return __ENTITY_CLASS;
    }

    static final class CoursePriceTagIdGetter implements IdGetter<CoursePriceTag> {
        @Override
        public long getId(CoursePriceTag object) {
            // Returns pricingTag, so for this entity the key and that field are the same value.
            return object.getPricingTag();
        }
    }
}
