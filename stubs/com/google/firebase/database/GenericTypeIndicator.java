// Stand-in for Firebase Realtime Database: an anonymous subclass carries a generic target type
// for DataSnapshot.getValue.
package com.google.firebase.database;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class GenericTypeIndicator<T> {
    Type type() {
        Type sup = getClass().getGenericSuperclass();
        if (!(sup instanceof ParameterizedType)) throw new DatabaseException("GenericTypeIndicator needs a type argument");
        return ((ParameterizedType) sup).getActualTypeArguments()[0];
    }
}
