/*
 * Checks, on a real LineChart, how EcgLineChart picks the pressure axis from the samples. It also
 * checks how the time axis is labelled in seconds across screens of 128 samples, and that the
 * trace starts over after setDefault.
 */
package hk.com.evlavex.ibpm.vip

import com.github.mikephil.charting.charts.LineChart
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EcgLineChartTest {
    private lateinit var view: LineChart
    private lateinit var chart: EcgLineChart

    @Before
    fun setUp() {
        view = LineChart(RuntimeEnvironment.getApplication())
        chart = EcgLineChart(view)
    }

    /**
     * Runs setUp again so each call measures a fresh chart holding only these samples, then
     * returns the left axis minimum and maximum.
     */
    private fun range(vararg s: Int): List<Float> {
        setUp()
        chart.addPoint(s.toMutableList())
        return listOf(view.axisLeft.axisMinimum, view.axisLeft.axisMaximum)
    }

    private fun label(v: Float) = view.xAxis.valueFormatter.getFormattedValue(v, view.xAxis)
    private fun entries() = view.data.dataSets[0].entryCount

    @Test
    fun yRangeBands() {
        assertEquals(listOf(400f, 1600f), range(455, 1450))
        // A one-step change at an edge moves a bound by a whole band. A low of 611 keeps the
        // bottom at 600 while 610 drops it to 500, and a high of 1389 keeps the top at 1500 while
        // 1390 lifts it to 1600.
        assertEquals(listOf(600f, 1500f), range(611, 1389))
        assertEquals(listOf(500f, 1600f), range(610, 1390))
        // A high of only 700 still gives 1500 as the axis maximum.
        assertEquals(listOf(500f, 1500f), range(511, 700))
        assertEquals(listOf(400f, 1500f), range(510, 700))
        assertEquals(listOf(0f, 3100f), range(110, 2989))
        assertEquals(listOf(100f, 3200f), range(111, 2990))
        assertEquals(listOf(600f, 3200f), range(0, 5000))
        range(455)
        // A later sample of 0 leaves the bottom at the 400 chosen for 455.
        chart.addPoint(mutableListOf(0))
        assertEquals(400f, view.axisLeft.axisMinimum)
    }

    @Test
    fun secondLabelsFollowScreens() {
        chart.addPoint(MutableList(128) { 800 })
        // 32 samples make a second and only whole seconds get a label, so x 33 shows nothing and x
        // 128 shows 4s.
        assertEquals(listOf("0s", "1s", "", "4s"), listOf(0f, 32f, 33f, 128f).map(::label))
        assertEquals(128, entries())
        // Sample 129 opens a new screen at x 0, the labels carry on from 4s, and the axis now runs
        // 200 to 1500.
        chart.addPoint(mutableListOf(300))
        assertEquals("5s", label(32f))
        assertEquals(1, entries())
        assertEquals(0f, view.data.dataSets[0].getEntryForIndex(0).x)
        assertEquals(listOf(200f, 1500f), listOf(view.axisLeft.axisMinimum, view.axisLeft.axisMaximum))
        chart.addPoint(MutableList(128) { 800 })
        assertEquals("9s", label(32f))
        assertEquals("", label(31f))
        // In all, 1157 samples have been added. At 4 s per 128-sample screen, 9 finished screens
        // give 36 s, so x 32 reads 37s.
        chart.addPoint(MutableList(900) { 800 })
        assertEquals("37s", label(32f))
    }

    @Test
    fun setDefaultRestartsTrace() {
        chart.addPoint(MutableList(200) { 800 })
        assertEquals("5s", label(32f))
        // After 200 samples, x 32 read 5s. The clear and update leave no entries, and the next
        // sample restarts at x 0 with the label 1s.
        chart.setDefault()
        chart.update()
        assertEquals(0, entries())
        chart.addPoint(mutableListOf(900))
        assertEquals(1, entries())
        assertEquals(0f, view.data.dataSets[0].getEntryForIndex(0).x)
        assertEquals("1s", label(32f))
    }
}
