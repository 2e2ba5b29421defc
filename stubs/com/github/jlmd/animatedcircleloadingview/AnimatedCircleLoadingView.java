// Stand-in for AnimatedCircleLoadingView (com.github.jlmd), which no registry here serves: a plain
// View with the members the app calls, drawing one circle whose colour shows its state.
package com.github.jlmd.animatedcircleloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class AnimatedCircleLoadingView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AnimatedCircleLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        show("idle", Color.LTGRAY);
    }

    public void startIndeterminate() {
        show("loading", Color.rgb(33, 150, 243));
    }

    public void stopOk() {
        show("ok", Color.rgb(67, 160, 71));
    }

    public void stopFailure() {
        show("failure", Color.rgb(229, 57, 53));
    }

    public void resetLoading() {
        show("idle", Color.LTGRAY);
    }

    // The state is drawn as the circle's colour and named in the content description.
    private void show(String state, int color) {
        paint.setColor(color);
        setContentDescription(state);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
    }
}
