/*
 * Loads images into ImageViews through three tiers: an in-memory LRU cache keyed by catId and
 * updateTime, a JPEG file under the app's storage directory, and finally an HTTP download run on a
 * ten-thread pool. display checks the chosen cache, then the file, and only then calls fetchAsync,
 * whose Handler delivers the result back to display's thread. imageTags records which catId each
 * view last asked for, so a late download is bound only if the view still wants it. Downloads are
 * decoded at a sample size fitted to the screen, and are written to file when external storage is
 * mounted.
 */
package com.briteTo.ui.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.briteTo.network.ApiClient;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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

/**
 * An enum with one constant, so the JVM creates exactly one loader, shared app-wide.
 */
public enum BitmapLoader {
    INSTANCE;
    /**
     * Used when display is called with isMemory true.
     */
    private final LruCache<String, Bitmap> memoryCache;
    /**
     * Despite its name, this is a second in-memory LruCache of the same size, used when isMemory
     * is false; files are handled separately through FileStorage.
     */
    private final LruCache<String, Bitmap> diskCache;
    /**
     * The last context passed to display; it is cast to Activity for the screen size, so it must
     * be an Activity.
     */
    private Context context;
    /**
     * Maps each view to the catId last requested for it; weak keys let discarded views be
     * collected, and the synchronized wrapper serializes access from several threads.
     */
    private Map<ImageView, Long> imageTags = Collections.synchronizedMap(new WeakHashMap<ImageView, Long>());
    private final ExecutorService executor;

    BitmapLoader() {

        //Get Maximum Memory Available
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);

        // Capacity is in kilobytes, an eighth of the heap limit: a 64 MB limit gives 65536 KB and
        // a cache of 8192 KB.
        final int cacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                // Measures in kilobytes to match the capacity: a 1080×1920 ARGB_8888 bitmap has
                // 4320-byte rows, so 4320 × 1920 / 1024 = 8100 KB, nearly the whole 8192 KB
                // example cache.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };

        diskCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return bitmapSize(key, value);
            }

            protected int bitmapSize(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };

        // Ten workers; further requests wait in the pool's queue.
        executor = Executors.newFixedThreadPool(10);
    }

    /**
     * Recycles without evicting, so the entries stay cached; display treats a recycled hit as a
     * miss and loads again.
     */
    public void recycleBitmap(String path) {
        Bitmap inMemBitmap = memoryCache.get(path);
        if (inMemBitmap != null) {
            inMemBitmap.recycle();
        }
        Bitmap inDiskBitmap = diskCache.get(path);
        if (inDiskBitmap != null) {
            inDiskBitmap.recycle();
        }

    }

    private void fetchAsync(final boolean isStoredInExternal, final long catId, final String url, final ImageHolder holder,
                            final String path, long updateTime, final boolean isMemory) {

        // Created on the calling thread, which must have a Looper; handleMessage runs there, so
        // the view is bound on that thread.
        final Handler mHandler = new Handler() {
            public void handleMessage(Message message) {

                // Bind only if the image view still belongs to this request
                if (Long.valueOf(catId).equals(imageTags.get(holder.image)) && message.obj != null) {
                    setBitmap(holder, (Bitmap) message.obj);
                } else {
                    // Reached for a null result or for a view now tagged with another catId; only
                    // the spinner is hidden.
                    AppLogger.debug("TEST", "Empty Bitmap ");
                    holder.progress.setVisibility(View.GONE);
                }

            }
        };


        // If the pool rejects the task nothing is posted, so the progress view is left as it is.
        try {
                executor.submit(() ->
                {
                    Bitmap result = null;

                    // obj stays null on failure, which the handler treats as empty; the download
                    // key matches display's cache key, so the bitmap lands in the cache that
                    // display reads.
                    Message message = Message.obtain();
                    //Download Bitmap if no available
                    result = downloadBitmap(catId + "-" + updateTime, url, DeviceUtils.getScreenWidth((Activity) context), DeviceUtils.getScreenHeight((Activity) context), isMemory);


                    if (result != null) {

                        // Writes only when storage is mounted and the JPEG size fits in the free
                        // space; the bitmap is compressed once to measure and again into the file.
                        // A failed write is ignored and the bitmap is still delivered.
                        try {
                            //Store to Disk if allowed
                            if (isStoredInExternal && toJpegBytes(result).length < StorageUtils.getAvailableStorageBytes(context)) {
                                // The file name joins catId and updateTime, the same path that
                                // display reads, so a new updateTime fetches the image again.
                                FileOutputStream fos = new FileOutputStream(FileStorage.getBaseDirPath(context) + path + File.separator + catId + "-" + updateTime + ".jpg");
                                result.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.close();
                            }
                        } catch (IOException exp) {
                            //File not found
                        }
                        message.obj = result;
                    }
                    mHandler.sendMessage(message);
                });
        } catch (RejectedExecutionException exp) {
            //Execution failed. Nothing to do here
        }
    }


    /**
     * Quality-100 JPEG in memory, used only to measure the size before writing.
     */
    private byte[] toJpegBytes(Bitmap result) {
        AppLogger.debug("TAG","Get Bytes : "+result);
        //Compress Image to JPEG in memory
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        result.compress(Bitmap.CompressFormat.JPEG, 100, stream);


        return stream.toByteArray();
    }


    public void display(Context context, long catId, String url, ImageHolder holder,
                        String path, long updateTime, boolean isMemory) {
        // A null url clears the view's tag before returning, so an earlier pending request for the
        // same view does not bind.
        if (url == null) {
            imageTags.remove(holder.image);
            return;
        }
        // Shared by setBitmap, decodeOptions and the download workers, so a later call replaces it
        // for all pending work too.
        this.context = context;

        Bitmap bitmap = null;

        // Tagged before any lookup so the async path can tell whether this request is still
        // current.
        imageTags.put(holder.image, catId);

        boolean isStoredInExternal = StorageUtils.isExternalStorageMounted();

        //Check in Memory for Bitmap
        if (isMemory) {
            // Keys join catId and updateTime, e.g. catId 42 and updateTime 7 give "42-7", so a new
            // updateTime misses the cache and loads fresh.
            bitmap = memoryCache.get(catId + "-" + updateTime);

        } else {

            bitmap = diskCache.get(catId + "-" + updateTime);
        }

        // Bitmaps recycled through recycleBitmap stay in the cache, so they count as a miss here.
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }

        if (bitmap != null) {
            //Found in Memory.
            setBitmap(holder, bitmap);
        } else {
            if (isStoredInExternal) {

                // Makes sure the subdirectory exists before this read and before any later write
                // by fetchAsync.
                FileStorage.createSubDir(context, path);
                String imageFilePath = FileStorage.getBaseDirPath(context) + path + File.separator + catId + "-" + updateTime + ".jpg";
                if (FileStorage.fileExists(imageFilePath)) {
                    // Decoded at a sample size fitted to the screen, then cached in the same tier
                    // the lookup used.
                    BitmapFactory.Options option = decodeOptions(holder, imageFilePath);
                    bitmap = BitmapFactory.decodeFile(imageFilePath, option);
                    if (bitmap != null) {
                        if (isMemory) {
                            memoryCache.put(catId + "-" + updateTime, bitmap);

                        } else {
                            diskCache.put(catId + "-" + updateTime, bitmap);
                        }
                        setBitmap(holder, bitmap);
                    } else {
                        // A file that cannot be decoded only hides the spinner; it is not
                        // downloaded again.
                        holder.progress.setVisibility(View.GONE);
                    }
                } else {

                    //Download Bitmap asynchronously
                    fetchAsync(isStoredInExternal, catId, url, holder, path, updateTime, isMemory);
                }
            } else {
                // Without mounted storage, every miss goes to the network and the result is kept
                // only in the LRU cache.
                fetchAsync(isStoredInExternal, catId, url, holder, path, updateTime, isMemory);
            }
        }

    }

    private void setBitmap(ImageHolder holder, Bitmap result) {
        if (result != null) {
            holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.image.setImageBitmap(result);
            holder.image.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            holder.progress.setVisibility(View.GONE);

        } else {
            holder.progress.setVisibility(View.GONE);
        }

    }

    public int calculateSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // When either side exceeds the request, the ratio is taken on the image's shorter side: a
        // 4000×3000 image for 1080×1920 gives round(3000/1920) = 2. A 1200×800 image gives
        // round(800/1920) = 0, which BitmapFactory treats as 1.
        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            } else {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }

    private BitmapFactory.Options decodeOptions(ImageHolder lv, String filepath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only outWidth and outHeight and allocates no pixels; the flag is
        // cleared at the end so the caller's decode returns a bitmap.
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(filepath, options);
        options.inPurgeable = true;
        options.inSampleSize = calculateSampleSize(options,
                DeviceUtils.getScreenWidth((Activity) context), DeviceUtils.getScreenHeight((Activity) context));
        options.inJustDecodeBounds = false;
        return options;
    }

    public Bitmap downloadBitmap(String key, String url, int reqWidth, int reqHeight, boolean isMemory) {
        Bitmap bitmap = null;

        // MalformedURLException is caught before IOException, its superclass; either failure
        // returns null.
        try {
            DefaultHttpClient httpClient = ApiClient.createHttpClient(context);
            url = NetworkUtils.encodeUrlPath(url);
            HttpGet httpRequest = new HttpGet(url);
            HttpResponse resp = httpClient.execute(httpRequest);
            if (resp != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                // The whole body is held in memory so it can be decoded twice: once for bounds,
                // once at the computed sample size.
                byte[] data = EntityUtils.toByteArray(resp.getEntity());
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeByteArray(data, 0, data.length, options);
                options.inSampleSize = calculateSampleSize(options, reqWidth, reqHeight);
                options.inJustDecodeBounds = false;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
            }
            // Cached under the caller's key in the tier chosen by isMemory, before fetchAsync
            // writes the file.
            if (bitmap != null) {
                if (isMemory) {
                    memoryCache.put(key, bitmap);
                } else {
                    diskCache.put(key, bitmap);
                }

            }
        } catch (MalformedURLException exp) {
            //Invalid URL.
        } catch (IOException exp) {
            //Error while downloading Image.
        }
        return bitmap;
    }

}
