package com.jalnero.fasttopost.widget.shadowlayout;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * ShadowLayout 的背景：圆角矩形，四周是由 startColor 渐变到 endColor 的阴影。
 * The shadow is [elevation] wide, drawn as rings that fade outwards, and moved down by the shadow
 * offset; the room it needs around the content is given by getShadowPadding.
 */
class ShadowDrawable extends Drawable {

    /** Draws one rounded rectangle; ShadowLayout sets it once for all instances. */
    interface RoundRectPainter {
        void drawRoundRect(Canvas canvas, RectF bounds, float cornerRadius, Paint paint);
    }

    static RoundRectPainter roundRectPainter;

    // Used when the layout gives no shadow colours.
    private static final int DEFAULT_START_COLOR = 0x37000000;
    private static final int DEFAULT_END_COLOR = 0x03000000;
    // Rings per shadow: enough for a smooth fade at the usual few dp.
    private static final int RINGS = 12;
    // A rounded corner leaves this share of its radius uncovered at the diagonal (1 - cos 45°).
    private static final double CORNER_SHARE = 1 - Math.cos(Math.toRadians(45));

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorStateList background;
    private final float cornerRadius;
    private final float shadowSize;
    private final float maxShadowSize;
    private final int startColor;
    private final int endColor;
    private float shadowOffset;
    private boolean cornerPaddingEnabled = true;
    private int backgroundColor;

    ShadowDrawable(Resources resources, ColorStateList background, float cornerRadius, float elevation,
                   float maxElevation, int startColor, int endColor) {
        this.background = background;
        this.backgroundColor = background.getColorForState(getState(), background.getDefaultColor());
        this.cornerRadius = cornerRadius;
        this.shadowSize = elevation;
        this.maxShadowSize = Math.max(elevation, maxElevation);
        boolean noColours = startColor == 0 && endColor == 0;
        this.startColor = noColours ? DEFAULT_START_COLOR : startColor;
        this.endColor = noColours ? DEFAULT_END_COLOR : endColor;
    }

    void setShadowOffset(float shadowOffset) {
        this.shadowOffset = shadowOffset;
        invalidateSelf();
    }

    /**
     * Whether the padding also covers the part of a rounded corner the content could reach.
     */
    void setCornerPaddingEnabled(boolean enabled) {
        cornerPaddingEnabled = enabled;
        invalidateSelf();
    }

    /**
     * The room the shadow needs on each side (the bottom also takes the offset).
     */
    void getShadowPadding(Rect padding) {
        int corner = cornerPaddingEnabled ? (int) Math.ceil(CORNER_SHARE * cornerRadius) : 0;
        int side = (int) Math.ceil(maxShadowSize) + corner;
        padding.set(side, side, side, side + (int) Math.ceil(Math.max(0, shadowOffset)));
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        RectF content = new RectF(bounds.left + maxShadowSize, bounds.top + maxShadowSize,
                bounds.right - maxShadowSize, bounds.bottom - maxShadowSize - Math.max(0, shadowOffset));
        if (content.width() <= 0 || content.height() <= 0) return;

        // Rings from the outside in, each a little darker, moved down by the offset.
        paint.setStyle(Paint.Style.FILL);
        for (int i = RINGS; i > 0 && shadowSize > 0; i--) {
            float grow = shadowSize * i / RINGS;
            RectF ring = new RectF(content.left - grow, content.top - grow + shadowOffset,
                    content.right + grow, content.bottom + grow + shadowOffset);
            int color = blend(startColor, endColor, (float) i / RINGS);
            // The rings overlap towards the content, so each adds only a share of the colour's alpha.
            paint.setColor(color);
            paint.setAlpha(Color.alpha(color) * 2 / RINGS);
            roundRectPainter.drawRoundRect(canvas, ring, cornerRadius + grow, paint);
        }
        paint.setColor(backgroundColor);
        roundRectPainter.drawRoundRect(canvas, content, cornerRadius, paint);
    }

    private static int blend(int from, int to, float t) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    @Override
    public boolean isStateful() {
        return background.isStateful() || super.isStateful();
    }

    @Override
    protected boolean onStateChange(int[] state) {
        int color = background.getColorForState(state, background.getDefaultColor());
        if (color == backgroundColor) return false;
        backgroundColor = color;
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        // The shadow's alpha comes from its colours.
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
