package app.curl;

/**
 * A straight line y = slope * x + intercept, as the page curl builds its fold geometry from.
 */
public class CurveSegment {

    private static final double MIN_DELTA = 1e-4;

    public double slope;
    public double intercept;

    /**
     * The line through two points. Vertical lines are bent by a tiny step so that the slope stays
     * finite.
     */
    public CurveSegment(float x1, float y1, float x2, float y2) {
        double dx = x2 - x1;
        if (Math.abs(dx) < MIN_DELTA) {
            dx = dx < 0 ? -MIN_DELTA : MIN_DELTA;
        }
        slope = (y2 - y1) / dx;
        intercept = y1 - slope * x1;
    }

    /**
     * The line of the given slope through a point.
     */
    public CurveSegment(double slope, float x, float y) {
        this.slope = slope;
        this.intercept = y - slope * x;
    }

    public float getY(float x) {
        return (float) (slope * x + intercept);
    }

    public float getX(float y) {
        double s = Math.abs(slope) < MIN_DELTA ? (slope < 0 ? -MIN_DELTA : MIN_DELTA) : slope;
        return (float) ((y - intercept) / s);
    }

    /**
     * The line at right angles to this one through the point.
     */
    public CurveSegment perpendicularThrough(float x, float y) {
        double s = Math.abs(slope) < MIN_DELTA ? (slope < 0 ? -MIN_DELTA : MIN_DELTA) : slope;
        return new CurveSegment(-1 / s, x, y);
    }

    /**
     * The parallel line at the given distance, above (larger intercept) when up is true.
     */
    public CurveSegment offset(double distance, boolean up) {
        double shift = distance * Math.sqrt(1 + slope * slope);
        CurveSegment line = new CurveSegment(slope, 0f, 0f);
        line.intercept = up ? intercept + shift : intercept - shift;
        return line;
    }

    public static double distance(float x1, float y1, float x2, float y2) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Where two lines cross; parallel lines give the first line's point at x = 0.
     */
    public static float[] intersection(CurveSegment a, CurveSegment b) {
        double ds = a.slope - b.slope;
        if (Math.abs(ds) < 1e-9) {
            return new float[]{0, (float) a.intercept};
        }
        double x = (b.intercept - a.intercept) / ds;
        double y = a.slope * x + a.intercept;
        return new float[]{(float) x, (float) y};
    }
}
