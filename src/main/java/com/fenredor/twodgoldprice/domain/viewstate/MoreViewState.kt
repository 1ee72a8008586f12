/*
 * States of the More screen: loading, network failure, any other error, or the AppVersionResult of
 * a version check.
 */
package com.fenredor.twodgoldprice.domain.viewstate

import com.fenredor.twodgoldprice.data.model.AppVersionResult

sealed class MoreViewState {
    object Progress : MoreViewState()
    object NetworkError : MoreViewState()
    class Error(val throwable: Throwable) : MoreViewState()
    class CheckVersionResult(val appVersion: AppVersionResult) : MoreViewState()
}
