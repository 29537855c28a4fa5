// Stand-in for the app's API server (see StandInServer.kt): gift paths.
package standin.server

internal fun giftRoutes(r: HashMap<String, Handler>) {
}
