package com.galmeto.base.bean

/** Wallet balance. */
class MyWalletModel(val coin_remain: Long = 0)
