package com.vallerel.picko.core.localstorage.qualifier

import javax.inject.Qualifier

/** 세션 DataStore 한정자 */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class SessionDataStore
