// Stand-in for the app's API server (see StandInServer.kt): chat paths.
package standin.server

internal fun chatRoutes(r: HashMap<String, Handler>) {
}
