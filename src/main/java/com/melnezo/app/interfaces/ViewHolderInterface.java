/*
 * Binds one item of type M to a view holder at a given position.
 */
package com.melnezo.app.interfaces;

public interface ViewHolderInterface<M> {

    void onBindItem(int position, M item);

}
