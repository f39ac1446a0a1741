/*
 * A single enum instance loads bitmaps for ImageViews from an in-memory LRU cache, then from a
 * JPEG file under FileStorage's base directory, and finally from the network on a fixed pool of
 * worker threads. Downloaded bitmaps are decoded at a sample size fitted to the view, cached,
 * written to disk when space allows, and posted back to the calling thread through a Handler.
 * viewRequests records the latest id asked for per view, so a late download for a reused view is
 * dropped. The two display overloads use different caches and fallbacks, and both store the
 * caller's context in a shared field that background downloads read later.
 */
package com.briteTo.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.network.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public enum ImageLoader {
    INSTANCE;

    // Bitmaps are cached based on individual size metrics
    private final LruCache<Long, Bitmap> primaryCache;
    /**
     * Each cache is limited to one eighth of the maximum heap, measured in kilobytes, because
     * sizeOf returns each bitmap's size in KB rather than an entry count.
     */
    private final LruCache<Long, Bitmap> secondaryCache;
    private final ExecutorService executor;
    /**
     * Overwritten by every display call and read later on worker threads by downloadBitmap and the
     * disk write, so a queued download uses the most recent caller's context.
     */
    private Context context;
    /**
     * Maps each view to the id it was last asked to show; weak keys let views be
     * garbage-collected, and the synchronized wrapper guards each single get or put.
     */
    private Map<ImageView, Long> viewRequests = Collections.synchronizedMap(new WeakHashMap<ImageView, Long>());

    ImageLoader() {
        // Example: a 256 MB maximum heap is 262144 KB, so each cache holds up to 32768 KB.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;

        primaryCache = new LruCache<Long, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Long key, Bitmap value) {
                return entrySize(key, value);
            }

            protected int entrySize(Long key, Bitmap value) {

                // Example: a 400x300 RGB_565 bitmap has 800 row bytes, so it counts as 800 * 300 /
                // 1024 = 234 KB.
                return (value.getRowBytes() * value.getHeight()) / 1024;
            }
        };
        secondaryCache = new LruCache<Long, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Long key, Bitmap value) {
                return entrySize(key, value);
            }

            protected int entrySize(Long key, Bitmap value) {

                return (value.getRowBytes() * value.getHeight()) / 1024;
            }
        };
        // At most ten downloads run at once; further submissions wait in the pool's queue.
        executor = Executors.newFixedThreadPool(10);
    }

    private void loadInBackground(final boolean isSdCardAvailable, final long candidateId, final String imageUrl, final ImageView imageView, final boolean isSmall, final String filePathId) {
        // Created on the thread that calls display, so results are delivered to that thread's
        // looper, normally the UI thread; that thread must have a looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Drops the result when the view has since been asked for another id, for example
                // a recycled list row, or when the download failed.
                if (viewRequests.get(imageView) != candidateId || msg.obj == null) {
                    AppLogger.debug("TEST", "Empty Bitmap ");
                } else {
                    setBitmap(imageView, (Bitmap) msg.obj);
                }
            }
        };
        try {
            executor.submit(() -> {
                final Message msg = Message.obtain();
                // The view's size is read on the worker thread at run time; if it is still 0 the
                // bounds pass is skipped and the image decodes at full size.
                Bitmap bmp = downloadBitmap(candidateId, imageUrl, imageView.getWidth(), imageView.getHeight(), isSmall);
                if (bmp != null) {
                    try {
                        OutputStream os = null;
                        // Compresses once just to measure the JPEG size against free storage, then
                        // again into the file, using the same quality of 70 for small and 50 for
                        // large images.
                        if (isSdCardAvailable && (toJpegBytes(bmp, isSmall).length) < StorageUtils.getAvailableStorageBytes(context)) {
                            // Uses the same path that display builds, so the next display call for
                            // this id finds the file instead of downloading it again.
                            os = new FileOutputStream(FileStorage.getBaseDirPath(context) + filePathId + File.separator + candidateId + FileStorage.getExtension(imageUrl));
                            int quality = isSmall ? 70 : 50;
                            try {
                                bmp.compress(Bitmap.CompressFormat.JPEG, quality, os);
                            } finally {
                                os.close();
                            }
                        }
                    } catch (IOException e) {
                    }
                    // The bitmap is delivered even if writing the file failed, because an
                    // IOException only skips the disk copy.
                    msg.obj = bmp;
                }
                // Sent even when the download failed, leaving obj null, so the handler logs it
                // instead of changing the view.
                handler.sendMessage(msg);
            });
        } catch (RejectedExecutionException e) {
            // The request is ignored if the executor refuses it.
        }
    }

    private byte[] toJpegBytes(Bitmap bmp, boolean isSmall) {
        AppLogger.debug("TAG", "Get Bytes : " + bmp);
        byte[] bytes;
        int quality = isSmall ? 70 : 50;
        ByteArrayOutputStream bstream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, bstream);
        bytes = bstream.toByteArray();
        return bytes;
    }

    /**
     * Checks only secondaryCache, then the disk file when external storage is mounted, then
     * downloads with isSmall true so the result lands in secondaryCache; no placeholder is shown
     * while waiting.
     */
    public void display(Context context, long candidateId, String url, String filePathId,
                        ImageView imageView) {
        if (null != url) {
            this.context = context;
            String candidateUrl;
            viewRequests.put(imageView, candidateId);
            boolean isSdCardAvailable = StorageUtils.isExternalStorageMounted();
            Bitmap cachedBitmap = secondaryCache.get(candidateId);
            if (cachedBitmap != null) {
                setBitmap(imageView, cachedBitmap);
            } else if (isSdCardAvailable) {
                // Ensures the subdirectory exists before the path is built, so the background
                // write has a directory to write into.
                FileStorage.createSubDir(context, filePathId);
                candidateUrl = FileStorage.getBaseDirPath(context) + filePathId
                        + File.separator + candidateId + FileStorage.getExtension(url);
                if (FileStorage.fileExists(candidateUrl)) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // The bounds pass runs only for a laid-out view; otherwise outWidth and
                    // outHeight stay 0 and calculateInSampleSize returns 1.
                    if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                        BitmapFactory.decodeFile(candidateUrl, options);
                    }

                    options.inSampleSize = calculateInSampleSize(options, imageView.getWidth(), imageView.getHeight());

                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = null;
                    bitmap = BitmapFactory.decodeFile(candidateUrl, options);

                    // A file that fails to decode leaves the view's current image unchanged and
                    // does not trigger a download.
                    if (bitmap != null) {
                        secondaryCache.put(candidateId, bitmap);
                        setBitmap(imageView, bitmap);
                    }
                } else {
                    loadInBackground(isSdCardAvailable, candidateId, url, imageView, true, filePathId);
                }
            } else {
                loadInBackground(isSdCardAvailable, candidateId, url, imageView, true, filePathId);
            }
        }

    }

    /**
     * Checks primaryCache and the disk file, and shows the buffer_image placeholder when decoding
     * fails, memory runs out, or a download must start; the downloaded bitmap goes to the cache
     * chosen by isSmall.
     */
    public void display(Context context, long candidateId, String url,
                        ImageView imageView, boolean isSmall, String filePathId) {
        if (null != url) {
            this.context = context;
            String candidateUrl;
            viewRequests.put(imageView, candidateId);
            boolean isSdCardAvailable = StorageUtils.isExternalStorageMounted();
            Bitmap cachedBitmap = primaryCache.get(candidateId);
            if (cachedBitmap != null) {
                setBitmap(imageView, cachedBitmap);
            } else {
                FileStorage.createSubDir(context, filePathId);
                candidateUrl = FileStorage.getBaseDirPath(context) + filePathId
                        + File.separator + candidateId + FileStorage.getExtension(url);
                if (FileStorage.fileExists(candidateUrl)) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        if (imageView.getWidth() > 0 && imageView.getHeight() > 0) {
                            BitmapFactory.decodeFile(candidateUrl, options);
                        }
                        options.inSampleSize = calculateInSampleSize(options, imageView.getWidth(), imageView.getHeight());
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = null;
                        bitmap = BitmapFactory.decodeFile(candidateUrl, options);

                        if (bitmap != null) {
                            primaryCache.put(candidateId, bitmap);
                            setBitmap(imageView, bitmap);
                        } else {
                            imageView.setImageResource(R.drawable.buffer_image);
                        }
                    } catch (OutOfMemoryError error) {
                        imageView.setImageResource(R.drawable.buffer_image);
                        System.gc();
                    }
                } else {
                    imageView.setImageResource(R.drawable.buffer_image);
                    loadInBackground(isSdCardAvailable, candidateId, url, imageView, isSmall, filePathId);
                }
            }
        }
    }

    private void setBitmap(ImageView imageView,
                           Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Divides the shorter side by its requested size and rounds. Example: a 2000x1000 image for a
     * 500x250 view has width greater than height, so it gives round(1000 / 250) = 4 and decodes at
     * 500x250. Images no larger than the view return 1.
     */
    public int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }

        return inSampleSize;
    }

    /**
     * Runs on a worker thread, using the shared context field for the HTTP client, and returns
     * null when the request or decode fails, since those exceptions are swallowed.
     */
    public Bitmap downloadBitmap(long candidateId, String imageUrl, int width, int height, boolean isSmall) {
        Bitmap bmp = null;
        DefaultHttpClient httpclient = null;
        try {
            httpclient = ApiClient.createHttpClient(context);

            imageUrl = NetworkUtils.encodeUrlPath(imageUrl);

            HttpGet request = new HttpGet(imageUrl);

            HttpResponse response = httpclient.execute(request);
            if (response != null) {
                // The whole response body is held in memory so it can be decoded twice: once for
                // bounds, then at the chosen sample size.
                byte[] data = EntityUtils.toByteArray(response.getEntity());
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                if (width > 0 && height > 0) {
                    BitmapFactory.decodeByteArray(data, 0, data.length, options);
                }
                options.inSampleSize = calculateInSampleSize(options, width, height);
                options.inJustDecodeBounds = false;
                bmp = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                if (bmp != null) {
                    // isSmall chooses the cache: small images go to secondaryCache and others to
                    // primaryCache, matching the display overload that reads each one.
                    if (isSmall) {
                        secondaryCache.put(candidateId, bmp);
                    } else {
                        primaryCache.put(candidateId, bmp);
                    }
                }
            }

        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            if (httpclient != null) {
                // Each download builds its own client, so its connection manager is shut down in
                // the finally block whether or not the request succeeded.
                httpclient.getConnectionManager().shutdown();
            }
        }
        return bmp;
    }

    public void release() {

    }
}
