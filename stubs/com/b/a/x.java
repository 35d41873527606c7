// Stand-in for Picasso's RequestCreator (com.b.a.x): a(ImageView) hands on to RequestCreator.into.
package com.b.a;

import android.widget.ImageView;

import com.squareup.picasso.RequestCreator;

public final class x {
    private final RequestCreator creator;

    x(RequestCreator creator) {
        this.creator = creator;
    }

    public void a(ImageView view) {
        creator.into(view);
    }
}
