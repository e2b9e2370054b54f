/*
 * Backs a state-saving fragment pager with fragments in the order addFragment appends them, each
 * paired with a uri string; page positions index that list directly, so the count is simply its
 * size.
 */
package com.prirara.funracecaractivitygames.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class ContentPagerAdapter(fragmentManager: FragmentManager) :
    FragmentStatePagerAdapter(fragmentManager) {
    private val fragmentlist = ArrayList<Fragment>()
    private val uriList = ArrayList<String>()

    override fun getItem(position: Int): Fragment {
        return fragmentlist[position]
    }

    override fun getCount(): Int {
        return fragmentlist.size
    }

    fun addFragment(fragment: Fragment, uri: String) {
        fragmentlist.add(fragment)
        uriList.add(uri)
    }
}
