/*
 * Contract for a tip screen: emit check-version intents and render the MoreViewState results.
 */
package com.fenredor.twodgoldprice.app.features.tip

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.domain.viewstate.MoreViewState
import io.reactivex.Observable

interface TipView : MvpView {

    fun checkVersionIntent(): Observable<Any>
    fun render(viewState: MoreViewState)
}
