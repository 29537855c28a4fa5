// Stand-in for the private com.pince.datasource library: wraps a fetch into an Observable that
// fetches when subscribed.
package com.pince.datasource

import io.reactivex.Observable

class SimpleDataSource<T>(private val fetchData: () -> Observable<T>) {
    fun asObservable(): Observable<T> = Observable.defer { fetchData() }
}
