/*
 * Defines the entry screen's side of the contract: three streams emit the 2D, 3D and lucky-number
 * requests to submit, and render receives each resulting state.
 */
package com.fenredor.twodgoldprice.app.features.entry

import com.hannesdorfmann.mosby3.mvp.MvpView
import com.fenredor.twodgoldprice.data.model.Entry2DRequest
import com.fenredor.twodgoldprice.data.model.Entry3DRequest
import com.fenredor.twodgoldprice.data.model.EntryLuckyNumberRequest
import com.fenredor.twodgoldprice.domain.viewstate.EntryViewState

import io.reactivex.Observable

interface EntryView: MvpView {

    fun post2DEntryIntent(): Observable<Entry2DRequest>

    fun post3DEntryIntent(): Observable<Entry3DRequest>

    fun postLuckyNumberEntryIntent(): Observable<EntryLuckyNumberRequest>

    fun render(state: EntryViewState)
}
