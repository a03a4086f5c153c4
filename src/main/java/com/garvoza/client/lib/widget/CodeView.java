/*
 * Draws a captcha-style image in which each character of the code gets a random color and a small
 * random tilt, and random dots and lines are then scattered over it. The image is built once into
 * a bitmap the size of the view and kept in cachedBitmap. onDraw reuses that bitmap until setCode
 * raises needsRefresh, so the noise changes only when the code changes or the bitmap is missing.
 * The old bitmap is recycled when a new one is built and when the view leaves its window.
 */
package com.garvoza.client.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.garvoza.client.lib.R;

import java.util.Random;

public class CodeView extends View {
    private static final String TAG = "CodeView";

    //干扰点数量
    private int pointNum;
    //干扰线数量
    private int lineNum;
    //字体大小
    private float textSize;
    //验证码
    private String code;
    //随机数
    private static final Random random = new Random();
    //缓存bitmap
    private Bitmap cachedBitmap;
    //刷新缓存标记
    private boolean needsRefresh;
    //背景颜色
    private int backgroundColor;
    //画笔
    private Paint paint;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes fall back to 100 dots, 10 lines, 14sp text and a white background.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CodeView, defStyleAttr, 0);
        pointNum = ta.getInt(R.styleable.CodeView_cv_pointNum, 100);
        lineNum = ta.getInt(R.styleable.CodeView_cv_lineNum, 10);
        // The 14sp default is converted to pixels with the display metrics, so it follows the
        // user's font scale.
        textSize = ta.getDimensionPixelSize(R.styleable.CodeView_cv_textSize, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
        backgroundColor = ta.getColor(R.styleable.CodeView_cv_backgroundColor, Color.parseColor("#ffffff"));
        ta.recycle();
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A new bitmap is built on the first draw and after setCode. The flag is cleared before
        // building so that one request produces one rebuild.
        if (cachedBitmap == null || needsRefresh) {
            needsRefresh = false;
            cachedBitmap = createCodeBitmap();
        }
        // The bitmap is drawn at the origin without scaling, so it keeps the size the view had
        // when it was built.
        canvas.drawBitmap(cachedBitmap, 0, 0, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private Bitmap createCodeBitmap() {
        // A null or empty code is replaced by "AAAA" and stored in the field, so later rebuilds
        // keep it.
        if (TextUtils.isEmpty(code)) {
            code = "AAAA";
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        // Bitmap.createBitmap rejects a zero width or height, so this must run after layout has
        // given the view a size.
        int width = getWidth();
        int height = getHeight();
        Bitmap cBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cBitmap);
        canvas.drawColor(backgroundColor);
        // The paint is reset to drop the color and stroke left over from the previous build.
        paint.reset();
        paint.setStrokeWidth(3);
        paint.setTextSize(textSize);

        float textTotalWidth = paint.measureText(code);
        int codeSize = code.length();
        // Each slot is two and a half times a character's average width. For example, "AAAA"
        // measuring 40 px gives 10 px per character and slots 25 px apart.
        float textWidth = textTotalWidth / codeSize * 2.5f;
        for (int i = 1; i <= codeSize; i++) {
            // Each channel falls between 20 and 219.
            paint.setARGB(0xFF, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
            // The tilt is 0 to 3 degrees, negated on a coin flip, so it ranges from -3 to 3.
            int rotate = random.nextInt(4);
            if (random.nextInt(2) != 1) {
                rotate = -rotate;
            }

            //旋转字块
            canvas.save();
            // Each character is rotated around the view's center, not around itself. save and
            // restore keep the rotations from adding up.
            canvas.rotate(rotate, width / 2, height / 2);
            // The slots from the example start at x = 5, 30, 55 and 80, with the baseline at four
            // fifths of the height.
            canvas.drawText(String.valueOf(code.charAt(i - 1)), 5 + textWidth * (i - 1), height * 4 / 5.0f, paint);
            canvas.restore();
        }
        // One random color is shared by every dot and every line.
        paint.setARGB(0xFF, random.nextInt(200) + 20, random.nextInt(200) + 20, random.nextInt(200) + 20);
        paint.setStrokeWidth(1);

        //draw interference pixel
        for (int i = 0; i < pointNum; i++) {
            // Coordinates run from 10 to width+9 and from 10 to height+9, and points beyond the
            // bitmap are not drawn.
            PointF pointF = new PointF(random.nextInt(width) + 10, random.nextInt(height) + 10);
            canvas.drawPoint(pointF.x, pointF.y, paint);
        }

        //draw line
        for (int i = 0; i < lineNum; i++) {
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return cBitmap;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Nulling the field makes onDraw build a fresh bitmap if the view is attached again.
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * invalidate schedules onDraw, which sees the flag and builds a new bitmap with fresh random
     * colors and noise.
     */
    public void setCode(String code) {
        this.code = code;
        needsRefresh = true;
        invalidate();
    }

}
