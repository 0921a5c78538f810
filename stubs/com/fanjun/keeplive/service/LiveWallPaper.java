// Replacement for the keep-live library: the live wallpaper, drawing the
// image given to KeepLive over the whole screen.
package com.fanjun.keeplive.service;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.fanjun.keeplive.KeepLive;

public class LiveWallPaper extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new IconEngine();
    }

    private class IconEngine extends Engine {

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            draw(holder);
        }

        private void draw(SurfaceHolder holder) {
            Canvas canvas = holder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                canvas.drawColor(Color.BLACK);
                Drawable icon = icon();
                if (icon != null) {
                    icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                    icon.draw(canvas);
                }
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        private Drawable icon() {
            int id = getSharedPreferences(KeepLive.PREFS, MODE_PRIVATE).getInt(KeepLive.KEY_ICON, 0);
            return id == 0 ? null : getResources().getDrawable(id, null);
        }
    }
}
