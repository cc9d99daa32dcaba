package com.mivano.xiaohebang.utils;

import android.graphics.Bitmap;

/**
 * Sticky EventBus event carrying the face bitmap that was just bound to a student.
 */
public class BitMapEvent {
    private final Bitmap bmp;

    public BitMapEvent(Bitmap bmp) {
        this.bmp = bmp;
    }

    public Bitmap getBmp() {
        return bmp;
    }
}
