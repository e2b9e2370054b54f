/*
 * Shows a list of image file paths as RecyclerView rows, loading each path into the row's
 * ImageView. Taps are reported to the callback by row position, but only when the quiz type is
 * LEARN; in any other mode the tap listener is removed. getActiveQuestion finds the row whose path
 * equals the blank category's neutral button image.
 */
package com.prirara.funracecaractivitygames.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.prirara.funracecaractivitygames.R
import com.prirara.funracecaractivitygames.enums.QuizType
import com.prirara.funracecaractivitygames.models.ModuleBlankCategory
import com.prirara.funracecaractivitygames.utility.setImageFromFile

class ImageViewAdapter (private val blankCategory: ModuleBlankCategory, private val quizType: Int, imageList: ArrayList<String>, private val callback: (position: Int) -> Unit  ): RecyclerView.Adapter<ImageViewAdapter.ImageViewHolder>() {


    /**
     * Holds the list passed in, not a copy. getItemCount and onBind read it directly, so whoever
     * changes or replaces it must notify the adapter.
     */
    var mImageList = imageList


    /**
     * Scans from index 0 and returns the first match. For example, with [a, n, n] and neutral
     * image n the result is 1. It returns -1 when there is no match or the list is empty.
     */
    fun getActiveQuestion(): Int {
        for(i in mImageList.indices){
            if(mImageList[i] == blankCategory.neutralButtonImage) return i
        }
        return -1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.image, parent, false)
        return ImageViewHolder(v)
    }

    override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
        holder.onBind(position)
    }

    override fun getItemCount(): Int {
        return mImageList.size
    }


    inner class ImageViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        private val image: ImageView = itemView.findViewById(R.id.image)

        fun onBind(position: Int){

            image.setImageFromFile("${mImageList[position]}", true)
            // The listener is set again on every bind, so the lambda captures the position this
            // recycled holder now shows.
            if (quizType == QuizType.LEARN.quizType)
                image.setOnClickListener {
                    callback(position)
                }
            else image.setOnClickListener(null)
        }
    }
}
