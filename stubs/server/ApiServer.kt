// Replacement for the app's backend, which can't be had here: answers ApiService from stubs/data
// (the settings of a known package name, else 404; the posts in pages of PAGE_SIZE) and serves the images.
package stubs

import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

object ApiServer {
    const val PAGE_SIZE = 6
    private val data = File("stubs/data")

    fun start(): HttpServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/api") { exchange ->
            val app = read("settings.json").asJsonObject.get(query(exchange)["package_name"])
            reply(exchange, if (app == null) 404 else 200, app?.toString()?.toByteArray() ?: byteArrayOf())
        }
        server.createContext("/posts") { exchange ->
            val page = query(exchange)["page"]?.toInt() ?: 1
            val posts = read("posts.json").asJsonArray.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)
            // Image paths in the data become addresses on this server.
            val host = "http://" + exchange.requestHeaders.getFirst("Host")
            reply(exchange, 200, "{\"data\":$posts}".replace("{host}", host).toByteArray())
        }
        server.createContext("/img/") { exchange ->
            val file = File(data, exchange.requestURI.path)
            reply(exchange, if (file.isFile) 200 else 404, if (file.isFile) file.readBytes() else byteArrayOf())
        }
        server.start()
        return server
    }

    private fun read(name: String) = JsonParser().parse(File(data, name).readText())

    private fun query(exchange: HttpExchange) = (exchange.requestURI.query ?: "").split("&")
        .associate { it.substringBefore("=") to it.substringAfter("=") }

    private fun reply(exchange: HttpExchange, code: Int, body: ByteArray) {
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
