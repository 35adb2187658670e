package com.vallerel.picko.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/**
 * Reads the Compose UI through the semantics tree (ui-test-junit4 is not served here): the texts of
 * every window (the activity and its dialogs), clicks by text, PNGs of the window.
 */
object ComposeTree {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper [millis] ms ahead (delays, timeouts), then idles. */
    fun advance(millis: Long) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS)
        idle()
    }

    /** Idles in steps until [done] holds, or fails after [timeoutMillis] of looper time. */
    fun until(timeoutMillis: Long = 10_000, done: () -> Boolean) {
        var left = timeoutMillis
        while (!done()) {
            check(left > 0) { "condition not met; screen: ${texts()}" }
            Thread.sleep(20)
            advance(100)
            left -= 100
        }
    }

    /** The root views of every window, the activity's first. */
    fun windows(): List<View> {
        val wmg = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val names = wmg.javaClass.getMethod("getViewRootNames").invoke(wmg) as Array<String>
        return names.map { wmg.javaClass.getMethod("getRootView", String::class.java).invoke(wmg, it) as View }
    }

    private fun composeRoots(v: View): List<ViewRootForTest> = when (v) {
        is ViewRootForTest -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { composeRoots(v.getChildAt(it)) }
        else -> emptyList()
    }

    fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) { out += n; n.children.forEach(::walk) }
        windows().flatMap(::composeRoots).forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.texts() = config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList()

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    private fun SemanticsNode.labels() = texts() + config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    /** The label that stands for the microphone on screen, which has neither text nor description. */
    const val MIC = "마이크"

    private fun SemanticsNode.unlabelled(): Boolean = labels().isEmpty() && children.all { it.unlabelled() }

    /** The microphone: the topmost clickable that holds no text or description (Home's, the voice retry's). */
    private fun mic() = nodes().lastOrNull { SemanticsActions.OnClick in it.config && it.unlabelled() }

    private fun find(text: String) = if (text == MIC) mic() else nodes().lastOrNull { text in it.labels() }

    /** Whether a node holds [text] or is described by it ([MIC]: whether a microphone shows). */
    fun shows(text: String) = find(text) != null

    /** Clicks the nearest clickable node holding [text] or described by it (itself or an ancestor), topmost window first. */
    fun click(text: String) {
        var node: SemanticsNode? = find(text) ?: error("no \"$text\" on ${texts()}")
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node) { "\"$text\" is not clickable" }.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Draws every window (dialogs centred over the activity) into target/screens/[name].png. */
    fun screenshot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        root.draw(canvas)
        windows().filter { it !== root && it.width > 0 }.forEach { w ->
            canvas.save()
            canvas.translate((root.width - w.width) / 2f, (root.height - w.height) / 2f)
            w.draw(canvas)
            canvas.restore()
        }
        val dir = File(System.getProperty("picko.out") ?: "target/screens").apply { mkdirs() }
        val f = File(dir, "$name.png")
        FileOutputStream(f).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return f
    }
}
