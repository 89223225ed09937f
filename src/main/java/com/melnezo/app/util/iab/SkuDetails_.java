/*
 * Describes the SkuDetails entity to ObjectBox through the EntityInfo getters: its class, names
 * and entity id, each stored property with its ordinal and id, how to read an object's id, and
 * which factory makes its cursor. SkuDetailsCursor reads its property ids from these constants to
 * label the values it writes. The ids used in put therefore always come from this one place.
 */
package com.melnezo.app.util.iab;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class SkuDetails_ implements EntityInfo<SkuDetails> {

    // Leave instance first, otherwise instance is null in other constants.
    public static final SkuDetails_ instance = new SkuDetails_();

    public static final Class<SkuDetails> entityClass = SkuDetails.class;

    /**
     * The arguments are the ordinal, the property id, the Java type and the field name. The id
     * property also sets the id flag and gives a database name. Ordinals run 0 to 10 and ids 1 to
     * 11, each id one more than its ordinal.
     */
    public static final Property<SkuDetails> idProperty =
            new Property<SkuDetails>(instance, 0, 1, long.class, "id", true, "id");

    public static final Property<SkuDetails> itemTypeProperty =
            new Property<SkuDetails>(instance, 1, 2, String.class, "mItemType");

    public static final Property<SkuDetails> skuProperty =
            new Property<SkuDetails>(instance, 2, 3, String.class, "mSku");

    public static final Property<SkuDetails> typeProperty =
            new Property<SkuDetails>(instance, 3, 4, String.class, "mType");

    public static final Property<SkuDetails> priceProperty =
            new Property<SkuDetails>(instance, 4, 5, String.class, "mPrice");

    public static final Property<SkuDetails> priceAmountMicrosProperty =
            new Property<SkuDetails>(instance, 5, 6, long.class, "mPriceAmountMicros");

    public static final Property<SkuDetails> priceCurrencyCodeProperty =
            new Property<SkuDetails>(instance, 6, 7, String.class, "mPriceCurrencyCode");

    public static final Property<SkuDetails> titleProperty =
            new Property<SkuDetails>(instance, 7, 8, String.class, "mTitle");

    public static final Property<SkuDetails> descriptionProperty =
            new Property<SkuDetails>(instance, 8, 9, String.class, "mDescription");

    public static final Property<SkuDetails> jsonProperty =
            new Property<SkuDetails>(instance, 9, 10, String.class, "mJson");

    public static final Property<SkuDetails> subscriptionPeriodProperty =
            new Property<SkuDetails>(instance, 10, 11, String.class, "mSubscriptionPeriod");

    @SuppressWarnings("unchecked")
    public static final Property<SkuDetails>[] allProperties = new Property[]{
            idProperty,
            itemTypeProperty,
            skuProperty,
            typeProperty,
            priceProperty,
            priceAmountMicrosProperty,
            priceCurrencyCodeProperty,
            titleProperty,
            descriptionProperty,
            jsonProperty,
            subscriptionPeriodProperty
    };

    /**
     * Alias that getIdProperty returns.
     */
    public static final Property<SkuDetails> __ID_PROPERTY = idProperty;

    /**
     * Reads the id field directly; SkuDetailsCursor keeps this getter for its getId.
     */
    static final class SkuDetailsIdGetter implements IdGetter<SkuDetails> {
        @Override
        public long getId(SkuDetails object) {
            return object.id;
        }
    }

    static final SkuDetailsIdGetter idGetter = new SkuDetailsIdGetter();

    /**
     * Built at class load; creating the factory opens no cursor.
     */
    public static final CursorFactory<SkuDetails> cursorFactory = new SkuDetailsCursor.Factory();

    @Override
    public Class<SkuDetails> getEntityClass() {
        return entityClass;
    }

    @Override
    public String getEntityName() {
        // The entity name and the database name are both the class name.
        return "SkuDetails";
    }

    @Override
    public String getDbName() {
        return "SkuDetails";
    }

    @Override
    public int getEntityId() {
        // Fixed entity id, returned as a constant and not derived from the class.
        return 16;
    }

    @Override
    public Property<SkuDetails>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public Property<SkuDetails> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<SkuDetails> getIdGetter() {
        return idGetter;
    }

    @Override
    public CursorFactory<SkuDetails> getCursorFactory() {
        return cursorFactory;
    }

}
