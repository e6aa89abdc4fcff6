/*
 * Small numeric helpers for texture sizing, wrap-around indices, range mapping and clamping.
 */
package com.welvono.t3lengine.controller.util;

public class MathUtils {
	/**
	 * Copies the highest set bit of input - 1 into every lower bit, then adds one: 100 gives 99,
	 * then 127, then 128. Exact powers stay unchanged, and 0 returns 0.
	 */
	public static int nextPowerOfTwo(int input) {
		input--;
		input |= input >> 1;
		input |= input >> 2;
		input |= input >> 4;
		input |= input >> 8;
		input |= input >> 16;
		return input + 1;
	}

    /**
     * Example: x = -1 with period 360 gives (360 - 1) % 360 = 359. x = 0 takes the second branch
     * and gives 0.
     */
    public static float floatMod(float x, float period){
        // Modulus for both negative and positive values
        if (x > 0f) return x % period;
        else        return (period - (-x % period)) % period;
    }

    public static int intMod(int x, int period){
        // Modulus for both negative and positive values
        if(period == 0) return 0;
        else if (x > 0)          return x % period;
        else                    return (period - (-x % period)) % period;
    }

    /**
     * Linear map: 5 from [0, 10] to [100, 200] gives 150. Values outside the old range
     * extrapolate.
     */
    public static float remapRange(float value, float older_min, float older_max, float newer_min, float newer_max) {
        value = (value - older_min) * (newer_max - newer_min) / (older_max - older_min) + newer_min;
        return value;
    }

    public static float clamp(float value, float min, float max) {
        return Math.min(Math.max(value, min), max);
    }
}
