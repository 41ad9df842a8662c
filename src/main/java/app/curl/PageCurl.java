/*
 * Computes and paints a page-curl frame in which a lifted corner follows the pointer and folds
 * over a line perpendicular to the drag. Pointer input enters through onMove and update. On the
 * first frame, update calls begin, which picks the corner with chooseDirection and fixes the
 * origin and edge corners; update then clamps the position and stores it in lastX/lastY. draw
 * reads that position, calls updateGeometry to rebuild every line and the six clip paths, and
 * layers the two bitmaps, black gradients and a faded mirrored copy. The stored direction and
 * origin are reused until reset sets firstFrame again.
 */
package app.curl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import reader.ReaderView;
import reader.util.LogUtils;

/**
 * Renders a page-curl effect: the lifted page corner follows the finger and the
 * page folds over along the line perpendicular to the drag, with shading under
 * the fold and a faint mirrored copy of the page on its back side.
 *
 * <p>Directions: 0 and 2 lift a bottom corner, 1 and 3 a top corner. Directions
 * 2 and 3 are mapped back onto 0 and 1 with {@code mirrored} set.</p>
 */
public class PageCurl {

    /**
     * Supplies the view size; every width and height read in this class comes from it.
     */
    public ReaderView host;

    public PageCurl(ReaderView view) {
        host = view;
        // Must run before updateGeometry or draw, which reset and refill the paths and use the
        // paint allocated here.
        init();
    }

    public int getWidth() {
        return this.host.getViewWidth();
    }

    public int getHeight() {
        return host.getViewHeight();
    }

    public final void init() {
        // Shared by every gradient fill in draw; its shader is replaced before each drawPaint.
        paint = new Paint();
        Paint outline_paint = new Paint();
        outline_paint.setAlpha(40);
        shadowPath = new Path();
        frontPath = new Path();
        backPath = new Path();
        foldPath = new Path();
        lowerPath = new Path();
        upperPath = new Path();
    }

    /**
     * Rebuilds all fold geometry from the finger position (px, py) and the origin corner chosen by
     * begin, then rewrites the six clip paths in place; draw calls it every frame with
     * lastX/lastY.
     */
    public final void updateGeometry(float px, float py) {
        // Each branch is the midpoint of the finger and the origin, reduced for that corner:
        // origin (1000, 1600) and finger (600, 1200) give (800, 1400) for direction 0, and
        // direction 1 has originY 0, so the y term becomes py / 2.
        if (direction == 0) {
            foldPoint = new float[]{(originX - px) / 2 + px, (originY - py) / 2
                    + py};
        } else if (direction == 1) {
            foldPoint = new float[]{(originX - px) / 2 + px, py / 2};
        } else if (direction == 2) {
            foldPoint = new float[]{px / 2, (originY - py) / 2 + py};
        } else if (direction == 3) {
            foldPoint = new float[]{px / 2, py / 2};
        }
        baseCurve = new CurveSegment(px, py, originX, originY);
        foldCurve = baseCurve.perpendicularThrough(foldPoint[0],
                foldPoint[1]);
        // topCorner is where the fold line crosses the horizontal page edge through the origin,
        // bottomCorner where it crosses the vertical edge x = originX.
        topCorner = new float[]{foldCurve.getX(originY), originY};
        bottomCorner = new float[]{originX, foldCurve.getY(originX)};

        // Band spacing scales with the fold distance: if the fold point lies 300 from the origin,
        // frontCurve is offset 100, outerCurve 200 and both shadow curves 33.3.
        double pageEdgeStep = CurveSegment.distance(foldPoint[0],foldPoint[1], originX, originY) / 3;
        double other_shad = pageEdgeStep * 2;
        cornerCurve = new CurveSegment(px, py, topCorner[0], topCorner[1]);
        mirrorCurve = new CurveSegment(px, py, bottomCorner[0], bottomCorner[1]);

        // Bottom-corner directions (0, 2) and top-corner directions (1, 3) pass opposite side
        // flags to offset.
        if (direction == 0 || direction == 2) {
            frontCurve = foldCurve.offset(pageEdgeStep, false);
            outerCurve = foldCurve.offset(other_shad, false);
            edgeShadowCurve = mirrorCurve.offset(pageEdgeStep / 3, false);
        } else if (direction == 1 || direction == 3) {
            frontCurve = foldCurve.offset(pageEdgeStep, true);
            outerCurve = foldCurve.offset(other_shad, true);
            edgeShadowCurve = mirrorCurve.offset(pageEdgeStep / 3, true);
        }
        // The side of the corner shadow follows the sign of cornerCurve's slope, inverted between
        // the right-origin directions 0, 1 and the left-origin directions 2, 3.
        if (direction == 0 || direction == 1) {
            cornerShadowCurve = cornerCurve.offset(pageEdgeStep / 3, cornerCurve.slope > 0);
        } else if (direction == 2 || direction == 3) {
            cornerShadowCurve = cornerCurve.offset(pageEdgeStep / 3, cornerCurve.slope < 0);
        }
        // Both share baseCurve's slope, so they run parallel to the drag through the two points
        // where the fold meets the page edges.
        upperCurve = new CurveSegment(baseCurve.slope, topCorner[0], topCorner[1]);
        lowerCurve = new CurveSegment(baseCurve.slope, bottomCorner[0],
                bottomCorner[1]);
        foldAngle = computeAngle(px, py, topCorner[0], topCorner[1]);
        arcMidA = CurveSegment.intersection(upperCurve, frontCurve);
        arcMidB = CurveSegment.intersection(lowerCurve, frontCurve);
        pageEdgeTop = new float[]{outerCurve.getX(originY), originY};
        pageEdgeBottom = new float[]{originX, outerCurve.getY(originX)};
        ctrlTop = new float[]{frontCurve.getX(originY), originY};
        ctrlBottom = new float[]{originX,
                frontCurve.getY(originX)};
        ctrlShadowTop = CurveSegment.intersection(cornerCurve,
                frontCurve); // controlpoints for quadratic bezier fit
        ctrlShadowBottom = CurveSegment.intersection(mirrorCurve, frontCurve);
        // points for filling the paths
        cornerShadowA = CurveSegment.intersection(cornerCurve, outerCurve);
        cornerShadowB = CurveSegment.intersection(mirrorCurve, outerCurve);
        gradStartBack = CurveSegment.intersection(upperCurve, outerCurve);
        gradStartShadow = CurveSegment.intersection(mirrorCurve, cornerShadowCurve);
        gradStartLight = CurveSegment.intersection(cornerCurve, edgeShadowCurve);
        foldCenter = CurveSegment.intersection(cornerShadowCurve, edgeShadowCurve);
        // Build the clip paths
        frontPath.reset();
        backPath.reset();
        foldPath.reset();
        shadowPath.reset();
        lowerPath.reset();
        upperPath.reset();
        // frontPath runs from the far corner along the origin's row to pageEdgeTop, round the
        // curved fold out to the finger and back through pageEdgeBottom to the far end of the
        // origin's column.
        frontPath.moveTo(edgeX, edgeY);
        frontPath.lineTo(edgeX, originY);
        frontPath.lineTo(pageEdgeTop[0], pageEdgeTop[1]);
        frontPath.quadTo(ctrlTop[0], ctrlTop[1], arcMidA[0],
                arcMidA[1]);
        frontPath.quadTo(ctrlShadowTop[0],
                ctrlShadowTop[1], cornerShadowA[0], cornerShadowA[1]);
        frontPath.lineTo(px, py);
        frontPath.lineTo(cornerShadowB[0],
                cornerShadowB[1]);
        frontPath.quadTo(ctrlShadowBottom[0], ctrlShadowBottom[1],
                arcMidB[0], arcMidB[1]);
        frontPath.quadTo(ctrlBottom[0], ctrlBottom[1], pageEdgeBottom[0], pageEdgeBottom[1]);
        frontPath.lineTo(originX, edgeY);
        frontPath.close();
        // backPath and foldPath follow the same outer curves through arcMidA and arcMidB, but cut
        // straight between them instead of reaching out to the finger.
        backPath.moveTo(originX, originY);
        backPath.lineTo(edgeX, originY);
        backPath.lineTo(pageEdgeTop[0], pageEdgeTop[1]);
        backPath.quadTo(ctrlTop[0], ctrlTop[1], arcMidA[0], arcMidA[1]);
        backPath.lineTo(arcMidB[0], arcMidB[1]);
        backPath.quadTo(ctrlBottom[0], ctrlBottom[1], pageEdgeBottom[0], pageEdgeBottom[1]);
        backPath.lineTo(originX, edgeY);
        backPath.close();
        // Unlike backPath, foldPath starts at topCorner and closes through bottomCorner, so its
        // area is bounded by the fold line itself.
        foldPath.moveTo(topCorner[0], topCorner[1]);
        foldPath.lineTo(edgeX, originY);
        foldPath.lineTo(pageEdgeTop[0], pageEdgeTop[1]);
        foldPath.quadTo(ctrlTop[0], ctrlTop[1], arcMidA[0],
                arcMidA[1]);
        foldPath.lineTo(arcMidB[0], arcMidB[1]);
        foldPath.quadTo(ctrlBottom[0], ctrlBottom[1], pageEdgeBottom[0], pageEdgeBottom[1]);
        foldPath.lineTo(originX, edgeY);
        foldPath.lineTo(bottomCorner[0], bottomCorner[1]);
        foldPath.close();
        // shadowPath is the flap between the finger and the two arcMid points, bounded by the
        // shadow bezier curves; draw fills it with page colour and the reflection.
        shadowPath.moveTo(px, py);
        shadowPath.lineTo(cornerShadowA[0], cornerShadowA[1]);
        shadowPath.quadTo(ctrlShadowTop[0], ctrlShadowTop[1],
                arcMidA[0], arcMidA[1]);
        shadowPath.lineTo(arcMidB[0], arcMidB[1]);
        shadowPath.quadTo(ctrlShadowBottom[0],
                ctrlShadowBottom[1], cornerShadowB[0], cornerShadowB[1]);
        shadowPath.close();
        // lowerPath and upperPath split the flap at foldCenter into the half toward pageEdgeTop
        // and the half toward pageEdgeBottom, so each half can get its own light gradient.
        lowerPath.moveTo(foldCenter[0], foldCenter[1]);
        lowerPath.lineTo(px, py);
        lowerPath.lineTo(cornerShadowA[0], cornerShadowA[1]);
        lowerPath.quadTo(ctrlShadowTop[0], ctrlShadowTop[1], arcMidA[0], arcMidA[1]);
        lowerPath.quadTo(ctrlTop[0], ctrlTop[1], pageEdgeTop[0], pageEdgeTop[1]);
        lowerPath.close();
        upperPath.moveTo(foldCenter[0], foldCenter[1]);
        upperPath.lineTo(px, py);
        upperPath.lineTo(cornerShadowB[0], cornerShadowB[1]);
        upperPath.quadTo(ctrlShadowBottom[0], ctrlShadowBottom[1],
                arcMidB[0], arcMidB[1]);
        upperPath.quadTo(ctrlBottom[0], ctrlBottom[1], pageEdgeBottom[0], pageEdgeBottom[1]);
        upperPath.close();
    }

    /**
     * atan2 receives the x difference first, so the angle is measured from the vertical: finger
     * (600, 1200) and corner (800, 1600) give atan2(200, 400) ≈ 26.6°, so direction 0 returns
     * about 63.4 and direction 1 about 153.4.
     */
    public final float computeAngle(float px, float py, float cx, float cy) {
        double angle = 0;
        if (direction == 0) {
            angle = 90 - Math.atan2(cx - px, cy - py) * 180 / Math.PI;
        } else if (direction == 1) {
            angle = 180 - Math.atan2(cx - px, cy - py) * 180 / Math.PI;
        } else if (direction == 2) {
            angle = 180 - Math.atan2(cx - px, cy - py) * 180 / Math.PI;
        } else if (direction == 3) {
            angle = 90 - Math.atan2(cx - px, cy - py) * 180 / Math.PI;
        }
        return (float) angle;
    }

    /**
     * Reports the corner as chooseDirection picked it, undoing the subtraction of 2 that begin
     * applies when mirrored; -1 means no corner yet.
     */
    public int getDirection() {
        if (mirrored) {
            if (direction == 0) {
                return 2;
            } else if (direction == 1) {
                return 3;
            }
        }
        return direction;
    }

    /**
     * The upper half of the view selects 1 or 3, the lower half 0 or 2. With dX ≥ 0, dX is
     * compared with the pointer x; onMove passes -1, so the pointer's half of the width decides:
     * on a 1000×1600 view, (300, 1200) gives 2 and (700, 1200) gives 0.
     */
    public final void chooseDirection(float ptrX, float ptrY, float dX) {
        if (ptrY < (this.getHeight() / 2f)) { // pointer in upper half
            if (dX >= 0) {
                if (dX < ptrX) {
                    direction = 3;
                } else {
                    direction = 1;
                }
            } else {
                if (ptrX < this.getWidth() / 2f) {
                    direction = 3;
                } else {
                    direction = 1;
                }
            }
        } else { // lower half set direction 0 or 2
            if (dX >= 0) {
                if (dX < ptrX) {
                    direction = 2;
                } else {
                    direction = 0;
                }
            } else {
                if (ptrX < this.getWidth() / 2f) {
                    direction = 2;
                } else {
                    direction = 0;
                }
            }
        }
    }

    /**
     * When mirrored, the two bitmaps swap roles. Nothing is drawn when the bitmap for the first
     * layer is null; a null second bitmap only drops the layers that need it.
     */
    public void draw(Canvas c, Bitmap bitmap, Bitmap buffer) {
        try {
            Bitmap bottom, top;
            if (mirrored) {
                top = bitmap;
                bottom = buffer;
            } else {
                top = buffer;
                bottom = bitmap;
            }
            if (top == null)
                return;
            float x = lastX;
            float y = lastY;
            // The geometry is rebuilt at paint time from the stored position, so the paths always
            // match the position that update last accepted.
            updateGeometry(x, y);
            // Each layer is clipped inside save/restore so the next clip starts again from the
            // full canvas.
            c.save();
            c.clipPath(backPath);
            c.drawBitmap(top, 0, 0, null);
            c.restore();
            // shade the fold area
            Shader shader;
            c.save();
            c.clipPath(foldPath);
            // Darkens the fold band from alpha-230 black at gradStartBack to transparent at
            // topCorner; CLAMP holds the end colours beyond that segment.
            shader = new LinearGradient(gradStartBack[0],gradStartBack[1], topCorner[0],topCorner[1], shadowDark, 0x00000000, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            c.drawPaint(paint);
            c.restore();
            // Without a second bitmap, the front page, its two light gradients and the reflection
            // are skipped.
            if (bottom != null) {
                c.save();
                c.clipPath(frontPath);
                c.drawBitmap(bottom, 0, 0, null);
                c.restore();
                c.save();
                c.clipPath(lowerPath);
                // Both halves of the flap shade outward from the finger, each toward its own
                // shadow-line intersection.
                shader = new LinearGradient(x,  y,  gradStartShadow[0],
                        gradStartShadow[1],  shadowLight, 0x00000000, Shader.TileMode.CLAMP);
                paint.setShader(shader);
                c.drawPaint(paint);
                c.restore();
                c.save();
                c.clipPath(upperPath);
                shader = new LinearGradient(x, y, gradStartLight[0], gradStartLight[1], shadowLight, 0x00000000,  Shader.TileMode.CLAMP);
                paint.setShader(shader);
                c.drawPaint(paint);
                c.restore();
            }
            c.save();
            c.clipPath(shadowPath);
            if (bottom != null) {
                // The back of the flap is first filled with the colour of pixel (10, 3), then
                // overlaid with the faded mirror image.
                c.drawColor(bottom.getPixel(10, 3));
                drawReflection(c, bottom, x, y, foldAngle);
            } else {
                c.drawColor(Color.WHITE);
            }
            // A final alpha-100 gradient from arcMidA toward gradStartBack darkens the flap near
            // the fold.
            shader = new LinearGradient(arcMidA[0], arcMidA[1], gradStartBack[0], gradStartBack[1], shadowMid, 0x00000000, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            c.drawPaint(paint);
            c.restore();
        } catch (Exception exc) {
            LogUtils.logError(exc);
        }
    }

    /**
     * Draws reflect flipped about its centre (horizontally for directions 0 and 1, vertically for
     * 2 and 3), rotated by the fold angle and moved so its pivot lands on the finger.
     */
    public final void drawReflection(Canvas c, Bitmap reflect, float x, float y, float angle) {
        // matrix is shared, so it is reset here to keep transforms from piling up across frames.
        matrix.reset();
        if (direction == 0 || direction == 1) {
            matrix.postScale(-1, 1, (float) reflect
                    .getWidth() / 2, (float) reflect.getHeight() / 2);
        } else if (direction == 2 || direction == 3) {
            matrix.postScale(1, -1, (float) reflect
                    .getWidth() / 2, (float) reflect.getHeight() / 2);
        }
        if (direction == 0) {
            // For directions 0 and 3 the pivot is the bottom-left corner (0, height), and the
            // translation moves it to (x, y); directions 1 and 2 pivot at (0, 0) instead.
            matrix.postRotate(angle, 0, reflect.getHeight());
            matrix.postTranslate(x, -reflect.getHeight() + y);
        } else if (direction == 1 || direction == 2) {
            float rot = angle - 90;
            matrix.postRotate(rot , 0, 0);
            matrix.postTranslate(x, y);
        } else if (direction == 3) {
            float rot = angle;
            matrix.postRotate(rot , 0 , reflect.getHeight());
            matrix.postTranslate(x, -reflect.getHeight() + y);
        }
        // (1/5) × 255 gives alpha 51 out of 255.
        bitmapPaint.setAlpha((int) ((1f / 5f) * 255));
        c.drawBitmap(reflect, matrix, bitmapPaint);
    }

    public void cancel() {

    }

    /**
     * With firstFrame true again, the next update calls begin and picks a fresh corner.
     */
    public void reset() {
        direction = -1; // not in a corner
        mirrored = false;
        firstFrame = true;
    }

    /**
     * When mirrored, x is pulled left by 30% of its gap to the right edge: on a 1000-wide view,
     * 600 becomes 600 − 400 × 0.3 = 480. Moves below one pixel on both axes from the stored,
     * already clamped position are dropped.
     */
    public void onMove(float x, float y) {
        if (mirrored) {
            x = x - (this.getWidth() - x) * 0.3f;
        }
        float sx = Math.abs(x - lastX), sy = Math.abs(y - lastY);
        if (sx >= 1 || sy >= 1) {
            // A posx of -1 makes chooseDirection decide by which half of the width the pointer is
            // in.
            update(x, y, -1, -1, false);
        }
    }

    /**
     * Clamps the position into the view, starts the gesture on its first frame, bounds y per
     * corner, and stores the result for draw.
     */
    public void update(float mov_x, float mov_y, float posx, float posy,
                       boolean rev_direction) {
        mov_y = clampToHeight(mov_y);
        mov_x = clampX(mov_x);
        // rev_direction true skips begin, so the corner and origin stay as they were.
        if (firstFrame && !rev_direction) {
            begin(mov_x, mov_y, posx);
            // On the first mirrored frame, the same 30% left shift as in onMove is applied once
            // begin has set mirrored.
            if (mirrored)
                mov_x = mov_x - (this.getWidth() - mov_x) * .3f;
        }
        if (this.direction == 1) {
            mov_y = clampTopY(mov_x, mov_y);
        } else if (direction == 0) {
            mov_y = this.clampLowerY(mov_x, mov_y);
        } else if (direction == 2) {
            mov_y = clampUpperY(mov_x, mov_y);
        } else if (direction == 3) {
            mov_y = clampEdgeY(mov_x, mov_y);
        }
        // nearEdge fixes y 10 pixels inside the top edge for top-corner directions and inside the
        // bottom edge for bottom-corner ones, leaving only x free.
        if (nearEdge) {
            if (direction == 3 || direction == 1) {
                mov_y = 10f;
            } else if (direction == 0 || direction == 2) {
                mov_y = getHeight() - 10;
            }
        }
        lastX = mov_x;
        lastY = mov_y;
    }

    /**
     * Only the exact values 0 and the width are nudged inward by one; otherwise x is held in
     * (-width, 2·width): on a 1000-wide view, -1200 becomes -999 and 2500 becomes 1999.
     */
    public final float clampX(float x) {
        if (x == 0) {
            x = 1;
        } else if (x == this.getWidth()) {
            x = this.getWidth() - 1;
        } else if (x <= -this.getWidth()) {
            x = -this.getWidth() + 1;
        } else if (x >= 2 * this.getWidth()) {
            x = 2 * this.getWidth() - 1;
        }
        return x;
    }

    /**
     * Picks the corner, maps directions 2 and 3 onto 0 and 1 with mirrored set, and places the
     * origin on the lifted corner and the edge point on the diagonally opposite corner.
     */
    public final void begin(float ptrX, float ptrY, float dX) {
        mirrored = false;
        nearEdge = false;
        direction = -1;
        chooseDirection(ptrX, ptrY, dX);
        if (direction == 2 || direction == 3) {
            mirrored = true;
            nearEdge = true;
            // After this subtraction, begin always leaves direction at 0 or 1.
            direction -= 2;
        }
        if (direction == 0) {
            originX = this.getWidth();
            originY = this.getHeight();
            edgeX = 0;
            edgeY = 0;
        } else if (direction == 1) {
            originX = this.getWidth();
            originY = 0;
            edgeX = 0;
            edgeY = this.getHeight();
        } else if(direction == 2) {
            originX = 0;
            originY = this.getHeight();
            edgeX = this.getWidth();
            edgeY = 0;
        }else if(direction == 3){
            originX = 0;
            originY = 0;
            edgeX = this.getWidth();
            edgeY = this.getHeight();
        }
        // Middle-third test with exclusive bounds: on a 1600-high view, ptrY between 533.3 and
        // 1066.7 sets nearEdge.
        if (ptrY > this.getHeight() / 3f
                && ptrY < this.getHeight() / 3f * 2f) {
            nearEdge = true;
        }
        // Cleared so that later updates keep the chosen corner until reset.
        firstFrame = false;
    }

    /**
     * Keeps y within [1, height − 1]: 0 and negative values become 1, and height or more becomes
     * height − 1.
     */
    public final float clampToHeight(float y) {
        if (y >= this.getHeight()) {
            y = this.getHeight() - 1;
        } else if (y <= 0) {
            y = 1;
        }
        return y;
    }

    /**
     * Caps y from above for direction 3: left of width/3 by the line from (0, 0) to (width/3,
     * width/2), from the width onward by the line from (width, width/2) to (2·width, 0), and in
     * between at width/2.
     */
    public final float clampEdgeY(float mov_x, float y) {
        float lowWidth = this.getWidth();
        float highWidth = 2 * this.getWidth();
        // Both lines are built on first use and reused, so they keep the view size seen on that
        // call.
        if (topCurve == null) {
            topCurve = new CurveSegment(lowWidth / 3f, lowWidth / 2f, 0, 0);
        }
        if (rightTopCurve == null) {
            rightTopCurve = new CurveSegment(lowWidth, lowWidth / 2f, highWidth,
                    0);
        }
        if (mov_x < lowWidth / 3f) {
            float t = topCurve.getY(mov_x);
            if (y > t) {
                return t;
            }
        } else if (mov_x >= lowWidth) {
            float t = rightTopCurve.getY(mov_x);
            if (y > t) {
                return t;
            }
        } else {
            if (y > lowWidth / 2f) {
                return lowWidth / 2f;
            }
        }
        return y;
    }

    /**
     * Raises y for direction 2 to at least height − width/2 between width/3 and width, and to the
     * sloped lines to (0, height) and (2·width, height) outside that range: on a 1000×1600 view,
     * (500, 900) becomes (500, 1100).
     */
    public final float clampUpperY(float mov_x, float y) {
        float lowWidth = this.getWidth();
        float highWidth = 2 * this.getWidth();
        if (leftBottomCurve == null) {
            leftBottomCurve = new CurveSegment(lowWidth / 3f, this.getHeight()
                    - lowWidth / 2f, 0, this.getHeight());
        }
        if (rightCurve == null) {
            rightCurve = new CurveSegment(lowWidth, this.getHeight() - lowWidth
                    / 2f, highWidth, this.getHeight());
        }
        if (mov_x < this.getWidth() / 3f) {
            float t = leftBottomCurve.getY(mov_x);
            if (y < t) {
                return t;
            }
        } else if (mov_x >= this.getWidth()) {
            float t = rightCurve.getY(mov_x);
            if (y < t) {
                return t;
            }
        } else {
            if (y < this.getHeight() - lowWidth / 2f) {
                return this.getHeight() - lowWidth / 2f;
            }
        }
        return y;
    }

    /**
     * Raises y for direction 0: for −width < x < 0 to the line from (−width, height) to (0, height
     * − width/2), up to 2·width/3 to the flat height − width/2, beyond that to the line ending at
     * (width, height). On a 1000×1600 view, y 900 at x 300 becomes 1100.
     */
    public final float clampLowerY(float mov_x, float y) {
        float lowWidth = -this.getWidth();
        float highWidth = this.getWidth();
        if (rightBottomCurve == null) {
            rightBottomCurve = new CurveSegment(
                    highWidth - highWidth / 3f, this.getHeight() - highWidth / 2f * (1), highWidth, this.getHeight());
        }
        if (leftCurve == null) {
            leftCurve = new CurveSegment(0, this.getHeight() - highWidth / 2f
                    * (1), lowWidth, this.getHeight());
        }
        // x at or below −width fails this test and falls through to the flat floor.
        if (mov_x < 0 && mov_x > lowWidth) {
            float t = leftCurve.getY(mov_x);
            if (y < t)
                return t;
        } else if (mov_x < highWidth - highWidth / 3f) {
            if (y < this.getHeight() - highWidth / 2f * (1)) {
                return this.getHeight() - highWidth / 2f * (1);
            }
        } else {
            float t = rightBottomCurve.getY(mov_x);
            if (y < t) {
                return t;
            }
        }
        return y;
    }

    /**
     * Mirror of clampLowerY for direction 1, capping y from above at width/2 with sloped ends: on
     * a 1000-wide view, y 700 at x 300 becomes 500.
     */
    public final float clampTopY(float mov_x, float y) {
        float lowWidth = -this.getWidth();
        float highWidth = this.getWidth();
        if (bottomCurve == null) {
            bottomCurve = new CurveSegment(highWidth - highWidth / 3f, highWidth
                    / 2f * (1), highWidth, 0);
        }
        if (leftTopCurve == null) {
            leftTopCurve = new CurveSegment(0, highWidth / 2f * (1), lowWidth, 0);
        }
        if (mov_x < 0 && mov_x > lowWidth) {
            float t = leftTopCurve.getY(mov_x);
            if (y > t)
                return t;
        } else if (mov_x < highWidth - highWidth / 3f) {
            if (y > highWidth / 2f * (1)) {
                return highWidth / 2f * (1);
            }
        } else {
            float t = bottomCurve.getY(mov_x);
            if (y > t)
                return t;
        }
        return y;
    }

    /**
     * begin always leaves this at 0 or 1; -1 means no corner has been chosen.
     */
    public int direction = -1; // which corner is being followed
    public boolean mirrored = false; // here we store if it is forward[false]
    //  or backflip[true]
    public boolean nearEdge = false; // pins the corner to the top or bottom page edge
    /**
     * True until begin runs; reset sets it back.
     */
    public boolean firstFrame = true;

    public Paint paint;
    public float lastX, lastY; // Last known fingerposition
    public float originX, originY; // the corner being lifted
    public float edgeX, edgeY; // corner opposite the origin
    public float foldAngle; // rotation of the reflected page, in degrees
    public CurveSegment baseCurve; // the line between the current finger position
    // and origin
    public CurveSegment foldCurve; // the fold line, perpendicular to baseCurve
    // through foldPoint
    public CurveSegment upperCurve; // parallel to baseCurve through topCorner
    public CurveSegment lowerCurve; // parallel to baseCurve through bottomCorner
    public CurveSegment frontCurve; // foldCurve shifted by a third of the fold distance
    public CurveSegment outerCurve; // foldCurve shifted by two thirds of the fold distance
    public CurveSegment cornerCurve; // line between the finger and topCorner
    public CurveSegment mirrorCurve; // line between the finger and bottomCorner
    public CurveSegment cornerShadowCurve; // cornerCurve shifted for the corner shadow
    public CurveSegment edgeShadowCurve; // mirrorCurve shifted for the edge shadow
    /**
     * Clamp boundary lines, built lazily by the four y-clamp methods and kept for later calls.
     */
    public CurveSegment rightBottomCurve, leftBottomCurve, topCurve, leftCurve,
            leftTopCurve, rightCurve, rightTopCurve, bottomCurve;
    public float[] foldPoint = new float[2]; // point on baseCurve; also on
    //foldCurve
    public float[] topCorner = new float[2]; // point on cornerCurve; also on
    //foldCurve
    public float[] bottomCorner = new float[2]; // point on mirrorCurve; also on
    //foldCurve
    public float[] arcMidA = new float[2], arcMidB = new float[2];
    // intersection between upperCurve <=> frontCurve; and lowerCurve <=> frontCurve;
    public float[] pageEdgeTop = new float[2], pageEdgeBottom = new float[2];
    // intersections of outerCurve with the page edges through the origin
    public float[] ctrlTop = new float[2], ctrlBottom = new float[2], ctrlShadowTop = new float[2],
            ctrlShadowBottom = new float[2]; // Are bezier control points
    /**
     * Where cornerCurve and mirrorCurve meet outerCurve; the paths run straight from the finger to
     * these points.
     */
    public float[] cornerShadowA = new float[2];
    public float[] cornerShadowB = new float[2];
    public Path frontPath, backPath, foldPath, lowerPath, upperPath, shadowPath;
    // Gradient starts
    public float[] gradStartBack = new float[2], // intersection of upperCurve and outerCurve
    foldCenter = new float[2]; // intersection of cornerShadowCurve and edgeShadowCurve
    /**
     * Intersection of mirrorCurve with cornerShadowCurve; end point of lowerPath's gradient.
     */
    public float[] gradStartShadow = new float[2];
    /**
     * Intersection of cornerCurve with edgeShadowCurve; end point of upperPath's gradient.
     */
    public float[] gradStartLight = new float[2];
    /**
     * Gradient start colours are black at alpha 230, 80 and 100; each gradient fades to fully
     * transparent.
     */
    public static final int shadowDark = Color.argb(230, 0, 0, 0);
    public static final int shadowLight = Color.argb(80, 0, 0, 0);
    public static final int shadowMid = Color.argb(100, 0, 0, 0);
    // Matrix to mirror the page for the reflection on the back of the curl.
    public Matrix matrix = new Matrix();
    /**
     * drawReflection sets its alpha to 51 before every use.
     */
    public Paint bitmapPaint = new Paint();
}
