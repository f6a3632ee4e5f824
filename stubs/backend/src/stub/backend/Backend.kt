// Stand-in for the app's server (which can't be had here): a small HTTP server on the loopback address
// answering /Api/<endpoint> (the app's Retrofit base URL) and /news/v2/top-headlines (the news host,
// rewritten to it by the app's RetrofitClient). State is in memory, fresh for each Backend, seeded from
// stubs/backend/seed.json; SMS-like messages (OTP, password reset) go to the outbox.
package stub.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch

class Backend(port: Int = configuredPort(), seedFile: File = File(System.getProperty("backend.seed") ?: "stubs/backend/seed.json"),
              val outboxFile: File = File(System.getProperty("backend.outbox") ?: "target/outbox.log")) {
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val lines = CopyOnWriteArrayList<String>()
    val outbox: List<String> get() = lines
    val requests: MutableList<String> = CopyOnWriteArrayList()
    val api = Api(JsonParser.parseString(seedFile.readText()).asJsonObject) { u, text -> sms(u, text) }
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = server.address.port

    init {
        server.createContext("/") { ex -> respond(ex) }
    }

    fun start(): Backend = apply { server.start() }
    fun stop() = server.stop(0)

    fun latestOtp(username: String): String? =
        lines.lastOrNull { "[$username]" in it && " code is " in it }?.substringAfterLast(" code is ")?.trim()

    private fun sms(u: User, text: String) {
        val line = "${api.now()} SMS to +91${u.phone} [${u.username}]: $text"
        lines += line
        println("OUTBOX $line")
        runCatching { outboxFile.absoluteFile.parentFile.mkdirs(); outboxFile.appendText(line + "\n") }
    }

    private fun params(s: String?) = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun dispatch(ex: HttpExchange): Pair<Int, Any> {
        val path = ex.requestURI.path
        val query = params(ex.requestURI.rawQuery)
        if (path == "/news/v2/top-headlines") return synchronized(api) { api.news(query) }
        val name = path.removePrefix("/Api/").trim()
        val route = api.routes[name]
        if (!path.startsWith("/Api/") || route == null) return 404 to mapOf("status" to "failure", "message" to "Unknown endpoint $path")
        val raw = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        val req = JsonObject()
        query.forEach { (k, v) -> req.addProperty(k, v) }
        if (ex.requestHeaders.getFirst("Content-Type").orEmpty().startsWith("application/x-www-form-urlencoded"))
            params(raw).forEach { (k, v) -> req.addProperty(k, v) }
        else if (raw.isNotBlank()) JsonParser.parseString(raw).asJsonObject.entrySet().forEach { (k, v) -> req.add(k, v) }
        requests += name
        return 200 to synchronized(api) { route(req) }
    }

    private fun respond(ex: HttpExchange) {
        val (code, body) = try {
            dispatch(ex)
        } catch (e: Exception) {
            (if (e is IllegalStateException || e is com.google.gson.JsonParseException) 400 else 500) to
                mapOf("status" to "failure", "message" to "Bad request: ${e.message}")
        }
        val bytes = gson.toJson(body).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    companion object {
        fun configuredPort(): Int =
            System.getProperty("backend.port")?.toIntOrNull() ?: System.getenv("BACKEND_PORT")?.toIntOrNull() ?: 8089
    }
}

fun main() {
    val backend = Backend().start()
    Runtime.getRuntime().addShutdownHook(Thread { backend.stop() })
    println("Stub backend on http://${InetAddress.getLoopbackAddress().hostAddress}:${backend.port}/Api/ (outbox: ${backend.outboxFile})")
    CountDownLatch(1).await()
}
