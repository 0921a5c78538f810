/*
 * preview scales the source to at most 720 pixels a side and draws it through a ColorMatrix chosen
 * by function type. blur shrinks the source to at most 24 pixels a side and stretches it back to
 * that 720-bounded size. Both go through run, which computes on one shared background thread, so
 * jobs finish in the order they were given, and then posts the bitmap to the main looper.
 */
package com.lanlevio.camera.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Plain local bitmap operations: a colour effect per face function, shown as a preview until the
 * backend's result arrives, and a blur for locked results. Work runs off the main thread and the
 * callback is called on the main thread.
 */
public class ImageTransformer {

    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }

    /**
     * One thread runs the jobs one after another. If an op throws, its callback is never called.
     */
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * A Handler on the main looper, so callbacks run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final int MAX_SIDE = 720;

    public static void preview(int funcType, Bitmap source, BitmapCallback callback) {
        // The source is only read, and preview always returns a new bitmap.
        run(() -> applyMatrix(scaleDown(source, MAX_SIDE), effectOf(funcType)), callback);
    }

    /**
     * Shrinks the picture to a few dozen pixels and scales it back up with filtering.
     */
    public static void blur(Bitmap source, BitmapCallback callback) {
        run(() -> {
            // For example, a 1440 x 960 source gives a 24 x 16 thumbnail and a 720 x 480 target.
            // Filtered up to 720 x 480, the thumbnail looks blurred. The target is made only for
            // its size.
            Bitmap small = scaleDown(source, 24);
            Bitmap target = scaleDown(source, MAX_SIDE);
            return Bitmap.createScaledBitmap(small, target.getWidth(), target.getHeight(), true);
        }, callback);
    }

    private interface Op {
        Bitmap apply();
    }

    private static void run(Op op, BitmapCallback callback) {
        EXECUTOR.execute(() -> {
            Bitmap result = op.apply();
            // result is read after op has finished, so the callback gets a complete bitmap.
            MAIN.post(() -> callback.onResult(result));
        });
    }

    private static Bitmap scaleDown(Bitmap source, int maxSide) {
        // scale never goes above 1, so small pictures keep their size, and the longer side lands
        // on maxSide. For example, 3000 x 2000 with 720 gives a scale of 0.24 and 720 x 480.
        float scale = Math.min(1f, (float) maxSide / Math.max(source.getWidth(), source.getHeight()));
        // The floor of 1 keeps a very thin picture from rounding a side to 0, which
        // createScaledBitmap rejects.
        int w = Math.max(1, Math.round(source.getWidth() * scale));
        int h = Math.max(1, Math.round(source.getHeight() * scale));
        return Bitmap.createScaledBitmap(source, w, h, true);
    }

    private static Bitmap applyMatrix(Bitmap source, ColorMatrix matrix) {
        // Drawn into a new ARGB_8888 bitmap, so the source stays unchanged.
        Bitmap out = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(source, 0, 0, paint);
        return out;
    }

    /**
     * 101 young: brighter and more colourful; 102 old and 107 ancient: sepia; 103 exotic: warm
     * tint; 104 age: more contrast; 105 gender: red and blue swapped; 106 cartoon: strong colours;
     * any other type: unchanged.
     */
    private static ColorMatrix effectOf(int funcType) {
        ColorMatrix m = new ColorMatrix();
        switch (funcType) {
            case 101:
                // setSaturation replaces the whole matrix, and postConcat then applies the scale
                // after it.
                m.setSaturation(1.3f);
                // Each channel is multiplied by 1.1 and raised by 12 on the 0 to 255 scale, so 200
                // becomes 232. Results above 255 are clamped.
                m.postConcat(scale(1.1f, 1.1f, 1.1f, 12));
                break;
            case 102:
            case 107:
                // Turns the picture grey first, then raises red and lowers blue, so a grey of 100
                // becomes 107, 95 and 80.
                m.setSaturation(0f);
                m.postConcat(scale(1.07f, 0.95f, 0.8f, 0));
                break;
            case 103:
                // set replaces the identity with a warm scale: red up 15 percent, green kept, blue
                // down 15 percent.
                m.set(scale(1.15f, 1.0f, 0.85f, 0));
                break;
            case 104:
                // Contrast around the middle: 127 x 1.3 - 38 is about 127, so the middle stays put
                // while 200 moves to 222.
                m.set(scale(1.3f, 1.3f, 1.3f, -38));
                break;
            case 105:
                // Row by row: new red takes the old blue, green stays, new blue takes the old red,
                // and alpha is kept.
                m.set(new float[]{0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 106:
                m.setSaturation(2f);
                // Saturation is doubled, then each channel is multiplied by 1.4 and lowered by 50,
                // so 100 becomes 90 and 200 becomes 230.
                m.postConcat(scale(1.4f, 1.4f, 1.4f, -50));
                break;
            default:
                break;
        }
        return m;
    }

    private static ColorMatrix scale(float r, float g, float b, float offset) {
        // A 4 x 5 matrix. The diagonal scales red, green and blue, the fifth column adds offset to
        // each, and alpha passes through.
        return new ColorMatrix(new float[]{r, 0, 0, 0, offset, 0, g, 0, 0, offset, 0, 0, b, 0, offset, 0, 0, 0, 1, 0});
    }
}
