/*
 * Builds new ARGB_8888 bitmaps from a source image. One is the image with a fading, upside-down
 * strip of its lower part drawn beneath it. The other is a copy with a centred "completed" label
 * on a translucent band. Both methods draw onto a fresh bitmap through a Canvas, so the source
 * image is not altered.
 */
package com.renvinor.puzzle.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.renvinor.puzzle.R;

public class BitmapUtils {

    /**
     * This gap is never drawn on, so it stays transparent in the new bitmap.
     */
    private static final int REFLECTION_GAP = 4;

    /**
     * Returns the image with a fading mirror of its lower part below it; the mirror is
     * 1/reflectionDivider of the image's height.
     */
    public static Bitmap createReflectedImage(Context context, Bitmap image, int reflectionDivider) {
        int width = image.getWidth();
        int height = image.getHeight();
        // Integer division: a 100-pixel image with divider 4 gets a 25-pixel strip. A divider of 0
        // throws ArithmeticException.
        int reflectionHeight = height / reflectionDivider;

        Matrix flip = new Matrix();
        // Scaling y by -1 turns the cut strip upside down, so the image's bottom row becomes the
        // strip's top row.
        flip.preScale(1, -1);
        Bitmap reflection = Bitmap.createBitmap(image, 0, height - reflectionHeight, width, reflectionHeight, flip,
                false);

        // The height is the image, plus the gap, plus the strip: 100 + 4 + 25 = 129 in the
        // example.
        Bitmap result = Bitmap.createBitmap(width, height + REFLECTION_GAP + reflectionHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(image, 0, 0, null);
        int reflectionTop = height + REFLECTION_GAP;
        canvas.drawBitmap(reflection, 0, reflectionTop, null);

        Paint fade = new Paint();
        // Alpha falls from 0x70 at the strip's top to 0 at the bottom. With DST_IN only the
        // gradient's alpha counts: it scales the pixels already drawn, and its colour is ignored.
        fade.setShader(new LinearGradient(0, reflectionTop, 0, result.getHeight(), 0x70ffffff, 0x00ffffff,
                Shader.TileMode.CLAMP));
        fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, reflectionTop, width, result.getHeight(), fade);
        return result;
    }

    /**
     * Returns a copy of the image marked with the "completed" label on a dark band.
     */
    public static Bitmap createCompleted(Context context, Bitmap image) {
        Bitmap result = image.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        // For a 200-pixel image, the band is 50 pixels high and starts at row 75, which centres it
        // vertically.
        int bandHeight = result.getHeight() / 4;
        int bandTop = (result.getHeight() - bandHeight) / 2;

        Paint band = new Paint();
        band.setColor(context.getResources().getColor(R.color.transparent_black));
        canvas.drawRect(0, bandTop, result.getWidth(), bandTop + bandHeight, band);

        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(context.getResources().getColor(R.color.gold));
        // The text is half the band's height. The baseline sits at bandTop + (band + size) / 2,
        // for example 75 + (50 + 25) / 2 = 112.5, which places the glyphs near the band's middle.
        text.setTextSize(bandHeight / 2f);
        text.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(context.getString(R.string.completed), result.getWidth() / 2f,
                bandTop + (bandHeight + text.getTextSize()) / 2f, text);
        return result;
    }
}
