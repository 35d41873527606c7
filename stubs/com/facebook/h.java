// Stand-in for the Facebook SDK's FacebookCallback (com.facebook.h).
package com.facebook;

public interface h<T> {

    // onSuccess
    void a(T result);

    // onCancel
    void a();

    // onError
    void a(j error);
}
