/*
 * Keeps fragments and tab titles in two parallel lists filled only by addFragment; getItem,
 * getCount and getPageTitle read both by the same position.
 */
package com.fenredor.twodgoldprice.app.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pager over a fixed list of fragments, each with the tab title given to addFragment.
 */
class BaseFragmentPagerAdapter(fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val fragmentList = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    /**
     * Appending to both lists together keeps title i matched to fragment i; add every page before
     * the adapter is set, since nothing here calls notifyDataSetChanged.
     */
    fun addFragment(fragment: Fragment, title: String) {
        fragmentList.add(fragment)
        titles.add(title)
    }

    fun getTitleList(): List<String> = titles

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
