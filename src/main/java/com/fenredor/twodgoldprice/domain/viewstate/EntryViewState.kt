/*
 * States of the entry screen: loading, network failure, any other error, and one success object
 * for each kind of entry posted.
 */
package com.fenredor.twodgoldprice.domain.viewstate

sealed class EntryViewState {
    object Progress : EntryViewState()
    object NetworkError : EntryViewState()
    class Error(val throwable: Throwable) : EntryViewState()
    object Post2DEntrySuccess : EntryViewState()
    object Post3DEntrySuccess : EntryViewState()
    object PostLuckyNUmberEntrySuccess : EntryViewState()
}
