package com.fenredor.twodgoldprice.utils

import android.view.Gravity
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.fenredor.twodgoldprice.R
import com.google.android.material.tabs.TabLayout

/**
 * Shows each tab's title in Montserrat bold. The text view takes the id android.R.id.text1, so
 * TabLayout keeps its text in step with the tab's; the colours follow the tab's selected state.
 */
fun setCustomTypeface(tabLayout: TabLayout, titles: List<String>) {
    val typeface = ResourcesCompat.getFont(tabLayout.context, R.font.montserrat_bold)
    titles.forEachIndexed { index, title ->
        tabLayout.getTabAt(index)?.customView = TextView(tabLayout.context).apply {
            id = android.R.id.text1
            text = title
            gravity = Gravity.CENTER
            this.typeface = typeface
            tabLayout.tabTextColors?.let { setTextColor(it) }
        }
    }
}
