package com.fenredor.twodgoldprice.app.features.advertisement

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseDialogFragment
import com.fenredor.twodgoldprice.data.model.Advertisement
import com.fenredor.twodgoldprice.utils.URLViewUtils
import kotlinx.android.synthetic.main.dialog_advertisement.*

class AdvertisementDialogFragment : BaseDialogFragment() {

    // Set only through newInstance, and kept in the arguments as JSON so that a recreated dialog
    // still has it. When null, tapping the image does nothing.
    private val item: Advertisement? by lazy {
        Gson().fromJson(arguments?.getString(ARG_ITEM), Advertisement::class.java)
    }

    companion object {
        private const val ARG_ITEM = "item"

        fun newInstance(advertisement: Advertisement?): AdvertisementDialogFragment {
            val fragment = AdvertisementDialogFragment()
            fragment.arguments = Bundle().apply { putString(ARG_ITEM, Gson().toJson(advertisement)) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_advertisement, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // Load the advertisement image
        context?.let {
            // Only the first image is shown. The app icon is shown if there is none or loading
            // fails.
            Glide.with(it).load(item?.images?.firstOrNull()).error(R.drawable.ic_app_icon).into(iv)
        }

        // Runs on every start; setOnClickListener replaces the earlier listeners rather than
        // adding more.
        actions()
    }

    private fun actions() {
        ivClose.setOnClickListener { dismiss() }

        // Opens the link only when context, item and link are all present; otherwise the tap is
        // ignored.
        iv.setOnClickListener {
            context?.let { context ->
                item?.let { item ->
                    item.link?.let { link ->
                        URLViewUtils.showURL(context, link)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
