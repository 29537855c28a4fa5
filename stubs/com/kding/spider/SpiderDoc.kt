// Stand-in for the private com.kding.spider library: the page that a lookup fetched.
package com.kding.spider

class SpiderDoc(val text: String)
