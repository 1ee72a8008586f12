package com.fenredor.twodgoldprice.app.features.calender2d

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseDialogFragment
import com.fenredor.twodgoldprice.data.model.Myanmar2D
import com.fenredor.twodgoldprice.utils.DateTimeUtils

import kotlinx.android.synthetic.main.dialog_calendar_2d_date.*

/**
 * Shows one day's 2D results: the date, then the AM and PM set, value, 2D, modern and internet.
 */
class Calendar2DDateDialogFragment : BaseDialogFragment() {

    companion object {
        private const val ARG_ITEM = "item"

        /**
         * The day is kept in the arguments as JSON, so it is still there when the dialog is
         * recreated.
         */
        fun newInstance(item: Myanmar2D): Calendar2DDateDialogFragment {
            val fragment = Calendar2DDateDialogFragment()
            fragment.arguments = Bundle().apply { putString(ARG_ITEM, Gson().toJson(item)) }
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_calendar_2d_date, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
        actions()
    }

    private fun setup() {
        val item: Myanmar2D? = Gson().fromJson(arguments?.getString(ARG_ITEM), Myanmar2D::class.java)

        tvDate.text = DateTimeUtils.getDayDate(item?.date ?: getString(R.string.hint_date))

        // Missing values fall back to the same hints as the 2D calendar rows.
        tvResult2dM.text = item?.am?.two_d ?: getString(R.string.hint_2d)
        tvSetM.text = item?.am?.set ?: getString(R.string.hint_set_value)
        tvValueM.text = item?.am?.`val` ?: getString(R.string.hint_set_value)
        tvModernM.text = item?.am?.modern ?: getString(R.string.hint_2d)
        tvInternetM.text = item?.am?.internet ?: getString(R.string.hint_2d)

        tvResult2dE.text = item?.pm?.two_d ?: getString(R.string.hint_2d)
        tvSetE.text = item?.pm?.set ?: getString(R.string.hint_set_value)
        tvValueE.text = item?.pm?.`val` ?: getString(R.string.hint_set_value)
        tvModernE.text = item?.pm?.modern ?: getString(R.string.hint_2d)
        tvInternetE.text = item?.pm?.internet ?: getString(R.string.hint_2d)
    }

    private fun actions() {
        ivClose.setOnClickListener { dismiss() }
    }
}
