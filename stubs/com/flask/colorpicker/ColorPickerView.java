// Stand-in for the colour picker library, which no registry here serves: a wheel of colour dots,
// hue by angle and paler towards the centre; a touch selects the nearest dot.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int density;
    private int selectedColor;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        this.density = density;
        this.selectedColor = initialColor;
        setMinimumHeight(600);
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.45f;
    }

    // Position of dot (a, r): a steps around the wheel, r outwards
    private float[] dot(int a, int r) {
        double angle = 2 * Math.PI * a / density;
        float distance = radius() * (r + 1) / density;
        return new float[] {getWidth() / 2f + distance * (float) Math.cos(angle), getHeight() / 2f + distance * (float) Math.sin(angle)};
    }

    private int colour(int a, int r) {
        return Color.HSVToColor(new float[] {360f * a / density, (r + 1f) / density, 1f});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(selectedColor);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius() / density / 2, paint);
        for (int a = 0; a < density; a++) {
            for (int r = 0; r < density; r++) {
                float[] dot = dot(a, r);
                paint.setColor(colour(a, r));
                canvas.drawCircle(dot[0], dot[1], radius() / density / 3, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float nearest = Float.MAX_VALUE;
        for (int a = 0; a < density; a++) {
            for (int r = 0; r < density; r++) {
                float[] dot = dot(a, r);
                float distance = (float) Math.hypot(dot[0] - event.getX(), dot[1] - event.getY());
                if (distance < nearest) {
                    nearest = distance;
                    selectedColor = colour(a, r);
                }
            }
        }
        invalidate();
        return true;
    }
}
