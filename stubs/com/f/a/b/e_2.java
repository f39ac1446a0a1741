// Stand-in for Universal Image Loader's ImageLoaderConfiguration (shortened name com.f.a.b.e_2), with its
// Builder (e_2.a_2): hands on to com.nostra13.universalimageloader.core.ImageLoaderConfiguration.
package com.f.a.b;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public final class e_2 {
    private final ImageLoaderConfiguration configuration;

    e_2(ImageLoaderConfiguration configuration) {
        this.configuration = configuration;
    }

    public ImageLoaderConfiguration configuration() {
        return configuration;
    }

    /** Builder */
    public static class a_2 extends ImageLoaderConfiguration.Builder {
        public a_2(Context context) {
            super(context);
        }

        /** threadPriority */
        public a_2 a(int priority) {
            threadPriority(priority);
            return this;
        }

        /** denyCacheImageMultipleSizesInMemory */
        public a_2 a() {
            denyCacheImageMultipleSizesInMemory();
            return this;
        }

        /** diskCacheFileNameGenerator */
        public a_2 a(com.f.a.a.a.b.c_2 generator) {
            diskCacheFileNameGenerator(generator);
            return this;
        }

        /** diskCacheSize */
        public a_2 b(int bytes) {
            diskCacheSize(bytes);
            return this;
        }

        /** tasksProcessingOrder */
        public a_2 a(com.f.a.b.a.g order) {
            tasksProcessingOrder(order.type());
            return this;
        }

        /** imageDownloader */
        public a_2 a(com.f.a.b.d.b_2 downloader) {
            imageDownloader(downloader);
            return this;
        }

        /** writeDebugLogs */
        public a_2 b() {
            writeDebugLogs();
            return this;
        }

        /** build */
        public e_2 c() {
            return new e_2(build());
        }
    }
}
