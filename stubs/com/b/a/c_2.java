// Stand-in for Glide (shortened name com.b.a.c_2): hands on to com.bumptech.glide.Glide. with() gives the
// requests of a context or fragment, load() a request, apply() its options and into() shows the image.
package com.b.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class c_2 {
    private c_2() {
    }

    /** with(context) */
    public static Requests b(Context context) {
        return new Requests(Glide.with(context));
    }

    /** with(fragment) */
    public static Requests a(android.support.v4.app.Fragment fragment) {
        return new Requests(Glide.with(fragment));
    }

    /** RequestManager */
    public static final class Requests {
        private final RequestManager manager;

        Requests(RequestManager manager) {
            this.manager = manager;
        }

        /** load */
        public Request a(String model) {
            return new Request(manager.load(model));
        }

        /** load */
        public Request a(Uri model) {
            return new Request(manager.load(model));
        }

        /** load */
        public Request a(byte[] model) {
            return new Request(manager.load(model));
        }
    }

    /** RequestBuilder */
    public static final class Request {
        private RequestBuilder<Drawable> builder;

        Request(RequestBuilder<Drawable> builder) {
            this.builder = builder;
        }

        /** apply */
        public Request a(com.b.a.g.e options) {
            builder = builder.apply(options);
            return this;
        }

        /** into */
        public void a(ImageView view) {
            builder.into(view);
        }
    }
}
