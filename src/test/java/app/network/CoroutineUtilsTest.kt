/*
 * Checks the app.network helpers against a local MockWebServer and against plain values. The
 * server tests cover Retrofit Call.await and awaitResponse on real HTTP exchanges; the rest cover
 * the URL, method, string, modulo and exception helpers. Each test gets a fresh server, started in
 * start and shut down in stop.
 */
package app.network

import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.ResponseBody
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import retrofit2.Call
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.http.GET
import java.io.IOException
import java.net.InetAddress

class CoroutineUtilsTest {

    interface Api {
        @GET("/")
        fun get(): Call<ResponseBody>
    }

    private val server = MockWebServer()

    /**
     * Loopback with port 0 lets the system pick a free port.
     */
    @Before
    fun start() = server.start(InetAddress.getByName("127.0.0.1"), 0)

    @After
    fun stop() = server.shutdown()

    /**
     * Queues exactly one response, then builds a new Retrofit client on the server's root URL.
     * Since the server answers in queue order, each call receives the response queued for it.
     */
    private fun call(response: MockResponse): Call<ResponseBody> {
        server.enqueue(response)
        return Retrofit.Builder().baseUrl(server.url("/")).build().create(Api::class.java).get()
    }

    @Test
    fun awaitReturnsBodyAndThrowsOnErrorOrNoBody() = runBlocking {
        assertEquals("jugo", call(MockResponse().setBody("jugo")).await().string())
        val error = assertThrows(HttpException::class.java) {
            runBlocking { call(MockResponse().setResponseCode(404)).await() }
        }
        assertEquals(404, error.code())
        // A 204 carries no body, and await reports that as NullPointerException instead of
        // returning null.
        assertThrows(NullPointerException::class.java) {
            runBlocking { call(MockResponse().setResponseCode(204)).await() }
        }
        // Makes runBlocking yield Unit, because JUnit test methods must return void.
        Unit
    }

    @Test
    fun awaitResponseReturnsNon2xx() = runBlocking {
        // Unlike await, awaitResponse hands back the 500 response without throwing.
        assertEquals(500, call(MockResponse().setResponseCode(500)).awaitResponse().code())
    }

    @Test
    fun helpersKeepTheirStatedRules() {
        assertEquals("/a/b?x=1", "http://h/a/b?x=1".toHttpUrl().requestPathWithQuery())
        assertEquals("/a/b", "http://h/a/b".toHttpUrl().requestPathWithQuery())
        assertFalse(permitsRequestBody("GET"))
        assertFalse(permitsRequestBody("HEAD"))
        assertTrue(permitsRequestBody("POST"))
        // Two nulls count as unequal here.
        assertFalse(null.equalsNullable(null, false))
        assertTrue("Jugo".equalsNullable("jugo", true))
        assertFalse("Jugo".equalsNullable("jugo", false))
        // A floor modulus: -7 = 3 × -3 + 2 gives 2, where Kotlin's % gives -1.
        assertEquals(2, (-7).floorMod(3))
        assertThrows(ArithmeticException::class.java) { 1.floorMod(0) }
        val thrown = assertThrows(IOException::class.java) {
            runBlocking { resumeWithException(IOException("boom")) }
        }
        assertEquals("boom", thrown.message)
    }
}
