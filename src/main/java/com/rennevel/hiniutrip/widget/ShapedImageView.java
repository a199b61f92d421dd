/*
 * An ImageView that clips its image to a rounded rectangle or a circle, chosen by the shape type
 * attribute. Every constructor calls readAttributes, which reads the shape type and corner radius
 * and prepares a DST_IN paint. onLayout builds a RoundRectShape on the first changed layout and
 * resizes it to the view. onDraw draws the image, then composites that shape over it through a
 * layer so that only pixels inside the shape remain. Shape type 0, the default, draws the plain
 * image.
 */
package com.rennevel.hiniutrip.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.rennevel.hiniutrip.R;

import java.util.Arrays;

/**
 * a simple ImageView with mask view
 */

@SuppressWarnings("UnusedDeclaration")
public class ShapedImageView extends ImageView {
	/**
	 * Values of the shape type attribute; any other value draws no mask.
	 */
	private static final int SHAPE_ROUND_RECT = 1;
	private static final int SHAPE_CIRCLE = 2;

    private int shapeType = 0;
    private float cornerRadius = 0.0f;

    private Shape maskShape;
    private Paint maskPaint;

    public ShapedImageView(Context context) {
        super(context);
        readAttributes(null);
    }

	public ShapedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

	public ShapedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // From API 11 up, the view is drawn into a hardware layer.
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ShapedImageView);
            // index 0: shape type, index 1: corner radius
            shapeType = ta.getInt(0, 0);
            cornerRadius = ta.getDimension(1, 0.0f);
            ta.recycle();
        }

        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xFF000000);
        // DST_IN keeps the image already on the canvas only where the layer merged with this paint
        // has alpha, so the mask's coverage decides what stays.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            switch (shapeType) {
                case SHAPE_CIRCLE:
                    // A circle is a round rect whose radius is half the shorter side; for example,
                    // 120 by 80 gives 40.
                    cornerRadius = Math.min(getWidth(), getHeight()) / 2.0f;
                    break;
            }

            // The radii are fixed when the shape is first built; later layout changes only resize
            // it and keep the first radius.
            if (maskShape == null) {
                float[] radii = new float[8];
                Arrays.fill(radii, cornerRadius);
                maskShape = new RoundRectShape(radii, null, null);
            }

            // Sizes the mask to the view so it covers the same area as the drawn image.
            maskShape.resize(getWidth(), getHeight());
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
        // Restoring to this count later undoes any canvas state that super.onDraw or the layer
        // leaves behind.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);

        switch (shapeType) {
            case SHAPE_CIRCLE:
            case SHAPE_ROUND_RECT:
                if (maskShape != null) {
                    // Everything drawn into this layer is merged back through maskPaint's DST_IN
                    // on restore, which cuts the image to the shape's outline. The new
                    // anti-aliased Paint draws opaque black, its default colour.
                    int layerCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), maskPaint, Canvas.ALL_SAVE_FLAG);
                    maskShape.draw(canvas, new Paint(Paint.ANTI_ALIAS_FLAG));
                    canvas.restoreToCount(layerCount);
                }
                break;
        }

		canvas.restoreToCount(saveCount);
	}
}
