/*
 * Image view that fits its bitmap centred, then lets the user pinch to zoom between minZoom and
 * maxZoom and drag to pan, all by editing one Matrix drawn under the MATRIX scale type.
 * setImageBitmap records the bitmap size. onMeasure derives the fitted scale, margins, on-screen
 * content size and pan limits, and resets zoom to 1. The ScaleListener and the touch listener then
 * keep the matrix translation within those limits. Both share touchMode: 0 idle, 1 one finger
 * down, 2 a second pointer or a scale gesture.
 */
package jalmenex.nightcamerawithflash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

@SuppressLint("AppCompatCustomView")
public class ZoomableImageView extends ImageView {
    public PointF lastTouch = new PointF();
    public Matrix imageMatrix = new Matrix();
    public ScaleGestureDetector scaleDetector;
    /**
     * Zoom factors are relative to the fitted size from onMeasure: 1 shows the whole image and 4
     * is four times that.
     */
    public float maxZoom = 4f;
    public float minZoom = 1f;
    public int touchMode = 0;
    public float currentZoom = 1.f;
    /**
     * offsetX/offsetY are the empty margin on each side at the fitted scale, and
     * contentWidth/contentHeight are the image's on-screen size at zoom 1. maxOffsetX/maxOffsetY
     * equal the content size times currentZoom minus the view size, which is the farthest the
     * translation may go negative.
     */
    public float imageWidth, imageHeight, viewWidth,
            viewHeight, offsetX, offsetY, contentWidth, contentHeight, maxOffsetX, maxOffsetY;
    /**
     * Reused nine-value buffer, so each event reads the matrix without allocating.
     */
    public float[] matrixValues;
    public PointF startTouch = new PointF();

    public ZoomableImageView(Context context, final AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        // onMeasure replaces this translation with its own setScale before the fitted image is
        // shown.
        imageMatrix.setTranslate(1f, 1f);
        matrixValues = new float[9];
        setImageMatrix(imageMatrix);
        // setImageMatrix only affects drawing under the MATRIX scale type, so every matrix change
        // below depends on this.
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The scale detector sees every event first, so onScale may already have changed
                // the matrix and zoom before the pan logic reads the translation.
                scaleDetector.onTouchEvent(event);

                imageMatrix.getValues(matrixValues);

                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                PointF currentTouch = new PointF(event.getX(), event.getY());

                switch (event.getActionMasked()) {

                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = 1;
                        break;

                    case MotionEvent.ACTION_UP:

                        touchMode = 0;
                        int xDiff = (int) Math.abs(currentTouch.x - startTouch.x);
                        int yDiff = (int) Math.abs(currentTouch.y - startTouch.y);
                        // Movement under 3 pixels on both axes from the down point counts as a tap
                        // and is reported as a click instead of a pan.
                        if (xDiff < 3 && yDiff < 3) {

                            v.performClick();
                            setImageMatrix(imageMatrix);
                            invalidate();
                            return true;
                        }
                        // not a click: continue as a move
                    case MotionEvent.ACTION_MOVE:
                        // Pans while a second pointer or scale gesture is active, or with one
                        // finger once zoomed beyond minZoom. A single finger at minimum zoom skips
                        // this branch.
                        if (touchMode == 2 || (touchMode == 1 && currentZoom > minZoom)) {
                            float deltaX = currentTouch.x - lastTouch.x;
                            float deltaY = currentTouch.y - lastTouch.y;
                            float scaledImageHeight = Math.round(contentHeight * currentZoom);
                            float scaledImageWidth = Math.round(contentWidth * currentZoom);

                            // When the zoomed content is narrower than the view, horizontal motion
                            // is dropped and only y is clamped; the mirrored case drops vertical
                            // motion. Example: a 1080x1920 view fitted to a 4000x3000 bitmap has
                            // content 1080x810. At zoom 2 the width of 2160 is not narrower than
                            // the view, but the height of 1620 is shorter than 1920, so deltaY
                            // becomes 0 and x stays within [-1080, 0].
                            if (scaledImageWidth < viewWidth) {

                                deltaX = 0;
                                if (y + deltaY > 0)
                                    deltaY = -y;
                                else if (y + deltaY < -maxOffsetY)
                                    deltaY = -(y + maxOffsetY);
                            } else if (scaledImageHeight < viewHeight) {
                                deltaY = 0;
                                if (x + deltaX > 0)
                                    deltaX = -x;
                                else if (x + deltaX < -maxOffsetX)
                                    deltaX = -(x + maxOffsetX);
                            } else {

                                // Keeps the translation within [-maxOffsetX, 0]. With x at -1000,
                                // deltaX -200 and maxOffsetX 1080, the result -1200 is past the
                                // limit, so deltaX becomes -80 and lands on -1080.
                                if (x + deltaX > 0)
                                    deltaX = -x;
                                else if (x + deltaX < -maxOffsetX)
                                    deltaX = -(x + maxOffsetX);

                                if (y + deltaY > 0)
                                    deltaY = -y;
                                else if (y + deltaY < -maxOffsetY)
                                    deltaY = -(y + maxOffsetY);
                            }

                            imageMatrix.postTranslate(deltaX, deltaY);
                            // lastTouch advances only after a pan is applied, so each move
                            // contributes just its increment since the previous event.
                            lastTouch.set(currentTouch.x, currentTouch.y);
                            break;
                        }
                        // no panning: restart tracking from this point
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Also reached by fall-through from a move that did not pan. touchMode
                        // becomes 2 here, so the next move takes the panning branch, where the
                        // clamps still bound the image.
                        lastTouch.set(event.getX(), event.getY());
                        startTouch.set(lastTouch);
                        touchMode = 2;
                        break;

                    case MotionEvent.ACTION_POINTER_UP:

                        // With mode 0, the next move of the remaining finger only re-anchors
                        // lastTouch through the fall-through, so the image does not jump by the
                        // distance the fingers travelled.
                        touchMode = 0;
                        break;

                    default:
                        break;

                }
                setImageMatrix(imageMatrix);
                invalidate();
                return true; // индикация обработки события
            }

        });

    }


    /**
     * Changes only the upper bound. It applies from the next scale step and does not shrink a zoom
     * already past it.
     */
    public void setMaxZoom(float x) {
        maxZoom = x;
    }

    /**
     * Turns detector scale steps into matrix scaling. The cumulative zoom is clamped and the step
     * factor recomputed so the matrix lands exactly on the bound. When shrinking, the translation
     * is then pulled back inside the pan limits.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = currentZoom;
            currentZoom *= scaleFactor;

            // Example: zoom 3.5 with a step of 1.5 gives 5.25, which is clamped to 4, so the
            // applied factor becomes 4 / 3.5, about 1.143.
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / origScale;

            }

            // Pan limits follow the new zoom. Each equals the content size times currentZoom minus
            // the view size, since content size is the view size minus both margins.
            maxOffsetX = viewWidth * currentZoom - viewWidth - (offsetX * 2 * currentZoom);
            maxOffsetY = viewHeight * currentZoom - viewHeight - (offsetY * 2 * currentZoom);
            // While the zoomed image still fits the view on either axis, scaling pivots on the
            // view centre to keep it centred. Once it overflows both axes, it pivots on the
            // fingers' focus point.
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight) {
                imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
                if (scaleFactor < 1) {
                    imageMatrix.getValues(matrixValues);
                    float x = matrixValues[Matrix.MTRANS_X];
                    float y = matrixValues[Matrix.MTRANS_Y];
                    if (scaleFactor < 1) {
                        float currentImageWidth = Math.round(contentWidth * currentZoom);
                        // Shrinking can open a gap at an edge. If the image is narrower than the
                        // view, only y is pulled back into [-maxOffsetY, 0]; otherwise only x is
                        // pulled into [-maxOffsetX, 0].
                        if (currentImageWidth < viewWidth) {

                            if (y < -maxOffsetY)
                                imageMatrix.postTranslate(0, -(y + maxOffsetY));
                            else if (y > 0)
                                imageMatrix.postTranslate(0, -y);

                        } else {

                            if (x < -maxOffsetX)
                                imageMatrix.postTranslate(-(x + maxOffsetX), 0);
                            else if (x > 0)
                                imageMatrix.postTranslate(-x, 0);
                        }
                    }
                }

            } else {
                imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

                imageMatrix.getValues(matrixValues);
                float x = matrixValues[Matrix.MTRANS_X];
                float y = matrixValues[Matrix.MTRANS_Y];

                // Only a shrinking step can expose an edge here, so only then is the translation
                // clamped on both axes.
                if (scaleFactor < 1) {
                    if (x < -maxOffsetX)
                        imageMatrix.postTranslate(-(x + maxOffsetX), 0);
                    else if (x > 0)
                        imageMatrix.postTranslate(-x, 0);

                    if (y < -maxOffsetY)
                        imageMatrix.postTranslate(0, -(y + maxOffsetY));
                    else if (y > 0)
                        imageMatrix.postTranslate(0, -y);
                }
            }

            return true;
        }


    }

    /**
     * Records the bitmap size that onMeasure divides by. The bitmap must be set through this
     * method before measurement, or those sizes stay zero and the float divisions yield infinity
     * or NaN.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
    }

    /**
     * Each measure pass refits the image and resets currentZoom to 1, discarding any zoom or pan.
     * Example: a 4000x3000 bitmap in a 1080x1920 view gives factors 0.27 and 0.64. The smaller,
     * 0.27, puts the image at 1080x810 on screen, with offsetX 0 and offsetY 555.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        float factorX = viewWidth / imageWidth;
        float factorY = viewHeight / imageHeight;
        float factorZ = Math.min(factorX, factorY);
        imageMatrix.setScale(factorZ, factorZ);
        setImageMatrix(imageMatrix);
        currentZoom = 1f;

        offsetY = (viewHeight - (imageHeight * factorZ));
        offsetX = (viewWidth - (imageWidth * factorZ));
        offsetY /= 2f;
        offsetX /= 2f;
        imageMatrix.postTranslate(offsetX, offsetY);
        contentWidth = viewWidth - (2 * offsetX);
        contentHeight = viewHeight - (2 * offsetY);
        // At zoom 1 these reduce to the content size minus the view size, which is 0 and -1110 in
        // the example above.
        maxOffsetX = viewWidth * currentZoom - viewWidth - (offsetX * 2 * currentZoom);
        maxOffsetY = viewHeight * currentZoom - viewHeight - (offsetY * 2 * currentZoom);
        setImageMatrix(imageMatrix);
    }
}
