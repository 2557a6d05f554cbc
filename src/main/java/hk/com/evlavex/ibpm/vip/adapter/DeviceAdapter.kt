/*
 * RecyclerView adapter that lists BleBindBean devices. It paints the most recently tapped row
 * orange and shows a bind label on the row whose MAC matches the DEVICE_MAC value read from
 * SpUtils. A tap reaches the adapter itself as the row's click listener, which reads the row
 * position from the view tag set during binding, stores it in checkPosition and passes it to the
 * registered listener. It then calls notifyDataSetChanged, so every row is rebound and repainted.
 * All binding work is done in the payload overload of onBindViewHolder.
 */
package hk.com.evlavex.ibpm.vip.adapter

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hk.com.evlavex.ibpm.vip.R
import hk.com.evlavex.ibpm.vip.mvp.model.bean.BleBindBean
import hk.com.evlavex.ibpm.vip.utils.SpUtils

class DeviceAdapter(private var context: Context, newlist :ArrayList<BleBindBean>?):
 RecyclerView.Adapter<DeviceAdapter.ViewHolder>() ,View.OnClickListener{
    private  var devicesList=newlist
    private var beforecheck :Int= -1
    /**
     * A value of -1 means no row is selected, so every row gets the default background.
     */
    private var checkPosition :Int = -1
    private var bindmac = ""

 init {
     // The bound MAC is read only once, when the adapter is built, so a later change to the stored
     // value appears only in a new adapter.
     bindmac = SpUtils.get(context, SpUtils.DEVICE_MAC, "") as String
 }

 override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
     var view: View =
         LayoutInflater.from(parent.context).inflate(R.layout.item_device,parent, false)
     // The adapter is the listener for every row, and the tag assigned in onBindViewHolder tells
     // it which position was tapped.
     view.setOnClickListener(this)
     return ViewHolder(view)
 }
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)
        // The tag is set only when the position lies inside the list. For example, if
        // checkPosition is 2, the row at position 2 turns orange and every other row stays
        // default.
        if (devicesList?.size !! > position){
            holder.itemView.tag=position
            if (checkPosition!=holder.itemView.tag||checkPosition==-1){
                holder.itemView.setBackgroundResource(R.drawable.deviceitem_corner)
            }else{
                holder.itemView.setBackgroundResource(R.drawable.deviceitem_corner_orange)
            }
        }
        var bean: BleBindBean? = devicesList?.get(position)
        holder.tvDeviceName.text= bean?.name
        holder.tvMac.text = bean?.mac
        // A matching MAC shows the label in orange. INVISIBLE, rather than GONE, keeps the label's
        // space, so all rows stay aligned.
        if (bindmac==bean?.mac){
            holder.tvbindmac.visibility = View.VISIBLE
            holder.tvbindmac.setTextColor(Color.parseColor("#ffef801a"))
        }else{
            holder.tvbindmac.visibility = View.INVISIBLE
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    override fun getItemCount(): Int {
        // A null list yields zero rows.
        return devicesList?.size ?:0
    }

    /**
     * Suppose row 1 was selected and row 3 is tapped. Then beforecheck becomes 1 and checkPosition
     * becomes 3, the listener receives 3, and the full rebind repaints row 1 default and row 3
     * orange.
     */
    override fun onClick(v: View?)
    {
         beforecheck=checkPosition
         checkPosition= v?.tag as Int

        listener.invoke(v!!,checkPosition)
        notifyDataSetChanged()
    }

    /**
     * The default listener does nothing, so taps made before setOnItemClick still move the
     * highlight.
     */
    var listener: (View,Int)->Unit={_,_->}
    public fun setOnItemClick(e: (View,Int)-> Unit){
        listener=e
    }

    /**
     * Declared inner so it can use the adapter's context to open the iBPM_CONFIG preferences.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val CONFIG_FILE_NAME = "iBPM_CONFIG"
        private var CURRENT_LANGUAGE = "CURRENT_LANGUAGE"
        var tvMac: TextView = itemView.findViewById(R.id.tv_mac)
        var tvDeviceName: TextView = itemView.findViewById(R.id.tv_devicename)
        var tvbindmac: TextView = itemView.findViewById(R.id.tv_mac_bind)
        private var settings: SharedPreferences = context.getSharedPreferences(CONFIG_FILE_NAME, Context.MODE_PRIVATE)
        private var settingsEditor: SharedPreferences.Editor = settings.edit()


        /**
         * The label text is chosen only when the holder is created, because binding never resets
         * it. A language change therefore shows only in holders created afterwards.
         */
        init {
            setBindText()
        }

        /**
         * Maps the stored language code to a string resource; for example, "JP" selects
         * mac_bind_jp. A missing key defaults to "EN", and any unlisted code also falls back to
         * the English text.
         */
        private fun setBindText() {
            if (settings.getString(CURRENT_LANGUAGE, "EN") == "EN") {
                tvbindmac.setText(R.string.mac_bind_en)
            } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "TW") {
                tvbindmac.setText(R.string.mac_bind)
            } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "CN") {
                tvbindmac.setText(R.string.mac_bind_cn)
            } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "JP") {
                tvbindmac.setText(R.string.mac_bind_jp)
            } else if (settings.getString(CURRENT_LANGUAGE, "EN") == "KO") {
                tvbindmac.setText(R.string.mac_bind_kr)
            }else if (settings.getString(CURRENT_LANGUAGE, "EN") == "MS") {
                tvbindmac.setText(R.string.mac_bind_ms)
            }else if (settings.getString(CURRENT_LANGUAGE, "EN") == "ES") {
                tvbindmac.setText(R.string.mac_bind_es)
            } else {
                tvbindmac.setText(R.string.mac_bind_en)
            }
        }
    }
}
