// Stand-in for Fotoapparat (io.fotoapparat.Fotoapparat), the camera library. The camera is not rebuilt: a
// picture is a blank white image the size of the camera view (640x480 before it is laid out).
package io.fotoapparat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import io.fotoapparat.photo.BitmapPhoto;
import io.fotoapparat.result.PendingResult;
import io.fotoapparat.view.CameraView;

public class Fotoapparat {
    private final CameraView view;
    private boolean started;

    Fotoapparat(CameraView view) {
        this.view = view;
    }

    public static FotoapparatBuilder with(Context context) {
        return new FotoapparatBuilder();
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public PhotoResult takePicture() {
        int width = view != null && view.getWidth() > 0 ? view.getWidth() : 640;
        int height = view != null && view.getHeight() > 0 ? view.getHeight() : 480;
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        return new PhotoResult(new BitmapPhoto(picture, 0));
    }

    public static class PhotoResult {
        private final BitmapPhoto photo;

        PhotoResult(BitmapPhoto photo) {
            this.photo = photo;
        }

        public PendingResult<BitmapPhoto> toBitmap() {
            return new PendingResult<>(photo);
        }
    }

    public static class FotoapparatBuilder {
        private CameraView view;

        public FotoapparatBuilder into(CameraView view) {
            this.view = view;
            return this;
        }

        /** lensPosition */
        public FotoapparatBuilder a(io.fotoapparat.e.c.h lens) {
            return this;
        }

        /** flash */
        public FotoapparatBuilder b(io.fotoapparat.e.c.b_2 flash) {
            return this;
        }

        /** focusMode */
        public FotoapparatBuilder c(io.fotoapparat.e.c.d_2 focus) {
            return this;
        }

        public Fotoapparat build() {
            return new Fotoapparat(view);
        }
    }
}
