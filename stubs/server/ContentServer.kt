// Stand-in for the app maker's sign-in, ad-config and content server (Constants.SERVER_URL and the
// ads hosts; the app reaches it when the system property app.server.url names it).
// It serves the files of a data folder (stubs/server-data): Module/moduleVersion.json, the house-ads
// list appads-android.php (from appads.json) and adsconfig/<package>-android-ads.json. A module zip
// (Module/<id>.zip, Module/Update/<id>.zip) is packed on request from the folder of that name.
// Account/RegisterUser stores a user in memory; Account/AppUserLogin answers for a stored user with
// the LoginModel fields and with an error otherwise. Nobody is verified or paid until a caller of
// verify() or setPaid() says so.
package server

import com.google.gson.Gson
import fi.iki.elonen.NanoHTTPD
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

class ContentServer(port: Int, private val dataDir: File) : NanoHTTPD("localhost", port) {

    private class User(val id: Int, val firstName: String, val lastName: String, val password: String) {
        var verified = false
        var paid = false
    }

    private val users = ConcurrentHashMap<String, User>()

    /** Stands in for the user opening the link of the verification e-mail. */
    fun verify(email: String) {
        users.getValue(email.lowercase()).verified = true
    }

    /** Stands in for the maker's record of a paid membership. */
    fun setPaid(email: String) {
        users.getValue(email.lowercase()).paid = true
    }

    override fun serve(session: IHTTPSession): Response {
        val path = session.uri.trimStart('/')
        if (session.method == Method.POST) {
            session.parseBody(HashMap())
            val form = session.parameters.mapValues { it.value.first() }
            when (path) {
                "Account/RegisterUser" -> return json(register(form))
                "Account/AppUserLogin" -> return json(login(form))
            }
        }
        val file = File(dataDir, if (path == "appads-android.php") "appads.json" else path)
        val zipDir = File(dataDir, path.removeSuffix(".zip"))
        return when {
            file.isFile -> bytes(getMimeTypeForFile(path), file.readBytes())
            path.endsWith(".zip") && zipDir.isDirectory -> bytes("application/zip", zip(zipDir))
            else -> newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: $path")
        }
    }

    private fun register(form: Map<String, String>): Map<String, Any> {
        val email = form.getValue("Email").lowercase()
        val user = User(users.size + 1, form.getValue("FirstName"), form.getValue("LastName"), form.getValue("Password"))
        if (users.putIfAbsent(email, user) != null) {
            return mapOf("IsSuccess" to false, "error" to "This e-mail is already registered.")
        }
        return mapOf("IsSuccess" to true, "ApplicationUserId" to user.id)
    }

    private fun login(form: Map<String, String>): Map<String, Any> {
        val user = users[form.getValue("Email").lowercase()]
        if (user == null || user.password != form.getValue("Password")) {
            return mapOf("IsSuccess" to false, "error" to "Wrong e-mail or password.")
        }
        return mapOf(
            "IsSuccess" to true,
            "AuthToken" to UUID.randomUUID().toString(),
            "ApplicationUserId" to user.id,
            "ApplicationUseFirstName" to user.firstName,
            "ApplicationUserLastName" to user.lastName,
            "ApplicationUserRoleId" to 1,
            "ApplicationUserRole" to "User",
            "RegistrationTypeId" to 1,
            "ResgistrationType" to "Email",
            "IsVerified" to user.verified,
            "IsUnlocked" to user.paid,
            "IsPaid" to user.paid
        )
    }

    /** The folder's files, named by their paths inside it (e.g. Module/2/2.json, Assets/...). */
    private fun zip(dir: File): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            dir.walkTopDown().filter { it.isFile }.forEach {
                zip.putNextEntry(ZipEntry(it.relativeTo(dir).invariantSeparatorsPath))
                zip.write(it.readBytes())
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun json(body: Any) = newFixedLengthResponse(Response.Status.OK, "application/json", Gson().toJson(body))

    private fun bytes(mime: String, data: ByteArray) =
        newFixedLengthResponse(Response.Status.OK, mime, data.inputStream(), data.size.toLong())
}

/** Starts the server on the port given as the first argument, serving the data folder given second. */
fun main(args: Array<String>) {
    val dataDir = File(args.getOrElse(1) { "stubs/server-data" })
    val server = ContentServer(args[0].toInt(), dataDir)
    server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false)
    println("Content server at http://localhost:${server.listeningPort}/ serving ${dataDir.absolutePath}")
}
