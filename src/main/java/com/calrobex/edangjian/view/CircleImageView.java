/*
 * Draws the ordinary ImageView output into an off-screen ARGB_8888 bitmap the size of the view,
 * then paints a circle on the real canvas with a BitmapShader over that bitmap, so only pixels
 * inside the circle appear. The bitmap and its Canvas are kept between frames and rebuilt only
 * when the view size changes.
 */
package com.calrobex.edangjian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：the image, scaled as an ordinary ImageView would, is drawn clipped to the largest
 * circle that fits the view.
 */
public class CircleImageView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Without a drawable there is nothing to draw, and a zero width or height would make
        // Bitmap.createBitmap throw.
        if (getDrawable() == null || width == 0 || height == 0) {
            return;
        }
        if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
            buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);
        }
        // The normal ImageView drawing goes into the buffer, which then fills the circle.
        buffer.eraseColor(Color.TRANSPARENT);
        super.onDraw(bufferCanvas);
        paint.setShader(new BitmapShader(buffer, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The radius is half the shorter side: a 200x120 view gives a circle centred at (100, 60)
        // with radius 60.
        canvas.drawCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, paint);
    }
}
