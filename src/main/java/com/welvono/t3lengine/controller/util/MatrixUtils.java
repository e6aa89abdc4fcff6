/*
 * Builds a perspective projection and maps window coordinates back into world space with
 * android.opengl.Matrix, on column-major 4x4 float arrays.
 */
package com.welvono.t3lengine.controller.util;

import android.opengl.Matrix;

public class MatrixUtils {
    /**
     * Scratch space for unprojectPoint: 0-15 hold the inverse, 16-31 the product, 32-35 the input
     * point and 36-39 the result. Because the array is static, calls must not overlap.
     */
    private static final float[] workBuffer = new float[20 * 2];

    public static void setPerspectiveMatrix(float[] m, float fovy,
            float aspect, float zNear, float zFar) {
        // fovy is in radians. tan((π - fovy) / 2) equals 1 / tan(fovy / 2), so a 90-degree fovy
        // gives f = 1.
        float f = (float) Math.tan(0.5 * (Math.PI - fovy));
        float range = zNear - zFar;

        m[0] = f / aspect;
        m[1] = 0.0f;
        m[2] = 0.0f;
        m[3] = 0.0f;

        m[4] = 0.0f;
        m[5] = f;
        m[6] = 0.0f;
        m[7] = 0.0f;

        m[8] = 0.0f;
        m[9] = 0.0f;
        // With w = -z from m[11], a point at z = -zNear lands at depth 0 and one at z = -zFar at
        // depth 1.
        m[10] = zFar / range;
        m[11] = -1.0f;

        m[12] = 0.0f;
        m[13] = 0.0f;
        m[14] = zNear * zFar / range;
        m[15] = 0.0f;
    }


    /**
     * Project the window coordinates of a point into x,y,z world coordinates
     */
    public static int unprojectPoint(float winx, float winy, float winz,
                                     float[] mvm, int mvmOffset,
                                     float[] projm, int projmOffset,
                                     int[] viewport, int viewportOffset,
                                     float[] out, int offset) {

        // Maps window x and y into -1..1 relative to the viewport's origin and size, so the
        // viewport centre becomes 0. winz is mapped from 0..1 to -1..1.
        workBuffer[32] = ((winx - viewport[viewportOffset]) * 2f / viewport[viewportOffset+2]) - 1f;
        workBuffer[33] = ((winy - viewport[viewportOffset+1]) * 2f / viewport[viewportOffset+3]) - 1f;
        workBuffer[34] = (winz * 2f) - 1f;
        workBuffer[35] = 1.0f;

        // Now compute the inverse of matrix A
        Matrix.multiplyMM(workBuffer, 16, projm, projmOffset, mvm, mvmOffset);
        Matrix.invertM(workBuffer, 0, workBuffer, 16);

        // now multiply by A^-1 to compute the output vector
        Matrix.multiplyMV(workBuffer, 36, workBuffer, 0, workBuffer, 32);
        // A zero w cannot be divided out, so 0 is returned and out is left untouched.
        if (workBuffer[39] == 0.0)
            return 0; // error

        out[offset] = workBuffer[36] / workBuffer[39];
        out[offset+1] = workBuffer[37] / workBuffer[39];
        out[offset+2] = workBuffer[38] / workBuffer[39];

        return 1;
    }
}
