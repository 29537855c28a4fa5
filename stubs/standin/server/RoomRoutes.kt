// Stand-in for the app's API server (see StandInServer.kt): room paths.
package standin.server

internal fun roomRoutes(r: HashMap<String, Handler>) {
}
