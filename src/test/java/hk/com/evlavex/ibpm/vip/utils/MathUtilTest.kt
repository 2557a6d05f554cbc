/*
 * Unit tests of MathUtil's max/min/middle, max position, average and byte-to-text helpers, and of
 * BleService's hex parsing, which needs the Robolectric runner to build the service.
 */
package hk.com.evlavex.ibpm.vip.utils

import hk.com.evlavex.ibpm.vip.service.BleService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MathUtilTest {
    @Test
    fun maxMinMiddle() {
        // Middle values: ints 9 and 2 give 5, and -1 and -8 give -5, so halves go down; floats 9
        // and 2 give 6.
        assertArrayEquals(intArrayOf(9, 2, 5), MathUtil.calMaxMin(arrayListOf(4, 9, 2, 7)))
        assertArrayEquals(floatArrayOf(9f, 2f, 6f), MathUtil.calMaxMin(floatArrayOf(4f, 9f, 2f, 7f)), 0f)
        assertArrayEquals(intArrayOf(-1, -8, -5), MathUtil.calMaxMin(arrayListOf(-8, -1)))
        assertNull(MathUtil.calMaxMin(null as ArrayList<Int>?))
        assertNull(MathUtil.calMaxMin(arrayListOf()))
        assertNull(MathUtil.calMaxMin(null as FloatArray?))
        assertNull(MathUtil.calMaxMin(floatArrayOf()))
    }

    @Test
    fun maxPositionAverageAndBytes() {
        // Ties give the first index, so the two 7s give 1.
        assertEquals(1, MathUtil.getMaxPosition(listOf(3, 7, 7, 1)))
        assertEquals(3, MathUtil.getMaxPosition(listOf(-5, -4, -3, -1)))
        assertEquals(-1, MathUtil.getMaxPosition(listOf()))
        assertEquals(-1, MathUtil.getMaxPosition(null))
        // Averages go toward zero: 1.5 gives 1 and -1.5 gives -1.
        assertEquals(1, MathUtil.getAve(intArrayOf(1, 2)))
        assertEquals(-1, MathUtil.getAve(intArrayOf(-3, 0)))
        assertEquals("O-s", MathUtil.bytetoString(byteArrayOf(0x4F, 0x2D, 0x73)))
    }

    @Test
    fun bleServiceHexToBytes() {
        val s = Robolectric.buildService(BleService::class.java).get()
        // Odd length: the lone last digit C becomes 0x0C; FFff shows case does not matter.
        assertArrayEquals(byteArrayOf(0xAB.toByte(), 0x0C), s.sendDataToBluetoothDevice("ABC"))
        assertArrayEquals(byteArrayOf(-1, -1), s.sendDataToBluetoothDevice("FFff"))
        assertEquals("\rO-star\rm\r", String(s.sendDataToBluetoothDevice("0D4F2D737461720D6D0D"), Charsets.US_ASCII))
        assertEquals(163, s.twoChar2Decimal("A3"))
    }
}
