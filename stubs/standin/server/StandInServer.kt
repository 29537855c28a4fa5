// Stand-in for the app's own API server (not available): a small HTTP server on 127.0.0.1
// (JDK com.sun.net.httpserver) that answers the paths of com.galmeto.base.service.* with the
// envelopes the beans parse, working on an in-memory state seeded from seed.json.
package standin.server

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** A refused request: sent as the envelope's code and msg. */
class ApiError(val code: Int, msg: String) : RuntimeException(msg)

/** A list answer, sent as the CommonListResult envelope. */
class ListResult(val items: List<Any?>)

/** One request: its path, its form and query fields, and the state to work on. */
class Call(val path: String, val form: Map<String, String>, val state: State) {
    /** The envelope's msg on success. */
    var msg = ""
    fun str(k: String) = form[k] ?: ""
    fun int(k: String) = form[k]?.toIntOrNull() ?: 0
    /** The user named by field [k] ("uid" by default); unknown → error 401. */
    fun user(k: String = "uid"): JsonObject = state.user(str(k)) ?: throw ApiError(401, "用户不存在")
    /** Page number "page" of [items], pages counted from [first]. */
    fun <T> page(items: List<T>, size: Int, first: Int = 0) = items.drop(maxOf(int("page") - first, 0) * size).take(size)
    /** Keeps a statistics/report request in the state. */
    fun record(): Unit = state.arr("records").add(obj("path" to path, "form" to form))
}

typealias Handler = Call.() -> Any?

object StandInServer {
    const val OK = 200
    val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    private val routes = HashMap<String, Handler>().also {
        userRoutes(it); configRoutes(it); roomRoutes(it); bookRoutes(it); giftRoutes(it); chatRoutes(it)
    }
    private var server: HttpServer? = null

    @JvmStatic
    var state: State = State.seed()
        private set

    @JvmStatic
    @JvmOverloads
    fun start(port: Int = 0): Int {
        server?.let { return it.address.port }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        s.createContext("/") { handle(it) }
        s.executor = Executors.newCachedThreadPool { r -> Thread(r, "standin-http").apply { isDaemon = true } }
        s.start()
        server = s
        log("listening on http://127.0.0.1:${s.address.port}")
        return s.address.port
    }

    @JvmStatic
    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    fun reset() {
        state = State.seed()
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start(args.firstOrNull()?.toInt() ?: 8090)
        Thread.currentThread().join()
    }

    fun log(s: String) = println("[standin] $s")

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath
        val form = parseForm(ex.requestURI.rawQuery) + parseForm(String(ex.requestBody.readBytes(), Charsets.UTF_8))
        val body = JsonObject()
        val st = state
        try {
            val h = routes[path] ?: throw ApiError(404, "no such path: $path")
            val call = Call(path, form, st)
            val data = synchronized(st) { call.h() }
            body.addProperty("code", OK)
            body.addProperty("msg", call.msg)
            body.add("data", gson.toJsonTree(if (data is ListResult) data.items else if (data == Unit) JsonObject() else data))
        } catch (e: Exception) {
            if (e !is ApiError) e.printStackTrace()
            body.remove("data")
            body.addProperty("code", (e as? ApiError)?.code ?: 500)
            body.addProperty("msg", e.message)
        }
        log("${ex.requestMethod} $path $form -> ${body.get("code")}")
        val bytes = gson.toJson(body).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun parseForm(s: String?): Map<String, String> = if (s.isNullOrEmpty()) emptyMap() else
        s.split("&").filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            val k = if (i < 0) it else it.substring(0, i)
            URLDecoder.decode(k, "UTF-8") to (if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8"))
        }
}
