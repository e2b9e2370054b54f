/*
 * Shows a list of carousel items followed by one or two ad tiles in a RecyclerView. The
 * constructor appends the activity's ad entries to the list it is given. getItemViewType maps each
 * entry to code 1 (carousel), 2 (app ad) or 3 (Qureka-type ad). onCreateViewHolder and
 * onBindViewHolder both switch on these codes. Binding first sizes the row for the manifest's
 * orientation, then fills it. Taps are forwarded to the onItemClick callback with the tapped view,
 * the CarouselModel and its position.
 */
package com.prirara.funracecaractivitygames.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.activities.BaseActivity
import com.prirara.funracecaractivitygames.activities.ModuleActivity
import com.prirara.funracecaractivitygames.callbacks.IAdClickListener
import com.prirara.funracecaractivitygames.customViews.GlideApp
import com.prirara.funracecaractivitygames.helper.Constants
import com.prirara.funracecaractivitygames.helper.LandscapeHelper
import com.prirara.funracecaractivitygames.models.AppAd
import com.prirara.funracecaractivitygames.models.CarouselModel
import com.prirara.funracecaractivitygames.models.Manifest
import com.prirara.funracecaractivitygames.models.ModuleVersion
import com.prirara.funracecaractivitygames.models.ModuleVersions
import com.prirara.funracecaractivitygames.utility.SharedPrefManager
import com.prirara.funracecaractivitygames.utility.setImageFromFile
import com.prirara.funracecaractivitygames.utility.setStyle

/**
 * The list arrives as Any and is cast, so it must really be an ArrayList. Ad rows are bound from
 * the activity, which must be a BaseActivity, rather than from their list entries.
 */
class GeneralModuleAdapter(activity: Activity, private val listener: IAdClickListener,list: Any,manifest:Manifest,moduleVersions:ModuleVersions?,callBack:(View,CarouselModel,Int)->Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mActivity:Activity
    var mArrayList:ArrayList<Any>
    var rootManifest:Manifest = manifest
    var mModuleVersions:ModuleVersions? = moduleVersions
    /**
     * Receives every tap. A delete tap passes ivDeleteModule as the view, so the receiver can tell
     * it apart from an open tap by comparing views.
     */
    var onItemClick:((View,CarouselModel,Int)->Unit)? = callBack
    init {
        mActivity = activity
        // The cast does not copy the list, so the additions below also change the caller's list.
        mArrayList = list as ArrayList<Any>
        // Ads are appended after the content. For example, 5 carousel items with IS_QUREKA on give
        // 7 rows, and positions 5 and 6 are ads.
        mArrayList.add((activity as BaseActivity).appAdItem)
        if (Constants.IS_QUREKA)
            mArrayList.add((mActivity as BaseActivity).getQurekaRandomImage())
    }

    fun getListener(): IAdClickListener {
        return listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        var viewHolder: RecyclerView.ViewHolder? = null
        // Codes 2 and 3 share one layout and holder type; only the bind call differs.
        // getItemViewType returns only 1, 2 or 3.
        when(viewType) {
            1 -> {
                val item = inflater.inflate(R.layout.carousel_row, parent, false)
                viewHolder = GeneralModuleViewHolder(item)
            }
            2,3 -> {
                val item = inflater.inflate(R.layout.item_app_ad, parent, false)
                viewHolder = AdViewHolder(item, listener)
            }
        }
        return viewHolder!!
    }

    /**
     * Matches appOrientation by exact string. For carousel rows, anything other than "Landscape",
     * null included, takes the portrait branch, which also makes the background a height_150
     * square. Ad rows are resized only on an exact "Portrait"; otherwise they keep their layout
     * sizes.
     */
    private fun setOrientatedLayout(viewType: Int, itemView: View) {
        val lh = LandscapeHelper(mActivity)
        val orientation = rootManifest.appOrientation
        when(viewType) {
            1 -> {
                if (orientation != null && orientation == "Landscape"){
                    lh.setViewMargin(itemView, R.dimen.landscape_10,0,R.dimen.landscape_10,0)

                } else {
                    lh.setViewMargin(itemView,R.dimen.portrait_05,0,R.dimen.portrait_05,0)
                    val ivBackground = itemView.findViewById<ImageView>(R.id.iv_background)
                    lh.setWidthHeight(ivBackground, R.dimen.height_150, R.dimen.height_150)
                }

            }
            2,3 -> {
                if (orientation != null && orientation == "Portrait"){
                    val rlCarouselAd = itemView.findViewById<RelativeLayout>(R.id.rlCarouselAd)
                    lh.setWidthHeight(rlCarouselAd, R.dimen.ad_width_portrait, R.dimen.ad_height_portrait)
                }

            }
        }
    }

    /**
     * Any entry that is neither CarouselModel nor AppAd falls through to code 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            mArrayList[position] is CarouselModel -> 1
            mArrayList[position] is AppAd -> {
                if ((mArrayList[position] as AppAd).isQurekaType)
                    3
                else
                    2
            }
            else -> {
                1
            }
        }
    }
    override fun getItemCount(): Int {
        return mArrayList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Recomputes the type from the list. The holder was created for the same code, so each
        // cast below matches.
        when(getItemViewType(position)) {
            1 -> {
                val dataHolder = holder as GeneralModuleViewHolder
                setOrientatedLayout(1, dataHolder.itemView)
                dataHolder.setData(position, mArrayList[position] as CarouselModel,rootManifest,mActivity)
            }
            2 -> {
                val adHolder = holder as AdViewHolder
                setOrientatedLayout(2, holder.itemView)
                // Binds the activity's current appAdItem, not the list entry at this position.
                adHolder.setAd((mActivity as BaseActivity).appAdItem, mActivity)
            }
            3 -> {
                val adHolder = holder as AdViewHolder
                setOrientatedLayout(3, holder.itemView)
                // Asks the activity for a value on every bind instead of reusing the entry added
                // in init.
                adHolder.setQurekaAd((mActivity as BaseActivity).getQurekaRandomImage())
            }
        }
    }

    inner class GeneralModuleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        private var ivItemBackground: ImageView = itemView.findViewById(R.id.iv_background)
        private var tvItemName: TextView = itemView.findViewById(R.id.itemTextViewTitle)
        var ivItemImage: ImageView = itemView.findViewById(R.id.itemIv)
        var ivLock:ImageView = itemView.findViewById(R.id.lock)
        var ivDownloadUpdate:ImageView = itemView.findViewById(R.id.download_update)
        var ivDeleteModule:ImageView = itemView.findViewById(R.id.delete_module)

        override fun onClick(v: View) {

        }

        /**
         * Everything runs inside one try block. If any step throws, the rest is skipped and the
         * row stays partly bound.
         */
        fun setData(pos:Int,mArrayListItem: CarouselModel,rootManifest:Manifest,mActivity:Activity) {
            try {
                ivItemImage.setImageFromFile(mArrayListItem.imagePath)
                this.ivItemBackground.setImageFromFile(mArrayListItem.backgroundImage, false)
                // The lock shows only for items with a lockedGroupId while the "is_item_purchased"
                // flag is false. Otherwise the image is cleared, so a recycled row loses any lock
                // it showed before.
                if (mArrayListItem.lockedGroupId != null && !SharedPrefManager.getInstance(mActivity).getBooleanByKey("is_item_purchased")) {
                    ivLock.setImageFromFile(mActivity.filesDir.absolutePath + "/Assets/lock-icon.png")
                }else
                    GlideApp.with(mActivity).clear(ivLock)
                if (mActivity is BaseActivity && mActivity.isSubscribeApp())
                    this.tvItemName.setStyle(mArrayListItem.itemText, rootManifest.style.titleStyle,true)
                else
                    this.tvItemName.setStyle(mArrayListItem.itemText, rootManifest.style.titleStyle)
                if (mArrayListItem.itemText.isNullOrEmpty()) {
                    this.tvItemName.visibility = View.GONE
                    tvItemName.setOnClickListener {
                    }
                } else {
                    this.tvItemName.visibility = View.VISIBLE
                    tvItemName.setOnClickListener {
                        // Reads adapterPosition when tapped, not the pos captured at bind time, so
                        // the lookup follows the row's current place in the list.
                        onItemClick?.invoke(this.itemView,mArrayList[this.adapterPosition] as CarouselModel,this.position)
                    }

                }
                ivItemImage.setOnClickListener {
                    onItemClick?.invoke(this.itemView,mArrayList[this.adapterPosition] as CarouselModel,this.position)
                }
                // The delete icon and its listener are set only for a subscribed ModuleActivity.
                if(mActivity is ModuleActivity && mActivity.isSubscribeApp()){
                    this.ivDeleteModule.setImageFromFile(mActivity.fileDirectoryPath()+"Assets/cross.png")
                    ivDeleteModule.setOnClickListener {
                        onItemClick?.invoke(this.ivDeleteModule,mArrayList[this.adapterPosition] as CarouselModel,this.position)
                    }
                }

                // Indexes the version list with the adapter position, so version entries are
                // expected in the same order as carousel rows. An index past the end throws and is
                // caught below.
                val moduleVersionItem = mModuleVersions?.moduleVersions?.get(pos)
                checkForUpdateButton(moduleVersionItem,mArrayListItem,mActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Applies only to a subscribed ModuleActivity and picks one of three states. A missing
         * module file shows the download icon. An available update shows the update icon.
         * Otherwise the button is hidden and unhooked, and the delete icon follows isDeletable. In
         * the first two states the delete icon is hidden.
         */
        private fun checkForUpdateButton(moduleVersionItem: ModuleVersion?,carouselItem:CarouselModel,activity: Activity) {
            if (activity is ModuleActivity && activity.isSubscribeApp()) {
                ivDownloadUpdate.visibility = View.VISIBLE
                ivDownloadUpdate.setOnClickListener {
                    onItemClick?.invoke(this.itemView,mArrayList[this.adapterPosition] as CarouselModel,this.position)
                }
                // Clears the previous icon first, so a recycled row never briefly shows another
                // item's download or update image.
                GlideApp.with(activity).clear(ivDownloadUpdate)
                ivItemBackground.setImageFromFile(carouselItem.backgroundImage, false)
                if (!activity.checkIfModuleFileExists(carouselItem.moduleId)) {
                    ivDeleteModule.visibility = View.GONE
                    ivDownloadUpdate.setImageFromFile(activity.fileDirectoryPath() + "Assets/download.png")
                } else if (activity.isModuleUpdateAvailable(moduleVersionItem, carouselItem)){
                    ivDeleteModule.visibility = View.GONE
                    ivDownloadUpdate.setImageFromFile(activity.fileDirectoryPath() + "Assets/update.png")
                } else {
                    if (carouselItem.isDeletable)
                        ivDeleteModule.visibility = View.VISIBLE
                    else
                        ivDeleteModule.visibility = View.GONE
                    ivDownloadUpdate.visibility = View.GONE
                    ivDownloadUpdate.setOnClickListener(null)
                    GlideApp.with(activity).clear(ivDownloadUpdate)
                    ivItemBackground.setImageFromFile(carouselItem.backgroundImage, false)
                }
            }
        }
    }

    /**
     * Lets outside code fire the item callback for a position. That position must hold a
     * CarouselModel, not one of the trailing ad entries.
     */
    fun invokeClick(view: View, position: Int) {
        onItemClick?.invoke(view,mArrayList[position] as CarouselModel,position)
    }
}
