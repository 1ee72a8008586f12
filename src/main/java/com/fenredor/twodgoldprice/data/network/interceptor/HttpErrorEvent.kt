package com.fenredor.twodgoldprice.data.network.interceptor

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * App-wide stream of HTTP statuses that concern every screen, fed by HttpErrorInterceptor.
 * Events are delivered on the thread of the request; subscribers choose their own scheduler.
 */
object HttpErrorEvent {

    enum class Type { UNAUTHORIZED, MAINTENANCE }

    class Event(val type: Type)

    private val subject = PublishSubject.create<Event>().toSerialized()

    fun subscribe(): Observable<Event> = subject

    fun post(type: Type) {
        subject.onNext(Event(type))
    }
}
