// Stand-in for OpenCV's Android loader: loads org.openpnp:opencv's native library for this host.
package org.opencv.android

object OpenCVLoader {
    private val loaded by lazy { runCatching { nu.pattern.OpenCV.loadLocally() }.isSuccess }

    fun initLocal(): Boolean = loaded
}
