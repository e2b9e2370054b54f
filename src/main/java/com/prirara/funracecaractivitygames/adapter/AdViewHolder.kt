package com.prirara.funracecaractivitygames.adapter

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.models.AppAd
import com.prirara.funracecaractivitygames.utility.setAdImageFromUrl

class AdViewHolder(itemView: View,val listener:IAdClickListener) : RecyclerView.ViewHolder(itemView) {
    var appAd: AppAd? = null
    var rlCarouselAd: RelativeLayout = itemView.findViewById(R.id.rlCarouselAd)
    var ivAd: ImageView = itemView.findViewById(R.id.ivAd)
    var tvAdsByTLA: TextView = itemView.findViewById(R.id.tvAdsByTLA)


    fun setAd(appAd: AppAd?,activity: Activity) {
        this.appAd = appAd
        // An empty listener keeps the label clickable without acting on it.
        tvAdsByTLA.setOnClickListener {

        }
        val installerPackageName=Constants.getInstallerPackageName(activity)
        // Ad visibility depends on which store installed the app; for other installers the label
        // and image are left as they were.
        when (installerPackageName) {
            "com.android.vending" ,"com.google.android.packageinstaller","com.google.android.feedback"-> {
                tvAdsByTLA.visibility = View.VISIBLE
                // The click listener is attached only after the image loads, so a failed load
                // leaves the ad unclickable.
                ivAd.setAdImageFromUrl(appAd?.imagelink){
                        success ->
                    if(success){
                        ivAd.setOnClickListener {
                            // A null ad or URL throws when the ad is tapped.
                            listener.onAdClick(appAd?.url!!)
                        }
                    }
                }
            }
            "com.sec.android.app.samsungapps" -> {
                tvAdsByTLA.visibility = View.GONE
            }
        }

    }

    /**
     * The label is always hidden here, and the image loads through Glide without waiting for
     * success before the click is set.
     */
    fun setQurekaAd(appAd: AppAd?) {
        this.appAd = appAd
        tvAdsByTLA.visibility = View.GONE
        tvAdsByTLA.setOnClickListener {

        }
        Glide.with(itemView).load(appAd?.image).into(ivAd)
        ivAd.setOnClickListener {
            listener.onAdClick(appAd?.url!!)
        }

    }
}
