/*
 * Shows the outcome of a ticket check in a dialog. newInstance packs the title, ticket number and
 * prize list into the arguments, and lazy properties read them back on first use. onStart then
 * fills the views, choosing the lose or win wording by whether the prize list has entries, and
 * wires the close button.
 */
package com.fenredor.twodgoldprice.app.features.thailottery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.fenredor.twodgoldprice.R
import com.fenredor.twodgoldprice.app.base.BaseDialogFragment
import com.fenredor.twodgoldprice.data.model.ThaiLotteryPrize

class ThaiLotteryResultDialogFragment : BaseDialogFragment() {

    private val title: String? by lazy { arguments?.getString(ARG_TITLE) }
    /**
     * The JSON string is parsed to an array and copied into a list. A missing string, or the text
     * "null" that toJson writes for a null list, yields null, and setup treats that like an empty
     * list.
     */
    private val dataList: List<ThaiLotteryPrize>? by lazy {
        Gson().fromJson(arguments?.getString(ARG_DATA_LIST), Array<ThaiLotteryPrize>::class.java)?.toList()
    }
    private val lotteryNumber: String? by lazy { arguments?.getString(ARG_LOTTERY_NUMBER) }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_DATA_LIST = "dataList"
        private const val ARG_LOTTERY_NUMBER = "lotteryNumber"

        /**
         * The values are kept in the fragment arguments, the prizes as JSON, so that a recreated
         * dialog still shows them.
         */
        fun newInstance(dataList : List<ThaiLotteryPrize>?, title: String?, lotteryNumber: String?) = ThaiLotteryResultDialogFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_DATA_LIST, Gson().toJson(dataList))
                putString(ARG_TITLE, title)
                putString(ARG_LOTTERY_NUMBER, lotteryNumber)
            }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_thai_lottery_result, container, false)
    }

    /**
     * Because the views are filled here rather than in onCreateView, binding runs again on every
     * start and rewrites the same values.
     */
    override fun onStart() {
        super.onStart()

        setup()

        actions()
    }

    private fun setup(){
        // context?.apply skips all binding when the fragment has no context; inside the block,
        // this is the Context that Glide is given.
        context?.apply {
            requireView().findViewById<TextView>(R.id.tvTitle).text = title

            if(dataList.isNullOrEmpty()){
                Glide.with(this).load(R.drawable.ic_lose).into(requireView().findViewById<ImageView>(R.id.ivResult))

                requireView().findViewById<TextView>(R.id.tvBody1).text = "We can't find your ticket number"

                requireView().findViewById<TextView>(R.id.tvNumber).visibility = View.GONE

                requireView().findViewById<TextView>(R.id.tvBody2).text = "Good luck next time."
            }
            else{
                Glide.with(this).load(R.drawable.ic_win).into(requireView().findViewById<ImageView>(R.id.ivResult))

                requireView().findViewById<TextView>(R.id.tvBody1).text = "Your ticket number"

                requireView().findViewById<TextView>(R.id.tvNumber).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.tvNumber).text = lotteryNumber

                // For two prizes named A (100) and B (50), the text reads "win\nA\n฿ 100\nB\n฿
                // 50", with each name above its amount.
                requireView().findViewById<TextView>(R.id.tvBody2).text = "win\n${dataList?.joinToString("\n"){ "${it.name}\n฿ ${it.prize}" }}"
            }
        }
    }

    private fun actions(){
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
