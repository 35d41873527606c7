// Stand-in for Picasso (com.b.a.t) and its Builder (t.a_2): hands on to com.squareup.picasso.Picasso 2.5.2.
package com.b.a;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class t {
    private final Picasso picasso;

    private t(Picasso picasso) {
        this.picasso = picasso;
    }

    public static t a(Context context) {
        return new t(Picasso.with(context));
    }

    public x a(String url) {
        return new x(picasso.load(url));
    }

    public x a(int resId) {
        return new x(picasso.load(resId));
    }

    public static class a_2 {
        private final Picasso.Builder builder;

        public a_2(Context context) {
            builder = new Picasso.Builder(context);
        }

        public a_2 a(m cache) {
            builder.memoryCache(cache.picasso);
            return this;
        }

        public t a() {
            return new t(builder.build());
        }
    }
}
