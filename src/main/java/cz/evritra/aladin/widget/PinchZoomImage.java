/*
 * Shows an image that the user can drag, pinch-zoom and double-tap-zoom, kept inside computed
 * translation bounds. The first draw after the matrix is cleared fits the drawable to the measured
 * view size and builds imageMatrix. The touch listener then edits that matrix, starting each
 * gesture from savedMatrix, a snapshot taken when the gesture begins. The fields scale, transX and
 * transY mirror the matrix's zoom and offset, and computeBounds must run after scale changes so
 * that constrainTranslation clamps against current limits. Setting a new overlay or calling
 * setImageLoaded(true) clears the matrices, so the next draw fits again.
 */
package cz.evritra.aladin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * ImageView that implements a pinch zoom function
 */
public class PinchZoomImage extends ImageView
{
    /**
     * Null until onDraw fits a drawable; the touch listener ignores events while it is null.
     */
    Matrix imageMatrix;
    private Matrix baseMatrix;
    private int viewWidth;
    private int viewHeight;
    /**
     * Offset of the image in view pixels, kept within minX..maxX and minY..maxY by the drag code
     * and constrainTranslation.
     */
    float transX;
    float transY;
    /**
     * Total zoom relative to the drawable's intrinsic size; pinch and double tap multiply it, and
     * computeMinScale resets it.
     */
    float scale;
    int imageWidth;
    int imageHeight;
    /**
     * When set and the view is wider than it is tall, the fit scale uses the width alone.
     */
    private boolean fitWidth;

    public PinchZoomImage(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        super.setClickable(true);
        // The image matrix only takes effect with the MATRIX scale type.
        this.setScaleType(ScaleType.MATRIX);
        // Every event goes to this detector first; when it consumes one, as it does for double
        // taps, the listener below skips its own handling.
        final GestureDetector gestureDetector = new GestureDetector(new DoubleTapDetector(this));
        setOnTouchListener(new View.OnTouchListener() {
            private float lastX;
            private float lastY;
            private float scaleFactor;

            {
                // Reads scale while the listener is being built, before any image has set it, so
                // it starts at 0; each pinch sets it to 1 when it starts.
                scaleFactor = scale;
            }

            // Implements the touch listener of the view
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (gestureDetector.onTouchEvent(event))
                    return true;
                if (imageMatrix == null | event == null)
                    return true; //there is no image
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        // The gesture starts from this snapshot, and each move rebuilds the matrix
                        // from it, so offsets never add up twice.
                        savedMatrix.set(imageMatrix);
                        downPoint.set(event.getX(), event.getY());
                        lastX = downPoint.x;
                        lastY = downPoint.y;
                        touchMode = 1;
                        break;
                    case MotionEvent.ACTION_UP:
                        // A release that moved less than 8 pixels on each axis from the press
                        // counts as a tap.
                        int xDiff = (int) Math.abs(event.getX() - downPoint.x);
                        int yDiff = (int) Math.abs(event.getY() - downPoint.y);
                        if (xDiff < 8 && yDiff < 8)
						{
                            performClick();
                        }
                    // ACTION_UP has no break, so a full release also runs the pinch-ending and
                    // reset steps here.
                    case MotionEvent.ACTION_POINTER_UP:
                        if (touchMode == 2)
                        {
                            // scaleFactor holds the last factor applied during the move, or 1 if
                            // the fingers never moved, so scale stays the total zoom; the bounds
                            // are then updated for it and the offset clamped.
                            scale *= scaleFactor;
                            computeBounds();
                            constrainTranslation();
                        }
                        touchMode = 0;
                        lastX = 0;
                        lastY = 0;
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Pinching needs fingers more than 10 pixels apart, which also keeps the
                        // divisor used at the move step away from zero.
                        startSpacing = (float) spacing(event);
                        if (startSpacing > 10f)
                        {
                            savedMatrix.set(imageMatrix);
                            // The zoom centre stays at the midpoint of the first two pointers as
                            // they were when the second one touched down.
                            midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                            touchMode = 2;
                            scaleFactor = 1;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d("PinchZoom", transX + "," + transY + " " + imageWidth + "," + imageHeight + "," + scale);
                        if (touchMode == 1)
                        {
                            //dragging
                            imageMatrix.set(savedMatrix);
                            // Each axis moves only if the accumulated offset plus this step stays
                            // strictly inside the bounds; the matrix is then moved by the full
                            // distance from the press point.
                            if (transX + event.getX() - lastX > minX && transX + event.getX() - lastX < maxX)
                            {
                                //in the bounds
                                transX += event.getX() - lastX;
                                imageMatrix.postTranslate(event.getX() - downPoint.x, 0);
                                lastX = event.getX();
                            }
                            else
                            {
                                //out of the bounds
                                transX = (int) Math.min(maxX, transX);
                                transX = (int) Math.max(minX, transX);
                                // lastX is not advanced, so the image holds at the last accepted
                                // position; with transX 790, maxX 800 and a step of +20, the move
                                // is refused and the next step is measured from the same point.
                                imageMatrix.postTranslate(lastX - downPoint.x, 0);
                            }
                            if (transY + event.getY() - lastY > minY && transY + event.getY() - lastY < maxY)
                            {
                                //in the bounds
                                transY += event.getY() - lastY;
                                imageMatrix.postTranslate(0, event.getY() - downPoint.y);
                                lastY = event.getY();
                            }
                            else
                            {
                                //out of the bounds
                                transY = (int) Math.min(maxY, transY);
                                transY = (int) Math.max(minY, transY);
                                imageMatrix.postTranslate(0, lastY - downPoint.y);
                            }
                        }
                        else
                        {
                            if (touchMode == 2)
                            {
                                //pinch zooming
                                float currentSpacing = (float) spacing(event);
                                if (currentSpacing > 10f)
                                {
                                    imageMatrix.set(savedMatrix);
                                    // The factor is relative to the spacing at the second touch
                                    // and applied to the snapshot, so spacing 100 growing to 150
                                    // gives 1.5 whatever moves came between.
                                    scaleFactor = (currentSpacing / startSpacing);
                                    imageMatrix.postScale(scaleFactor, scaleFactor, midPoint.x, midPoint.y);
                                }
                            }
                        }
                        break;
                }
                // The matrix is applied on every handled event, including presses that change
                // nothing.
                setImageMatrix(imageMatrix);
                // The nine matrix values are written to the log after every event.
                float[] m = new float[9];
                imageMatrix.getValues(m);
                String c = "";
                for (int i = 0; i < 9; i++)
                {
                    c += m[i] + ", ";
                }
                Log.d("Matrix", "MATRIX: " + c);
                return true; // indicate event was handled
            }
        });
    }

    /**
     * Distance in pixels between the first two pointers; callers use it only while at least two
     * are down.
     */
    static double spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 0 when idle, 1 while dragging with one finger, 2 while pinching.
     */
    int touchMode = 0;
    Matrix savedMatrix = new Matrix();
    PointF downPoint = new PointF(), midPoint = new PointF();
    /**
     * Finger spacing when the pinch started, the divisor of each pinch factor.
     */
    float startSpacing = 1;
    /**
     * Translation limits, recomputed by computeBounds from scale and the view size.
     */
    float minX = 0;
    float minY = 0;
    float maxX = 0;
    float maxY = 0;

    /**
     * Reads the real offset back from the matrix, so it also covers shifts made by postScale, then
     * moves the matrix into the bounds and keeps transX and transY equal to it.
     */
    final void constrainTranslation()
    {
        float[] m = new float[9];
        imageMatrix.getValues(m);
        transX = m[Matrix.MTRANS_X];
        transY = m[Matrix.MTRANS_Y];
        if (transX > maxX)
        {
            imageMatrix.postTranslate(maxX - transX, 0);
            transX = maxX;
        }
        else
        {
            if (transX < minX)
            {
                imageMatrix.postTranslate(minX - transX, 0);
                transX = minX;
            }
        }
        if (transY > maxY)
        {
            imageMatrix.postTranslate(0, maxY - transY);
            transY = maxY;
        }
        else
        {
            if (transY < minY)
            {
                imageMatrix.postTranslate(0, minY - transY);
                transY = minY;
            }
        }
    }

    /**
     * Fits the whole image in the view, never above 2x; a 1080x1920 view and an 800x600 image give
     * min(1.35, 3.2) = 1.35. With fitWidth in a landscape view only the width counts, so the image
     * may be taller than the view.
     */
    private void computeMinScale()
    {
        scale = Math.min((float) viewWidth / imageWidth, (float) viewHeight / imageHeight);
        scale = Math.min(scale, 2);
        if (fitWidth && viewWidth > viewHeight)
        {
            scale = Math.min((float) viewWidth / imageWidth, 2);
        }
    }

    /**
     * When the scaled image is larger than the view on an axis, it can move until its edge reaches
     * the view centre; otherwise it can move until half of it is outside either side. A 1000-pixel
     * view and a 400-pixel scaled width give minX -200 and maxX 800. viewWidth / 2 is integer
     * division, so odd sizes lose half a pixel.
     */
    final void computeBounds()
    {
        if (imageWidth * scale > viewWidth)
		{
            minX = viewWidth / 2 - imageWidth * scale;
            maxX = viewWidth / 2;
        }
		else
		{
            minX = -imageWidth * scale / 2;
            maxX = viewWidth - imageWidth * scale / 2;
        }
        if (imageHeight * scale > viewHeight)
		{
            minY = viewHeight / 2 - imageHeight * scale;
            maxY = viewHeight / 2;
        }
		else
		{
            minY = -imageHeight * scale / 2;
            maxY = viewHeight - imageHeight * scale / 2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
		// The fit is built once per cleared matrix, here rather than in the setters, because by
		// the first draw onMeasure has set the view size.
		if (imageMatrix==null)
		{
			//update transformation matrix
			Drawable drawable = getDrawable();
			if (drawable != null)
			{
				imageHeight = drawable.getIntrinsicHeight();
				imageWidth = drawable.getIntrinsicWidth();
				computeMinScale();
				computeBounds();
				Matrix scaling = new Matrix();
				scaling.setScale(scale, scale);
				Matrix translation = new Matrix();
				// The fitted image is centred horizontally and placed at the top.
				translation.setTranslate((viewWidth - imageWidth * scale) / 2, 0);
				imageMatrix = new Matrix();
				imageMatrix.setConcat(translation, scaling);
				// baseMatrix keeps the initial fit; setFitWidth only needs it to exist, and builds the
				// fit again for its own setting.
				baseMatrix = new Matrix(imageMatrix);
				setImageMatrix(imageMatrix);
			}
		}
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view size comes from the raw measure specs, not from the measured result.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    }

    private Drawable overlay;

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        // LayerDrawable draws its layers in array order, so the overlay is painted beneath the
        // image; without an overlay the drawable is set as given.
        if (overlay != null && drawable != null)
        {
            super.setImageDrawable(new LayerDrawable(new Drawable[]{overlay, drawable}));
        }
		else
        {
            super.setImageDrawable(drawable);
        }
    }

    public void setFitWidth(boolean fitWidth)
    {
        this.fitWidth = fitWidth;
        // Before the first fit nothing is rebuilt; the flag then takes effect in the
        // computeMinScale call made by onDraw.
        if (baseMatrix!=null)
		{
            imageMatrix = new Matrix();
            // The snapshot is reset too, so no gesture continues from the old matrix.
            savedMatrix = new Matrix();
            computeMinScale();
            // The fit is built again for the new setting, as onDraw builds the first one.
            imageMatrix.setScale(scale, scale);
            imageMatrix.postTranslate((viewWidth - imageWidth * scale) / 2, 0);
            computeBounds();
            // Bounds follow the new scale, and the centring offset is clamped into them.
            constrainTranslation();
            setImageMatrix(imageMatrix);
        }
    }

    /**
     * The overlay is only used by later setImageDrawable calls; clearing the matrices makes the
     * next draw fit again.
     */
    public void setOverlay(Drawable overlay)
    {
        this.overlay = overlay;
        baseMatrix = null;
        imageMatrix = null;
    }

    /**
     * Called once a newly loaded image is set: like setOverlay, clearing both matrices makes the
     * next draw fit that image.
     */
    public void setImageLoaded(boolean loaded)
    {
        if (loaded)
        {
            baseMatrix = null;
            imageMatrix = null;
        }
    }

    /**
     * Zooms 2.5x around the tapped point, starting from savedMatrix, the snapshot from the last
     * press the touch listener handled, then updates the bounds and clamps the offset; scale is
     * multiplied by 2.5 with no upper limit.
     */
    public void doubleTapZoom(float posX, float posY)
    {
        if (imageMatrix!=null && savedMatrix!=null)
		{
            imageMatrix.set(savedMatrix);
            scale *= 2.5f;
            imageMatrix.postScale(2.5f, 2.5f, posX, posY);
            computeBounds();
            constrainTranslation();
            setImageMatrix(imageMatrix);
        }
    }
}
