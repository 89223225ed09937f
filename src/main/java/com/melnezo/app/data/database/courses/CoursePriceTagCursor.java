/*
 * Writes CoursePriceTag entities, keyed by their pricingTag field, with one native put that
 * carries skuId and discount; the returned id is written back into pricingTag. The entity has no
 * relations, so put neither saves targets nor attaches the store.
 */
package com.melnezo.app.data.database.courses;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * Cursor class for {@link CoursePriceTag}. Used for creating a cursor transaction.
 */
public final class CoursePriceTagCursor extends Cursor<CoursePriceTag> {


    @Override
    public final long getId(CoursePriceTag entity) {
        // Delegates to CoursePriceTag_'s id getter, which returns pricingTag.
        return ID_GETTER.getId(entity);
    }

    static final class Factory implements CursorFactory<CoursePriceTag> {
        @Override
        public Cursor<CoursePriceTag> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            // Reached through CoursePriceTag_.__CURSOR_FACTORY.
            return new CoursePriceTagCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final CoursePriceTag_.CoursePriceTagIdGetter ID_GETTER = CoursePriceTag_.__ID_GETTER;

    
    private static final int __ID_skuId = CoursePriceTag_.skuId.id;
    /**
     * Sent with the discount value; it is property id 4 although discount has ordinal 2.
     */
    private static final int __ID_discount = CoursePriceTag_.discount.id;

    public CoursePriceTagCursor(Transaction tx, long cursor, BoxStore boxStoreForEntities) {
        super(tx, cursor, CoursePriceTag_.__INSTANCE, boxStoreForEntities);
    }
    
    @Override
    public final long put(CoursePriceTag entity) {
        String skuId = entity.getSkuId();
        // A null skuId yields id 0 and is left out of the put.
        int __id1 = skuId != null ? __ID_skuId : 0;


        // Single complete put: flags 3 = first | complete
        long id = collect313311(this.cursor, entity.getPricingTag(), 3,
                __id1, skuId, 0, null, 0, null, 0, null,

                0, 0, 0, 0, 0, 0,

                0, 0, 0, 0, 0, 0,

                __ID_discount, entity.getDiscount(), 0, 0);
        // The put above used getPricingTag as key and sent discount, a primitive float, in the
        // float slot with its id always set; storing the returned id here makes a later put update
        // the same row.
        entity.setPricingTag(id);

        return id;
    }
}
