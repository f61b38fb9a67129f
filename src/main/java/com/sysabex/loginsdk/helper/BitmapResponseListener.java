/*
 * Volley success listener that puts each decoded bitmap into the ImageView fixed at construction;
 * showBitmap can also be called directly with any bitmap.
 */
package com.sysabex.loginsdk.helper;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Response;

final class BitmapResponseListener implements Response.Listener<Bitmap> {

    final ImageView imageView;

    BitmapResponseListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Bitmap response) {
        showBitmap(response);
    }

    public void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
