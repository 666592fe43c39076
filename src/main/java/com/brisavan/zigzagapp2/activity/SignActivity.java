/*
 * Shows a full-screen drawing surface. When the save_sign menu item is picked, saveSign renders
 * the view to a bitmap and writes it as a PNG. It then finishes with RESULT_OK and the file's
 * absolute path under PointInfoActivity.SIGN_PATH, or with RESULT_CANCELED if writing fails. The
 * strokes live only in the view's Path, so the drawing lasts until the activity finishes.
 */
package com.brisavan.zigzagapp2.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.brisavan.zigzagapp2.R;
import com.brisavan.zigzagapp2.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * A finger draws a signature; save_sign writes it as a PNG file and returns its path in
 * PointInfoActivity.SIGN_PATH.
 */
public class SignActivity extends AppCompatActivity {

    /**
     * Created in onCreate and set as the only content view; saveSign reads its pixels, and before
     * layout getBitmap yields a 1×1 image.
     */
    private SignView mSignView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSignView = new SignView(this);
        setContentView(mSignView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sign_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_sign) {
            saveSign();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void saveSign() {
        // getExternalFilesDir returns null when shared storage is not available, so the app's
        // internal files directory is used instead.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = getFilesDir();
        }
        // The name carries the current epoch milliseconds, so each save makes a new file instead
        // of overwriting an earlier signature.
        File file = new File(dir, "sign_" + new Date().getTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so compress ignores the quality value of 100.
            mSignView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.e(e);
            // No path is returned on failure; the caller sees only the cancelled result.
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra(PointInfoActivity.SIGN_PATH, file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Black strokes on white, drawn where the finger moves.
     */
    private static class SignView extends View {
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // ACTION_DOWN starts a new subpath with moveTo, so separate strokes are not joined by
            // a line; each ACTION_MOVE extends the current stroke.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                mPath.lineTo(event.getX(), event.getY());
            }
            invalidate();
            // Returning true consumes ACTION_DOWN, which is what makes the view receive the later
            // MOVE events of the same gesture.
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(mPath, mPaint);
        }

        Bitmap getBitmap() {
            // createBitmap throws on a zero width or height, so before layout each side is clamped
            // to 1 pixel.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // draw paints the white background and then onDraw's strokes, so the bitmap matches
            // what is on screen.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
