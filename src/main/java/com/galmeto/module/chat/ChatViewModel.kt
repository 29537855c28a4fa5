package com.galmeto.module.chat

import android.app.Application
import android.os.Bundle

/** The chat screen's view model: the conversation named by the route extras "conv_type" and "conv_peer". */
class ChatViewModel(application: Application, data: Bundle?) : BaseMessageViewModel(application, data)
