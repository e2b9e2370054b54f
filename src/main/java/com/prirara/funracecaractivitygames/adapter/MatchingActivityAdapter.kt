/*
 * Shows matching-game items, each an image with an optional label, in a RecyclerView.
 * getItemViewType returns ITEM_VIEW for every position, so onCreateViewHolder inflates item rows
 * and onBindViewHolder fills them from imageModelArrayList at the same index. The AD_VIEW branches
 * pair an AdViewHolder with the hosting BaseActivity's ad item. Row size is fixed once, at
 * inflation, by setOrientedLayout, which reads the manifest's orientation.
 */
package com.prirara.funracecaractivitygames.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.MatchingItemsModel

class MatchingActivityAdapter(private val activity: Activity,val listener: IAdClickListener, private val imageModelArrayList: ArrayList<MatchingItemsModel>, private val changedHeightWidth: Int, private val rootManifest: Manifest): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class ActivityAdapterViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var iv: ImageView = itemView.findViewById(R.id.iv_row_matching)
        var tv: TextView = itemView.findViewById(R.id.tv_row_matching)
        fun setData(item: MatchingItemsModel, context: Context) {
            // Glide loads the image path asynchronously into the row's ImageView, using the
            // activity as its context.
            GlideApp.with(context).load(item.imagePath).into(iv)
            tv.text = item.itemLabel ?: ""
            // Visibility is set in both branches because a recycled holder may still have the
            // state of an earlier item. A null or empty label hides the TextView.
            if (item.itemLabel.isNullOrEmpty()) {
                tv.visibility = View.GONE
            } else {
                tv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The else branch yields null, so the trailing !! throws a NullPointerException for any
     * viewType other than the two constants.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when(viewType){
            ITEM_VIEW -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.activity_match_row, parent, false)
                setOrientedLayout(view)
                ActivityAdapterViewHolder(view)
            }
            AD_VIEW -> {
                val view: View = inflater.inflate(R.layout.item_app_ad, parent, false)
                AdViewHolder(view, listener)
            }
            else -> null
        }!!
    }
    /**
     * Only the exact string "Landscape" takes the first branch; null and any other value are laid
     * out as portrait. Landscape fixes the row width to changedHeightWidth and the image width to
     * the row_match_item dimension. Portrait fixes the row height and the image height instead.
     * getDimension returns pixels as a float, and toInt truncates it, so 120.7 becomes 120.
     */
    private fun setOrientedLayout(view:View){
        if(rootManifest.appOrientation !=null && rootManifest.appOrientation=="Landscape"){
            view.layoutParams.width = changedHeightWidth
            val ivLayoutParam = view.findViewById<ImageView>(R.id.iv_row_matching).layoutParams
            ivLayoutParam.width = activity.resources.getDimension(R.dimen.row_match_item).toInt()
            ivLayoutParam.height = LinearLayout.LayoutParams.WRAP_CONTENT
            // Assigning the params back through the setter makes the ImageView request a new
            // layout with the changed sizes.
            view.findViewById<ImageView>(R.id.iv_row_matching).layoutParams=ivLayoutParam
        }
        else{
            view.layoutParams.height = changedHeightWidth
            val ivLayoutParam = view.findViewById<ImageView>(R.id.iv_row_matching).layoutParams
            ivLayoutParam.width = LinearLayout.LayoutParams.WRAP_CONTENT
            ivLayoutParam.height = activity.resources.getDimension(R.dimen.row_match_item).toInt()
            view.findViewById<ImageView>(R.id.iv_row_matching).layoutParams=ivLayoutParam
        }
    }
    /**
     * Each cast relies on onCreateViewHolder creating the matching holder class for that view
     * type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            ITEM_VIEW -> {
                val myHolder = holder as ActivityAdapterViewHolder
                val item = imageModelArrayList[position]
                myHolder.setData(item,activity)
            }
            AD_VIEW -> {
                val adHolder = holder as AdViewHolder
                // This cast needs the host activity to be a BaseActivity; any other activity
                // throws a ClassCastException here.
                val baseActivity = activity as BaseActivity
                adHolder.setAd(baseActivity.appAdItem,activity)
            }
        }
    }


    /**
     * The count equals the item list size, so no extra positions are added for ads.
     */
    override fun getItemCount(): Int {
        return imageModelArrayList.size
    }


    override fun getItemViewType(position: Int): Int {
        return ITEM_VIEW
    }
    companion object {
        const val ITEM_VIEW = 1
        const val AD_VIEW = 2
    }
}
