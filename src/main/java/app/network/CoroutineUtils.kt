/*
 * Turns Retrofit calls into suspending calls and adds small helpers for URLs, HTTP methods,
 * strings and integer remainders. Both await and awaitResponse enqueue the call, resume the
 * coroutine from the Retrofit callback, and cancel the call when the coroutine is cancelled. Of
 * the two, only await turns non-2xx replies and empty bodies into exceptions. resumeWithException
 * suspends the caller and resumes it with an exception from a Default-dispatcher thread. The
 * file-wide suppression lets the code reach stdlib internals such as Result.Failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.network

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.intercepted as interceptedByStdlib
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Extension for [Call] for coroutines
 */
suspend fun <T : Any> Call<T>.await(): T {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            // Cancelling the call makes Retrofit report onFailure, and a resume on an already
            // cancelled continuation is ignored.
            cancel()
        }
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // isSuccessful means a 2xx code; any other code becomes an HttpException carrying
                // the whole response.
                if (response.isSuccessful) {
                    val body = response.body()
                    // A 2xx reply with no body, such as a 204, fails here because T is non-null.
                    if (body == null) {
                        continuation.resumeWithException(NullPointerException("Response body was null"))
                    } else {
                        continuation.resume(body)
                    }
                } else {
                    continuation.resumeWithException(HttpException(response))
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                continuation.resumeWithException(t)
            }
        })
    }
}

/**
 * Extension for [Call] for coroutines, which does not throw HttpExceptions
 */
suspend fun <T> Call<T>.awaitResponse(): Response<T> {
    return suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation {
            cancel()
        }
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                // Every reply, 4xx and 5xx included, is returned as is; only transport failures
                // such as I/O errors reach onFailure and throw.
                continuation.resume(response)
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                continuation.resumeWithException(t)
            }
        })
    }
}

/**
 * Returns the intercepted form of this continuation, cached on [ContinuationImpl].
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    // The stdlib's form: Kotlin 2 resolves ContinuationImpl's internal member to this extension.
    interceptedByStdlib()

/**
 * Suspends and rethrows [exception] after a dispatch to [Dispatchers.Default].
 */
suspend fun resumeWithException(exception: Exception) {
    // Dispatching first means the exception is thrown only after a real suspension, not straight
    // from the current frame.
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        Dispatchers.Default.dispatch(continuation.context, Runnable {
            continuation.intercepted().resumeWithException(exception)
        })
        // Signals that the coroutine has suspended; the Runnable above resumes it later.
        COROUTINE_SUSPENDED
    }
}

fun createFailure(exception: Throwable): Any = Result.Failure(exception)

fun HttpUrl.requestPathWithQuery(): String {
    // Path /a/b with query x=1 gives /a/b?x=1; with no query only the encoded path is returned.
    return encodedPath + if (encodedQuery == null) "" else "?" + encodedQuery
}

/**
 * The comparison is case-sensitive, and every method other than GET and HEAD, such as POST or
 * DELETE, counts as allowing a body.
 */
fun permitsRequestBody(method: String) =
    method != "GET" && method != "HEAD"

fun String?.equalsNullable(other: String?, ignoreCase: Boolean): Boolean {
    if (this == null) return false
    return if (!ignoreCase) this.equals(other) else this.equals(other, ignoreCase)
}

fun Int.floorMod(other: Int): Int {
    // Kotlin's % keeps the sign of the dividend, so -7 % 3 is -1; adding other gives 2, keeping
    // the result within 0 until other when other is positive.
    val r = this % other
    return if (r < 0) other + r else r
}
