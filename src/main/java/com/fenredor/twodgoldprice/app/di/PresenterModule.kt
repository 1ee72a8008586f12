/*
 * Tells Koin how to build each feature presenter, pairing it with an interactor taken from
 * bindings declared in other modules. Every entry is a factory, so each request constructs a new
 * presenter, while the interactor's lifetime follows its own binding.
 */
package com.fenredor.twodgoldprice.app.di

import com.fenredor.twodgoldprice.app.features.calender2d.Calender2DPresenter
import com.fenredor.twodgoldprice.app.features.calender3d.Calender3DPresenter
import com.fenredor.twodgoldprice.app.features.entry.EntryPresenter
import com.fenredor.twodgoldprice.app.features.home.HomePresenter
import com.fenredor.twodgoldprice.app.features.lucky.LuckyPresenter
import com.fenredor.twodgoldprice.app.features.more.MorePresenter
import com.fenredor.twodgoldprice.app.features.splash.SplashPresenter
import com.fenredor.twodgoldprice.app.features.thailottery.ThaiLotteryPresenter
import com.fenredor.twodgoldprice.app.features.tip.TipPresenter
import com.fenredor.twodgoldprice.domain.interactor.Calender2DInteractor
import com.fenredor.twodgoldprice.domain.interactor.Calender3DInteractor
import com.fenredor.twodgoldprice.domain.interactor.EntryInteractor
import com.fenredor.twodgoldprice.domain.interactor.HomeInteractor
import com.fenredor.twodgoldprice.domain.interactor.LuckyInteractor
import com.fenredor.twodgoldprice.domain.interactor.MoreInteractor
import com.fenredor.twodgoldprice.domain.interactor.SplashInteractor
import com.fenredor.twodgoldprice.domain.interactor.ThaiLotteryInteractor
import org.koin.dsl.module

/**
 * Koin module that provides presentation layer dependencies
 */
val PresenterModule = module {
    // SplashPresenter
    factory { SplashPresenter(interactor = get<SplashInteractor>()) }
    // The explicit type in get<HomeInteractor>() picks the binding instead of leaving Koin to
    // infer it from the parameter.
    factory { HomePresenter(interactor = get<HomeInteractor>()) }

    // LuckyPresenter
    factory { LuckyPresenter(interactor = get<LuckyInteractor>()) }

     // These entries pass the interactor by position, so it fills the first constructor parameter;
     // a missing interactor binding only fails when that presenter is requested.
     factory { ThaiLotteryPresenter(get<ThaiLotteryInteractor>()) }
     factory { MorePresenter(get<MoreInteractor>()) }
     factory { Calender3DPresenter(get<Calender3DInteractor>()) }
     factory { Calender2DPresenter(get<Calender2DInteractor>()) }
     factory { EntryPresenter(get<EntryInteractor>()) }
     // TipPresenter resolves the same MoreInteractor binding as MorePresenter, so both receive
     // whatever instance that binding's scope yields.
     factory { TipPresenter(get<MoreInteractor>()) }
}
