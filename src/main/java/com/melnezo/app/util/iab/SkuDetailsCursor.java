/*
 * Writes SkuDetails entities into ObjectBox. The property ids are copied once from SkuDetails_
 * into static fields. put packs the ten data fields into three chained native collect calls inside
 * the transaction this cursor was created with. SkuDetails_ exposes the nested Factory, whose
 * createCursor builds each new cursor.
 */
package com.melnezo.app.util.iab;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor class for {@link SkuDetails}.
 */

public final class SkuDetailsCursor extends Cursor<SkuDetails> {
    private final static SkuDetails_.SkuDetailsIdGetter ID_GETTER = SkuDetails_.idGetter;

    /**
     * Each value is the id passed as the third Property argument in SkuDetails_; for example,
     * itemTypeProperty is built with id 2, so itemTypeId is 2.
     */
    private final static int itemTypeId = SkuDetails_.itemTypeProperty.id;
    private final static int skuId = SkuDetails_.skuProperty.id;
    private final static int typeId = SkuDetails_.typeProperty.id;
    private final static int priceId = SkuDetails_.priceProperty.id;
    private final static int priceAmountMicrosId = SkuDetails_.priceAmountMicrosProperty.id;
    private final static int priceCurrencyCodeId = SkuDetails_.priceCurrencyCodeProperty.id;
    private final static int titleId = SkuDetails_.titleProperty.id;
    private final static int descriptionId = SkuDetails_.descriptionProperty.id;
    private final static int jsonId = SkuDetails_.jsonProperty.id;
    private final static int subscriptionPeriodId = SkuDetails_.subscriptionPeriodProperty.id;

    public SkuDetailsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, SkuDetails_.instance, boxStore);
    }

    @Override
    public long getId(SkuDetails entity) {
        // Reads the id field through the getter shared from SkuDetails_, so an entity not yet put
        // reports 0.
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given SkuDetails in the database and gives it an id if it has none.
     */
    @SuppressWarnings("unused")
    @Override
    public long put(SkuDetails entity) {
        // A property id of 0 makes the native side skip a null value.
        String mItemType = entity.mItemType;
        // Example: an item type of "inapp" gives column 2 and is stored, while a null item type
        // gives column 0.
        int itemTypeColumn = mItemType != null ? itemTypeId : 0;
        String mSku = entity.mSku;
        int skuColumn = mSku != null ? skuId : 0;
        String mType = entity.mType;
        int typeColumn = mType != null ? typeId : 0;
        String mPrice = entity.mPrice;
        int priceColumn = mPrice != null ? priceId : 0;
        // Flag 1 opens a multi-part put, 0 continues it, 2 completes it.
        collect400000(cursor, 0L, 1, itemTypeColumn, mItemType, skuColumn, mSku, typeColumn, mType,
                priceColumn, mPrice);
        String mPriceCurrencyCode = entity.mPriceCurrencyCode;
        int priceCurrencyCodeColumn = mPriceCurrencyCode != null ? priceCurrencyCodeId : 0;
        String mTitle = entity.mTitle;
        int titleColumn = mTitle != null ? titleId : 0;
        String mDescription = entity.mDescription;
        int descriptionColumn = mDescription != null ? descriptionId : 0;
        String mJson = entity.mJson;
        int jsonColumn = mJson != null ? jsonId : 0;
        // Continues the same put with the next four string fields.
        collect400000(cursor, 0L, 0, priceCurrencyCodeColumn, mPriceCurrencyCode, titleColumn, mTitle,
                descriptionColumn, mDescription, jsonColumn, mJson);
        String mSubscriptionPeriod = entity.mSubscriptionPeriod;
        int subscriptionPeriodColumn = mSubscriptionPeriod != null ? subscriptionPeriodId : 0;

        // The closing call carries the last string and the price in micros, and every unused slot
        // gets id 0. The price is a primitive long, so it is always sent under its real id, even
        // when it is zero. The call returns the id ObjectBox keeps for the row.
        long assignedId = collect313311(cursor, entity.id, 2,
                subscriptionPeriodColumn, mSubscriptionPeriod, 0, null, 0, null,
                0, null,
                priceAmountMicrosId, entity.mPriceAmountMicros, 0, 0L, 0, 0L,
                0, 0, 0, 0, 0, 0,
                0, 0.0F, 0, 0.0);
        // Storing the id back on the entity makes a later put of the same object update that row
        // instead of adding another.
        entity.id = assignedId;
        return entity.id;
    }

    @SuppressWarnings("unused")
    static final class Factory implements CursorFactory<SkuDetails> {
        @Override
        public Cursor<SkuDetails> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new SkuDetailsCursor(tx, cursor, boxStore);
        }
    }
}
