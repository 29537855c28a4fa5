// Stand-in for the hosted customer-service chat SDK (a service that is not rebuilt here): it takes
// the app key and the visitor, and opens no chat window.
package standin.chat

import android.content.Context

object CustomerChatSdk {
    fun init(context: Context, appKey: String?, groupId: String?) {
    }

    fun startChat(context: Context?, visitorId: String?, nickname: String?, avatar: String?, remark: String) {
    }
}
