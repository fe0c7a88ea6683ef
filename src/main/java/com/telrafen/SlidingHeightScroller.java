/*
 * Records the coordinates of one touch gesture and derives the direction of movement from the last
 * two move samples. setStartEv resets the move state, setMoveEv shifts the current point into the
 * previous one, and finish clears everything. A coordinate of exactly 0 counts as unset. So after
 * a start, the first move still reports no direction and zero deltas, and only the second move
 * gives a result.
 */
package com.telrafen;

public class SlidingHeightScroller {

    private float preX;// 每次移动的上一个点
    private float preY;
    private float startX; // 开始移动数据
    private float startY;
    private float y; // 实时滚动坐标
    private float x;

    public static final int DIRECTION_NONE = -1;
    public static final int DIRECTION_DOWN = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_LEFT = 2;
    public static final int DIRECTION_RIGHT = 3;
    private float endY;
    private float endX;

    public SlidingHeightScroller() {
    }

    public void setStartEv(float x, float y) {
        startX = x;
        startY = y;
        this.x = 0;
        this.y = 0;
        preX = 0;
        preY = 0;
    }

    public void setEndEv(float x, float y) {
        endX = x;
        endY = y;
    }

    /**
     * Each sample becomes the current point, and the old current point becomes the previous one
     * used for the deltas.
     */
    public void setMoveEv(float newX, float newY) {
        preX = x;
        preY = y;
        x = newX;
        y = newY;
    }

    public boolean isVertical() {
        int i = getDirection();
        return i == DIRECTION_TOP || i == DIRECTION_DOWN;
    }

    public boolean isHorizontal() {
        int i = getDirection();
        return i == DIRECTION_LEFT || i == DIRECTION_RIGHT;
    }

    /**
     * The axis with the larger delta wins, and a tie goes to the horizontal branch. For a move
     * from (10,20) to (12,30), diffY is 10 and diffX is 2, which gives DIRECTION_DOWN. A positive
     * Y delta means movement toward the bottom of the screen.
     */
    public int getDirection() {
        if (isNull()) {
            return DIRECTION_NONE;
        }
        float diffY = y - preY;
        float diffX = x - preX;
        if (Math.abs(diffY) > Math.abs(diffX)) {
            if (diffY > 0) {
                return DIRECTION_DOWN;
            } else {
                return DIRECTION_TOP;
            }
        } else {
            if (diffX > 0) {
                return DIRECTION_RIGHT;
            } else {
                return DIRECTION_LEFT;
            }
        }
    }

    public float getDiffX() {
        // A zero coordinate means no previous sample exists, so the delta is reported as 0 rather
        // than as a jump from the origin.
        if (x == 0 || preX == 0) {
            return 0;
        }
        return x - preX;
    }

    public float getDiffY() {
        if (y == 0 || preY == 0) {
            return 0;
        }
        return y - preY;
    }

    public boolean isClick() {
        return true;
    }

    public void finish() {
        clear();
    }

    private void clear() {
        preX = 0;
        preY = 0;
        startX = 0;
        startY = 0;
        y = 0;
        x = 0;
    }

    private boolean isNull() {
        // True whenever any tracked coordinate is exactly 0, including a real touch on the
        // screen's left or top edge.
        return x == 0 || y == 0 || preY == 0 || preX == 0;
    }

    @Override
    public String toString() {
        return "CustomScroller{" +
                "preX=" + preX +
                ", preY=" + preY +
                ", startX=" + startX +
                ", startY=" + startY +
                ", y=" + y +
                ", x=" + x +
                '}';
    }
}
