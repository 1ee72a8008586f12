/*
 * Spinner adapter that treats the last array element as a hint: it is drawn in grey and left out
 * of the count, so the drop-down lists only the real options. Both the closed view and the
 * drop-down rows come from getCustomView, which inflates a new row on every call and does not
 * reuse convertView.
 */
package com.fenredor.twodgoldprice.app.features.entry

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.fenredor.twodgoldprice.R

class TypeAdapter(context: Context, textViewResourceId: Int,
                  types: Array<String>) :
    ArrayAdapter<String>(context, textViewResourceId, types) {
    /**
     * getCustomView looks up row text by index in this reference to the array.
     */
    private var types: Array<String>

    init {
        this.types = types
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }

    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = context
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val rowView = inflater.inflate(R.layout.item_spinner, parent, false)
            val textView = rowView.findViewById(R.id.txt1) as TextView
            textView.text = types[position]

            // With four strings, only index 3 (the hint) is grey, and positions 0 to 2 use the
            // primary colour.
            if (position == types.size-1) {
                textView.setTextColor(ContextCompat.getColor(context,R.color.grey))
            } else {
                textView.setTextColor(ContextCompat.getColor(context, R.color.textColorPrimary))
            }
        return rowView
    }

    // the last entry is a hint and is not counted
    override fun getCount(): Int {
        val count = super.getCount()
        // For example, four strings give a count of 3, and an empty array stays at 0, so the count
        // is never negative.
        return if (count > 0) count - 1 else count
    }

}
