/*
 * Drives an MPAndroidChart LineChart as a paged ECG trace. The constructor fixes a 128-point x
 * range and styles both axes. addPoint appends integer samples and restarts at x = 0 once a page
 * of 128 is full. Each addPoint call shifts the second labels by the number of full pages seen,
 * snaps the y range to 100-unit steps around the current page's lowest and highest samples, and
 * rebuilds the single data set from mPoint before redrawing. setDefault empties the page and
 * counters without touching the view, so update must follow to redraw. The constructor that takes
 * the chart must be used before any other call, because the axes and view are lateinit.
 */
package hk.com.evlavex.ibpm.vip

import android.graphics.Color
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import java.util.Collections

/**
 * The state that changes is the current page (mPoint and datalist), the two counters, and the y
 * bounds min and max, which addPoint rewrites on each call.
 */
class EcgLineChart() {
    private var lineData: LineData? = null
    private lateinit var mView: LineChart
    private lateinit var xAxis: XAxis
    var data1 = ArrayList<Entry>()
    var data2 = ArrayList<Entry>()
    var data3 = ArrayList<Entry>()
    var data4 = ArrayList<Entry>()
    var data5 = ArrayList<Entry>()
    var data6 = ArrayList<Entry>()
    var data7 = ArrayList<Entry>()
    var data8 = ArrayList<Entry>()
    var data9 = ArrayList<Entry>()
    var data10 = ArrayList<Entry>()
    var datalist = arrayListOf<Int>()
    var datalist1 = arrayListOf<Int>()
    var datalist2 = arrayListOf<Int>()
    var datalist3 = arrayListOf<Int>()
    var datalist4 = arrayListOf<Int>()
    var datalist5 = arrayListOf<Int>()
    var datalist6 = arrayListOf<Int>()
    var datalist7 = arrayListOf<Int>()
    var datalist8 = arrayListOf<Int>()
    var datalist9 = arrayListOf<Int>()
    var datalist10 = arrayListOf<Int>()
    private lateinit var leftYAxis: YAxis
    var mPoint: ArrayList<Entry> = ArrayList()
    private var currentPointCount = 0
    /**
     * One page is 4 seconds at 32 samples per second, so x runs from 0 to 128.
     */
    private val maxCount = 4 * 32
    var currentIndex = 0
    /**
     * Counts samples added since the last setDefault; unlike currentPointCount it does not wrap at
     * a page, and it decides the label offset.
     */
    var currentPoint = 0
    private lateinit var ecgLine: LineDataSet
    var lineList: ArrayList<ILineDataSet> = ArrayList()

    private var gridMv: Float = -1f

    /**
     * Starting y bounds used by the constructor; addPoint replaces them with snapped values.
     */
    var min = 600
    var max = 1400


    /**
     * Each mv equals 1 divided by the number in the constant's name, e.g. MV_25 is 1/25 = 0.04.
     */
    enum class MV(val mv: Float) {
        MV_5(0.2F), MV_10(0.1F), MV_25(0.04F), MV_50(0.02F), MV_100(0.01F), MV_200(0.005F)
    }

    constructor(mView: LineChart) : this() {
        this.mView = mView

        mView.setScaleEnabled(false)

        lineList = arrayListOf()
        this.lineData = LineData(lineList)
        mPoint = ArrayList(maxCount)

        xAxis = mView.getXAxis()
        // Forcing 128 labels puts one at every x step; the formatter below blanks all but
        // multiples of 32, so only 0s, 1s, 2s, 3s and 4s show.
        xAxis.setLabelCount(maxCount, true)
        xAxis.axisMinimum = 0f
        xAxis.axisMaximum = maxCount.toFloat()
        xAxis.setDrawGridLines(true)
        xAxis.gridColor = Color.GRAY
        xAxis.yOffset = -1.5f
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        // 32 samples per second; label each whole second
        xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
            val dataValue = Math.round(value)
            if (dataValue % (32) == 0) {
                (dataValue / 32).toString() + "s"
            } else {
                ""
            }
        }
        xAxis.textColor = -16777077
        xAxis.textSize = 18f

        leftYAxis = mView.getAxisLeft()
        // Nine forced labels give evenly spaced horizontal grid lines; their text is blanked below
        // so only the lines remain.
        leftYAxis.setLabelCount(9, true)
        leftYAxis.textSize = 3f
        leftYAxis.textColor = Color.BLACK
        leftYAxis.setDrawGridLines(true)

        val rightAxis: YAxis = mView.getAxisRight()
        rightAxis.setDrawGridLines(true)
        leftYAxis.gridColor = Color.GRAY
        rightAxis.isEnabled = false
        leftYAxis.axisMinimum = min.toFloat()
        leftYAxis.axisMaximum = max.toFloat()
        leftYAxis.valueFormatter = IAxisValueFormatter { value, axis -> "" }
        mView.description.isEnabled = false
        mView.getLegend().isEnabled = false
        // Starts with an empty data set built over mPoint, so the chart has one line before any
        // sample arrives.
        this.ecgLine = getEcgLine(mPoint)
        lineList.clear()
        lineList.add(ecgLine)
        mView.data = lineData


    }


    /**
     * Builds a fresh styled set over the given entries: a plain blue cubic curve of width 3 with
     * no circles, no values and an invisible highlight.
     */
    private fun getEcgLine(data: List<Entry>): LineDataSet {
        val set = LineDataSet(data, "ECG Line")
        set.setDrawCircleHole(false)
        set.color=Color.BLUE
        set.setDrawCircles(false)
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER)
        set.setHighLightColor(Color.TRANSPARENT)
        set.setDrawValues(false)
        set.lineWidth=3f
        return set
    }


    /**
     * Appends samples in order, one x step each, then advances paging and labels, refits the y
     * range and redraws.
     */
    fun addPoint(data: MutableList<Int>) {
        for (p in data) {
            // A full page restarts at x = 0 and drops the old page; e.g. 130 samples from empty
            // leave 2 entries, at x 0 and 1.
            if (currentPointCount == maxCount) {
                mPoint.clear()
                datalist.clear()
                currentPointCount = 0
            }
            datalist.add(p)
            mPoint.add(Entry(currentPointCount.toFloat(), p.toFloat()))
            // Counts every sample since reset; the branches below pick the label offset from it, 4
            // s per completed page.
            currentPoint++
            val i = currentPoint
            // Shift the second labels by 4 s for each full screen of 128 points
            if (i <= 128) {
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32).toString() + "s"
                    } else {
                        ""
                    }
                }
            } else if (i > 128 && i <= 256) {
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32 + 4).toString() + "s"
                    } else {
                        ""
                    }
                }
            } else if (i > 256 && i <= 384) {
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32 + 8).toString() + "s"
                    } else {
                        ""
                    }
                }
            } else if (i > 384 && i <= 512) {
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32 + 12).toString() + "s"
                    } else {
                        ""
                    }
                }
            } else if (i > 512 && i <= 640) {
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32 + 16).toString() + "s"
                    } else {
                        ""
                    }
                }
            } else if (i > 640 && i <= 768) {
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32 + 20).toString() + "s"
                    } else {
                        ""
                    }
                }
            } else if (i > 768 && i <= 896) {
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32 + 24).toString() + "s"
                    } else {
                        ""
                    }
                }
            } else if (i > 896 && i <= 1024) {
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32 + 28).toString() + "s"
                    } else {
                        ""
                    }
                }
            } else {
                // Covers pages past the eighth with the same rule: for i = 1100, (1099 / 128) * 4
                // = 8 * 4 = 32, so the label at x = 32 reads 33s.
                xAxis.valueFormatter = IAxisValueFormatter { value, axis ->
                    val dataValue = Math.round(value)
                    if (dataValue % (32) == 0) {
                        (dataValue / 32 + (i - 1) / 128 * 4).toString() + "s"
                    } else {
                        ""
                    }
                }
            }
            currentPointCount++
        }

        // The range comes only from the current page, and datalist must not be empty here, so an
        // empty data right after construction or setDefault makes Collections.min throw
        // NoSuchElementException.
        val min = Collections.min(datalist)
        val max = Collections.max(datalist)
        // Snaps the minimum down to a hundred with 10 units of margin: 550 gives 500, 611 gives
        // 600 and 605 gives 500; a minimum of 0 or less matches no branch and keeps the previous
        // this.min.
        if(min>610){
            this.min = 600
        }else if(min<=610&&min>510){
            this.min = 500
        }else if(min<=510&&min>410){
            this.min = 400
        }else if(min<=410&&min>310){
            this.min = 300
        }else if(min<=310&&min>210){
            this.min = 200
        }else if(min<=210&&min>110){
            this.min = 100
        }else if(min<=110&&min>0){
            this.min = 0
        }
        leftYAxis.axisMinimum=this.min.toFloat()
        // Snaps the maximum up with at least 10 units of headroom and a floor of 1500: 1200 gives
        // 1500, 1450 gives 1600 and 3100 gives 3200.
        if (max < 1390) {
            this.max = 1500
        } else if (max < 1490&&max>=1390) {
            this.max = 1600
        } else if (max < 1590&&max>=1490) {
            this.max = 1700
        } else if (max < 1690&&max>=1590) {
            this.max = 1800
        } else if (max < 1790&&max>=1690) {
            this.max = 1900
        } else if (max < 1890&&max>=1790) {
            this.max = 2000
        }else if (max < 1990&&max>=1890) {
            this.max = 2100
        }else if (max < 2090&&max>=1990) {
            this.max = 2200
        }else if (max < 2190&&max>=2090) {
            this.max = 2300
        }else if (max < 2290&&max>=2190) {
            this.max = 2400
        }else if (max < 2390&&max>=2290) {
            this.max = 2500
        }else if (max < 2490&&max>=2390) {
            this.max = 2600
        }else if (max < 2590&&max>=2490) {
            this.max = 2700
        }else if (max < 2690&&max>=2590) {
            this.max = 2800
        }else if (max < 2790&&max>=2690) {
            this.max = 2900
        }else if (max < 2890&&max>=2790) {
            this.max = 3000
        }else if (max < 2990&&max>=2890) {
            this.max = 3100
        }else if (max >= 2990) {
            this.max = 3200
        }
        leftYAxis.axisMaximum=this.max.toFloat()
        // A new set is built on each call, and lineList, the list lineData was created with, is
        // refilled with it before the data is reassigned.
        ecgLine = getEcgLine(mPoint)
        lineList.clear()
        lineList.add(ecgLine)
        mView.data = lineData
        // Forces the redraw so the new points, labels and bounds appear.
        mView.invalidate()
    }


    /**
     * Resets paging and label offsets to the start and swaps in an empty set, but does not
     * reassign or redraw the chart; call update afterwards.
     */
    fun setDefault() {
        mPoint.clear()
        datalist.clear()
        currentPoint = 0
        currentPointCount = 0
        ecgLine = getEcgLine(mPoint)
        lineList.clear()
        lineList.add(ecgLine)
    }

    /**
     * Reattaches lineData to the chart and redraws it, e.g. after setDefault.
     */
    fun update() {
        mView.data = lineData
        show()
    }

    fun show() {
        mView.invalidate()
    }
}
