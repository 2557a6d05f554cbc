/*
 * Stateless helpers that make one pass over a list or array and return a summary (extremes with a
 * midpoint, the index of the largest value, an integer mean, or a string built from bytes);
 * nothing is kept between calls.
 */
package hk.com.evlavex.ibpm.vip.utils;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class MathUtil {
    /**
     * Returns {max, min, middle} of the list, or null if it is null or empty.
     */
    public static int[] calMaxMin(ArrayList<Integer> dataList) {
        if (dataList == null || dataList.size() < 1) {
            return null;
        }
        int[] retArray = new int[3];
        retArray[0] = dataList.get(0);
        retArray[1] = dataList.get(0);
        retArray[2] = dataList.get(0);


        for (int aDataList : dataList) {
            if (aDataList < retArray[1]) {
                retArray[1] = aDataList;
            }
            if (aDataList > retArray[0]) {
                retArray[0] = aDataList;
            }
        }
        // The difference is halved with integer division before rounding, so min 2 and max 9 give
        // 2 + 3 = 5.
        retArray[2] = retArray[1] + Math.round(Math.abs(retArray[0] - retArray[1]) / 2);

        return retArray;
    }

    /**
     * Returns {max, min, middle} of the array, or null if it is null or empty.
     */
    public static float[] calMaxMin(float[] dataList) {
        if (dataList == null || dataList.length < 1) {
            return null;
        }
        float[] retArray = new float[3];
        retArray[0] = dataList[0];
        retArray[1] = dataList[0];
        retArray[2] = dataList[0];


        for (float i : dataList) {
            if (i < retArray[1]) {
                retArray[1] = i;
            }
            if (i > retArray[0]) {
                retArray[0] = i;
            }
        }
        // The midpoint is rounded to a whole number, so min 0 and max 3 give 0 + round(1.5) = 2.0.
        retArray[2] = retArray[1] + Math.round(Math.abs(retArray[0] - retArray[1]) / 2.0F);

        return retArray;
    }


    public static int getMaxPosition(List<Integer> dataList) {
        if (dataList == null || dataList.size() <= 0) {
            return -1;
        }
        int position = 0;
        int max = dataList.get(0);
        for (int i = 0; i < dataList.size(); i++) {
            // Strict comparison keeps the first index when the maximum repeats, so {4, 7, 7}
            // returns 1.
            if (dataList.get(i) > max) {
                max = dataList.get(i);
                position = i;
            }
        }
        Log.d("MathUtil", "getMaxPosition: max = " + max + ", position = " + position);
        return position;
    }

    public static int getAve(int[] ret) {
        int sum = 0;
        for (int i = 0; i < ret.length; i++) {
            sum += ret[i];
        }
        // Integer division truncates, so {1, 2} averages to 1, and an empty array throws
        // ArithmeticException here.
        return sum / ret.length;
    }

    public static String bytetoString(byte[] raw) {
        String result = "";
        for (byte aRaw : raw) {
            result += (char) aRaw;
        }
        return result;
    }
}
