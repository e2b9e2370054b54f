package com.prirara.funracecaractivitygames.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.TooltipCompat
import androidx.recyclerview.widget.RecyclerView

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.helper.Styles

/**
 * Builds one button per key label; taps report the adapter position, so the caller resolves the
 * label from its own list.
 */
class KeyboardAdapter(private val mKeys: ArrayList<String>, private val context: Context, private val callback: (position: Int) -> Unit) : RecyclerView.Adapter<KeyboardAdapter.ViewHolder>() {



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.key, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return mKeys.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        private var keyBtn: Button = itemView.findViewById(R.id.btn_key)

        fun onBind(position: Int){
            keyBtn.text = mKeys[position]
            // The arrow and caps symbols are drawn larger (32 against 24) than ordinary key
            // labels.
            if(mKeys[position] != "←" && mKeys[position] != "⇪" && mKeys[position] != "⬆") //change the text size for the special char
                keyBtn.textSize = Styles().convertPixelsToDp(24, context)
            else keyBtn.textSize = Styles().convertPixelsToDp(32, context)

            // Only the special symbols get a tooltip; a plain key clears the one a recycled holder
            // may still carry.
            if(mKeys[position] == "←"){ //set the tool tip for the special char
                TooltipCompat.setTooltipText(keyBtn, "Backspace")
            }else if(mKeys[position] == "⇪" || mKeys[position] == "⬆"){ //set the tool tip for the special char
                TooltipCompat.setTooltipText(keyBtn, "Caps lock")
            }else if(mKeys[position] == "⌨"){ //set the tool tip for the special char
                TooltipCompat.setTooltipText(keyBtn, "Switch Keyboard")
            }else TooltipCompat.setTooltipText(keyBtn, null)

            //key on click listener
            keyBtn.setOnClickListener{
                callback(position)
            }
        }
    }
}
