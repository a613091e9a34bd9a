/*
 * Stand-in for allen's SuperButton (com.allen.library.SuperButton), which no registry serves: a
 * button whose background is a rounded shape built from its solid colour and corner radii.
 * Layout attributes shapeSolidColor, shapeCornersRadius build the shape at once; in code the
 * setters take effect at setUseShape().
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

import com.elronix.safeheart.R;

public class SuperButton extends AppCompatButton {
    private int solidColor = Color.TRANSPARENT;
    private float topLeft, topRight, bottomRight, bottomLeft;

    public SuperButton(Context context) {
        this(context, null);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperButton);
        boolean shaped = a.hasValue(R.styleable.SuperButton_shapeSolidColor)
                || a.hasValue(R.styleable.SuperButton_shapeCornersRadius);
        solidColor = a.getColor(R.styleable.SuperButton_shapeSolidColor, solidColor);
        topLeft = topRight = bottomRight = bottomLeft = a.getDimension(R.styleable.SuperButton_shapeCornersRadius, 0);
        a.recycle();
        if (shaped) {
            setUseShape();
        }
    }

    public SuperButton setShapeSolidColor(int color) {
        solidColor = color;
        return this;
    }

    public SuperButton setShapeCornersTopLeftRadius(float radius) {
        topLeft = radius;
        return this;
    }

    public SuperButton setShapeCornersTopRightRadius(float radius) {
        topRight = radius;
        return this;
    }

    public SuperButton setShapeCornersBottomLeftRadius(float radius) {
        bottomLeft = radius;
        return this;
    }

    public SuperButton setShapeCornersBottomRightRadius(float radius) {
        bottomRight = radius;
        return this;
    }

    /** Builds the background shape from the values set so far. */
    public void setUseShape() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(solidColor);
        shape.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight,
                bottomRight, bottomRight, bottomLeft, bottomLeft});
        setBackground(shape);
    }
}
