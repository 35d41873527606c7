// Stand-in for Picasso's LruCache (com.b.a.m): hands on to com.squareup.picasso.LruCache.
package com.b.a;

import com.squareup.picasso.LruCache;

public final class m {
    final LruCache picasso;

    public m(int maxSize) {
        picasso = new LruCache(maxSize);
    }
}
