/*
 * Draws its drawable clipped to a rounded rectangle, with an optional border. onDraw draws into an
 * offscreen layer: a background fill, then the drawable scaled to cover the view, then a mask
 * bitmap composited with DST_IN so only pixels under the mask's opaque rounded shape survive, then
 * the border. The layer is then restored onto the view. The mask and border rectangle are cached
 * and rebuilt only when the view size changes. A positive uniform radius replaces the four
 * per-corner radii.
 */
package com.zenlavex.homemate.floor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.util.DisplayUtils;

public class RoundRectImageView extends ImageView {

    private Paint borderPaint;
    private Paint imagePaint;
    /**
     * 圆角半径
     */
    private float radius;
    /**
     * 四个角的圆角半径
     */
    private float topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius;
    /**
     * 边框颜色
     */
    private int borderColor;
    /**
     * 边框宽度,默认为1px
     */
    private int borderWidth = 1;
    /**
     * 图片背景颜色
     */
    private int mImageBackgroundColor = Color.parseColor("#00000000");
    /**
     * Cached mask bitmap, sized to the view.
     */
    private Bitmap image;
    /**
     * DST_IN keeps what is already in the layer only where the mask is opaque, scaled by the
     * mask's alpha.
     */
    private Xfermode imageXFerMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private RectF rectF;

    public RoundRectImageView(Context context) {
        this(context, null);
    }

    public RoundRectImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundRectImageView);
        // The uniform radius defaults to 0, so the per-corner radii apply. Top corners default to
        // 8dp and bottom corners to 0, so a view without these attributes rounds only its top.
        radius = typedArray.getDimensionPixelSize(4, 0);
        topLeftRadius = typedArray.getDimensionPixelSize(5,
                DisplayUtils.dipToPx(context, 8));
        topRightRadius = typedArray.getDimensionPixelSize(6,
                DisplayUtils.dipToPx(context, 8));
        bottomLeftRadius = typedArray.getDimensionPixelSize(2, 0);
        bottomRightRadius = typedArray.getDimensionPixelSize(3, 0);
        borderWidth = typedArray.getDimensionPixelSize(1,
                borderWidth);
        borderColor = typedArray.getColor(0, 0);
        typedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // Nine-patch drawables return here, so nothing is drawn for them.
        if (drawable instanceof NinePatchDrawable) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
        if (imagePaint == null) {
            imagePaint = new Paint();
            imagePaint.setFilterBitmap(false);
            imagePaint.setAntiAlias(true);
            imagePaint.setXfermode(imageXFerMode);
        }
        // The offscreen layer limits the DST_IN mask to this view's own pixels, so content behind
        // the view is not erased.
        int layer = canvas.saveLayer(0, 0, width, height, null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG
                | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawColor(mImageBackgroundColor);
        int width1 = drawable.getIntrinsicWidth();
        int height1 = drawable.getIntrinsicHeight();
        float scaleWidth = width * 1.0f / width1;
        float scaleHeight = height * 1.0f / height1;
        if (drawable instanceof BitmapDrawable) {
            // The larger factor makes the drawable cover the view, anchored at the top-left. For
            // example, a 200x100 view with a 100x100 bitmap gives factors of 2 and 1, so the
            // bounds become 200x200 and the lower half falls outside the layer.
            if (scaleWidth >= scaleHeight) {
                drawable.setBounds(0, 0, (int) (width1 * scaleWidth), (int) (height1 * scaleWidth));
            } else {
                drawable.setBounds(0, 0, (int) (width1 * scaleHeight), (int) (height1 * scaleHeight));
            }
        } else if (drawable instanceof ColorDrawable) {
            drawable.setBounds(0, 0, width, height);
        }
        drawable.draw(canvas);
        // The mask is built at the current size and reused until recycled or the size changes.
        if (image == null || image.isRecycled()
                || image.getWidth() != width || image.getHeight() != height) {
            image = createOvalBitmap(width, height);
        }
        canvas.drawBitmap(image, 0, 0, imagePaint);
        if (rectF == null || rectF.width() != width || rectF.height() != height) {
            rectF = new RectF(0, 0, width, height);
        }
        // The border is drawn only for a positive uniform radius. It is drawn after the mask so
        // the mask does not cut it. The stroke is centred on the view edge, so half its width lies
        // outside the bounds.
        if (radius > 0 && borderWidth > 0) {
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
        if (!isInEditMode()) {
            // Restoring composites the masked layer onto the view's canvas.
            canvas.restoreToCount(layer);
        }
    }


    /**
     * 创建圆角矩形遮罩位图
     *
     * @param width  宽度参数
     * @param height 高度参数
     * @return 圆角矩形位图
     */
    public Bitmap createOvalBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, width * 1.0f, height * 1.0f);
        Path path = new Path();
        if (radius > 0) {
            // A positive uniform radius overrides all four per-corner values.
            path.addRoundRect(rectF, radius, radius, Path.Direction.CW);
        } else {
            // The array holds x and y radius pairs clockwise from the top-left: top-left,
            // top-right, bottom-right, bottom-left.
            float[] rids = new float[8];
            rids[0] = rids[1] = topLeftRadius;
            rids[2] = rids[3] = topRightRadius;
            rids[4] = rids[5] = bottomRightRadius;
            rids[6] = rids[7] = bottomLeftRadius;
            path.addRoundRect(rectF, rids, Path.Direction.CW);
        }
        // The default paint is opaque black; only its alpha matters to the DST_IN composite.
        canvas.drawPath(path, paint);
        return bitmap;
    }
}
