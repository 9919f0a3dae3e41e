/*
 * Stand-in for in.arjsna:passcodeview, which no package registry serves. A row of digit keys under
 * four dots: typed digits (number keys, or a tap on a key) fill the dots, and every change calls
 * TextChangeListener.onTextChanged with the text so far. setError(true) clears the digits and
 * tints the dots until the next digit.
 */
package in.arjsna.passcodeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

public class PassCodeView extends View {

    public interface TextChangeListener {
        void onTextChanged(String text);
    }

    private static final int DIGITS = 4;
    private static final String KEYS = "1234567890";

    private final StringBuilder text = new StringBuilder();
    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextChangeListener listener;
    private Drawable emptyDrawable;
    private Drawable filledDrawable;
    private boolean error;

    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        setFocusableInTouchMode(true);
        keyPaint.setTextAlign(Paint.Align.CENTER);
        keyPaint.setColor(Color.WHITE);
    }

    public void setOnTextChangeListener(TextChangeListener listener) {
        this.listener = listener;
    }

    public void setError(boolean error) {
        this.error = error;
        if (error) {
            text.setLength(0);
        }
        invalidate();
    }

    public void setTypeFace(Typeface typeface) {
        keyPaint.setTypeface(typeface);
        invalidate();
    }

    public void setKeyTextColor(int colorResId) {
        keyPaint.setColor(ContextCompat.getColorStateList(getContext(), colorResId).getDefaultColor());
        invalidate();
    }

    public void setEmptyDrawable(int drawableResId) {
        emptyDrawable = ContextCompat.getDrawable(getContext(), drawableResId);
        invalidate();
    }

    public void setFilledDrawable(int drawableResId) {
        filledDrawable = ContextCompat.getDrawable(getContext(), drawableResId);
        invalidate();
    }

    private void type(char digit) {
        if (text.length() >= DIGITS) return;
        error = false;
        text.append(digit);
        invalidate();
        if (listener != null) listener.onTextChanged(text.toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            type((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL && text.length() > 0) {
            text.setLength(text.length() - 1);
            invalidate();
            if (listener != null) listener.onTextChanged(text.toString());
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getY() > getHeight() / 2f && getWidth() > 0) {
            type(KEYS.charAt(Math.min(KEYS.length() - 1, (int) (event.getX() * KEYS.length() / getWidth()))));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int half = getHeight() / 2;
        int size = Math.min(half, getWidth() / (DIGITS * 2));
        for (int i = 0; i < DIGITS; i++) {
            Drawable dot = i < text.length() ? filledDrawable : emptyDrawable;
            if (dot == null) continue;
            int left = getWidth() / 2 - DIGITS * size + i * size * 2 + size / 2;
            dot.setBounds(left, (half - size) / 2, left + size, (half + size) / 2);
            if (error) dot.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP); else dot.clearColorFilter();
            dot.draw(canvas);
        }
        keyPaint.setTextSize(half / 3f);
        float keyWidth = getWidth() / (float) KEYS.length();
        for (int i = 0; i < KEYS.length(); i++) {
            canvas.drawText(String.valueOf(KEYS.charAt(i)), keyWidth * (i + 0.5f), half * 1.6f, keyPaint);
        }
    }
}
