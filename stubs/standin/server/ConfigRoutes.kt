// Stand-in for the app's API server (see StandInServer.kt): host config, switches, versions, payment state.
package standin.server

internal fun configRoutes(r: HashMap<String, Handler>) {
    r["/hostconfig"] = { state.config.obj("hostconfig") }
    // the switch named by posi, as the user sees it
    r["/q100/switchs"] = { obj("posi" to str("posi"), "switchs" to state.root.obj("switches").b(str("posi"))) }
    // paid only when a test marked the user (payment stays unpaid)
    r["/activity/isRecharge"] = { obj("isRecharge" to user().b("recharged")) }
}
