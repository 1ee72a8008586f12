/*
 * States of the splash screen: loading, network failure, any other error, or the AppVersionResult
 * of a version check.
 */
package com.fenredor.twodgoldprice.domain.viewstate

import com.fenredor.twodgoldprice.data.model.AppVersionResult

sealed class SplashViewState {
    object Progress : SplashViewState()
    object NetworkError : SplashViewState()
    class Error(val throwable: Throwable) : SplashViewState()
    class CheckVersionResult(val appVersion: AppVersionResult) : SplashViewState()
}
