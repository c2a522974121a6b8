/*
 * Draws a rounded, outlined button with its own paints. The constructor turns the styled
 * attributes into bitmaps, text and paints. onDraw fills a rounded rectangle, strokes an inset
 * outline, then draws the icon for the current selection state and an optional centred label
 * before the button's own drawing. Changing the selected state starts an animation set that blends
 * the fill colour, moves the corner radius between a full and a halved value, and fades the icon
 * paint in. The animators write into mPaintColor, mRadius and the icon paint, which onDraw reads
 * on the next frame, and the isAnim flag blocks further selection changes until the set ends or is
 * cancelled.
 */
package cn.prilatia.wallpager.module.main.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import cn.prilatia.wallpager.R;

public class ShapeColorAnimButton extends AppCompatButton {

    private static final String TAG = "ShapeColorAnimButton";

    /**
     * Length in milliseconds of the selection animation; applied both to the set and to each
     * animator in it.
     */
    private int mDuration = 500;

    private int mNormalBgColor = Color.parseColor("#66000000");
    private int mSuccessBgColor = Color.parseColor("#66000000");
    private int mStrokeColor = Color.parseColor("#FFFFFFFF");

    private Paint mBgPaint;
    private Paint mStrokePaint;
    private Paint mIconPaint;

    /**
     * Current fill colour, kept in step with mBgPaint by the colour animator.
     */
    private int mPaintColor = mNormalBgColor;

    private RectF mRectF;

    /**
     * True from the start of a selection animation until it ends or is cancelled; while it is set,
     * setSelected ignores calls.
     */
    private boolean isAnim = false;

    /**
     * Corner radius used for both the fill and the outline; zero means not yet computed, so onDraw
     * derives it from the height on its first pass.
     */
    private float mRadius = 0;

    private String text;
    /**
     * Outline width in pixels from the scabStrokeWidth attribute, 0 when absent; it also sets the
     * outline's inset and shrinks the radius.
     */
    private float storkeWidth;
    private Paint textPaint;
    private Bitmap selectBitmap = null;
    private Bitmap unselectBitmap = null;
    private int textColor = Color.parseColor("#FFFFFFFF");
    private int transColor = Color.parseColor("#01000000");
    private Paint mTransColorPaint;
    private RectF mRoundRectF;

    public ShapeColorAnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clears the default button background so only the shapes painted in onDraw show behind
        // the content.
        setBackgroundResource(0);
        final TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ShapeColorAnimButton);
        int selectIcon = ta.getResourceId(R.styleable.ShapeColorAnimButton_scabSelectIcon, 0);
        final int unselectIcon = ta.getResourceId(R.styleable.ShapeColorAnimButton_scabUnselectIcon, 0);
        final int textId = ta.getResourceId(R.styleable.ShapeColorAnimButton_scabText, 0);
        final int textColorId = ta.getResourceId(R.styleable.ShapeColorAnimButton_scabTextColor, 0);
        final float textSize = ta.getDimension(R.styleable.ShapeColorAnimButton_scabTextSize, 0);
        storkeWidth = ta.getDimension(R.styleable.ShapeColorAnimButton_scabStrokeWidth, 0);
        ta.recycle();

        // A resource id of 0 means the attribute was not set, so the bitmap stays null and
        // drawBitmap skips it.
        if (selectIcon > 0) {
            this.selectBitmap = decodeResource(getResources(), selectIcon);
        }

        if (unselectIcon > 0) {
            this.unselectBitmap = decodeResource(getResources(), unselectIcon);
        }

        // The label and its colour are read only when both attributes are given; otherwise text
        // stays null and textColor keeps its white default.
        if (textId > 0 && textColorId > 0) {
            text = context.getString(textId);
            textColor = ContextCompat.getColor(context, textColorId);
        }

        // 文字
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setAntiAlias(true);
        // Centre alignment makes the x passed to drawText the middle of the string, which is how
        // drawText centres it horizontally.
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 画笔
        mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setDither(true);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mPaintColor);


        // 边框
        mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mStrokePaint.setDither(true);
        mStrokePaint.setAntiAlias(true);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStrokeWidth(storkeWidth);


        // 图片画笔
        mIconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mIconPaint.setAntiAlias(true);

        // 透明色画笔
        mTransColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTransColorPaint.setAntiAlias(true);
        mTransColorPaint.setColor(transColor);
    }

    /**
     * Looks up the resource's density and decodes with inTargetDensity set to it, so BitmapFactory
     * scales by a factor of one and the bitmap keeps the pixel size of the file instead of being
     * scaled to the screen density.
     */
    private Bitmap decodeResource(Resources resources, int resource) {
        final TypedValue value = new TypedValue();
        // Only the TypedValue is needed here; it gives the resource's density.
        resources.getValue(resource, value, true);
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(resources, resource, opts);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // 矩形RectF
        if (mRectF == null) {
            mRectF = new RectF();
        }
        final int width = getWidth();
        final int height = getHeight();
        // The fill covers the whole view and is recomputed each frame, so size changes are picked
        // up.
        mRectF.set(0, 0, width, height);

        // 实心矩形
        if (mRadius == 0) {
            mRadius = (height / 2) - storkeWidth;
        }

        canvas.drawRoundRect(mRectF, mRadius, mRadius, mBgPaint);

        canvas.clipRect(mRectF);

        // The stroke is centred on its path, so insetting by half the stroke width keeps the whole
        // outline inside the view; a 4 px stroke on a 200 x 100 view gives 2,2 to 198,98.
        if (mRoundRectF == null) {
            mRoundRectF = new RectF(
                    storkeWidth / 2, storkeWidth / 2,
                    width - storkeWidth / 2, height - storkeWidth / 2);
        } else {
            mRoundRectF.set(storkeWidth / 2, storkeWidth / 2, width - storkeWidth / 2, height - storkeWidth / 2);
        }


        canvas.drawRoundRect(mRoundRectF, mRadius, mRadius, mStrokePaint);

        // Select
        canvas.clipRect(mRoundRectF);

        // isSelected already holds the new state here, because setSelected updates it right after
        // starting the animation.
        if (isSelected()) {
            drawBitmap(canvas, width, height, selectBitmap);
        } else {
            drawBitmap(canvas, width, height, unselectBitmap);
        }

        // The custom label is centred on the full view bounds, not the inset rectangle; the
        // button's own text is still drawn by super.onDraw afterwards.
        if (!TextUtils.isEmpty(text)) {
            drawText(canvas, text, mRectF);
        }

        canvas.save();
        super.onDraw(canvas);
    }

    /**
     * Centres the bitmap using integer division; a 200 px wide view and a 48 px bitmap put the
     * left edge at (200 - 48) / 2 = 76. A null bitmap draws nothing.
     */
    private void drawBitmap(Canvas canvas, int width, int height, Bitmap bitmap) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2, mIconPaint);
        }
    }

    /**
     * Places the baseline so the midpoint between the font's top and bottom lands on the
     * rectangle's centre. With top -30 and bottom 8, half the height is 19 and the offset is -8 +
     * 19 = 11. The text's midpoint sits 11 px above the baseline, exactly on centerY.
     */
    private void drawText(Canvas canvas, String text, RectF rect) {
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        float textHalfHeight = (fontMetrics.bottom - fontMetrics.top) / 2;
        float centerYOffset = -fontMetrics.bottom + textHalfHeight;
        float baseLine = rect.centerY() + centerYOffset;
        canvas.drawText(text, rect.centerX(), baseLine, textPaint);
    }

    @Override
    public void setSelected(boolean selected) {
        // Calls that would not change the state are dropped, and so are calls made while an
        // animation runs, so a quick second toggle is lost rather than queued.
        if (selected == isSelected() || isAnim) {
            return;
        }

        int height = getHeight();
        // The stroke width is truncated to whole pixels here, unlike in onDraw; height 100 and
        // stroke 4.5 give 50 - 4 = 46.
        int radius = height / 2 - (int) storkeWidth;
        // isSelected still returns the old state because super.setSelected runs at the end.
        // Selecting animates the radius from full to half (46 to 23 in the example above), and
        // deselecting animates it back.
        if (isSelected()) {
            // deselect
            starteAnimSet(mNormalBgColor, mSuccessBgColor,
                    radius / 2, radius,
                    0, 0);
        } else {
            // select
            starteAnimSet(mSuccessBgColor, mNormalBgColor,
                    radius, radius / 2,
                    0, 0);
        }
        // The state flips at once while the animation plays, so onDraw shows the new icon from the
        // first animated frame.
        super.setSelected(selected);
    }


    /**
     * 开启动画
     *
     * @param fromBgColor
     * @param toBgColor
     * @param fromRadius
     * @param toRadius
     * @param fromStrokeColor
     * @param toStrokeColor
     */
    private void starteAnimSet(int fromBgColor, int toBgColor, int fromRadius, int toRadius, int fromStrokeColor, int toStrokeColor) {

        isAnim = true;

        AnimatorSet animatorSet = new AnimatorSet();
        ValueAnimator colorAnim = getColorAnim(fromBgColor, toBgColor);
        ValueAnimator radiusAnim = getRadiusAnim(fromRadius, toRadius);
        ValueAnimator shapeAnim = getShapeAnim(fromStrokeColor, toStrokeColor);
        animatorSet.playTogether(colorAnim, radiusAnim, shapeAnim);
        // The set's duration overrides the durations set on each child animator.
        animatorSet.setDuration(mDuration);
        // One interpolator drives all three animators. Besides easing, it sets the icon paint's
        // alpha from the raw linear fraction, so the icon fades from transparent to opaque in both
        // directions.
        animatorSet.setInterpolator(new LinearInterpolator() {
            @Override
            public float getInterpolation(float input) {
                mIconPaint.setAlpha((int) (255 * input));
                // Ease-out curve: a fraction of 0.5 maps to sin(pi/4), about 0.71, and 1 maps to
                // 1.
                return (float) Math.sin(Math.PI * (input / 2));
            }
        });
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clearing the flag on both end and cancel is what lets setSelected work again.
                isAnim = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnim = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }


    /**
     * 颜色渐变
     *
     * @param fromBgColor 开始颜色
     * @param toBgColor   结束颜色
     * @return
     */
    private ValueAnimator getColorAnim(int fromBgColor, int toBgColor) {
        // ArgbEvaluator blends each channel, alpha included, separately between the two colours.
        ValueAnimator colorAnim = ValueAnimator.ofObject(new ArgbEvaluator(), fromBgColor, toBgColor);
        colorAnim.setDuration(mDuration);
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPaintColor = (int) animation.getAnimatedValue();
                mBgPaint.setColor(mPaintColor);
                // Only this animator requests a redraw; the radius animator relies on these
                // invalidations to get its new value on screen.
                invalidate();
            }
        });
        return colorAnim;
    }

    /**
     * 变形
     *
     * @param fromRadius
     * @param toRadius
     * @return
     */
    private ValueAnimator getRadiusAnim(int fromRadius, int toRadius) {
        ValueAnimator radiusAnim = ValueAnimator.ofFloat(fromRadius, toRadius);
        radiusAnim.setDuration(mDuration);
        radiusAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Storing a non-zero radius also stops onDraw from recomputing it from the height.
                mRadius = (float) animation.getAnimatedValue();
            }
        });
        return radiusAnim;
    }

    /**
     * 边框颜色渐变
     *
     * @param fromShape
     * @param toShape
     * @return
     */
    private ValueAnimator getShapeAnim(int fromShape, int toShape) {
        ValueAnimator shapeAnim = ValueAnimator.ofInt(fromShape, toShape);
        shapeAnim.setDuration(mDuration);
        shapeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

            }
        });
        return shapeAnim;
    }

}
