// Stand-in for Fotoapparat's BitmapPhoto (io.fotoapparat.photo.BitmapPhoto): a taken picture and its rotation.
package io.fotoapparat.photo;

import android.graphics.Bitmap;

public class BitmapPhoto {
    public final Bitmap bitmap;
    public final int rotationDegrees;

    public BitmapPhoto(Bitmap bitmap, int rotationDegrees) {
        this.bitmap = bitmap;
        this.rotationDegrees = rotationDegrees;
    }
}
