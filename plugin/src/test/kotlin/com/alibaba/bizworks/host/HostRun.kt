package com.alibaba.bizworks.host

import com.alibaba.bizworks.stub.server.PlatformServer
import com.alibaba.bizworks.stub.server.Seed
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import java.nio.file.Path

private var last: Launcher? = null
private val outputs = mutableMapOf<Launcher, ByteArrayOutputStream>()

/**
 * Starts the launcher (after disposing the one started before, as one IDE process at a time runs it) on a copy of the test
 * resource project [sample] in [tmp], runs [script] (one command a line), and returns it with what it printed.
 * [setup] runs after the start, before the script: state that the IDE would have kept from an earlier session.
 */
fun runHost(tmp: File, sample: String, script: String, setup: (Launcher) -> Unit = {}): Pair<Launcher, String> {
    last?.let { com.intellij.openapi.util.Disposer.dispose(it.project); com.intellij.openapi.util.Disposer.dispose(it.disposable) } // as Launcher.main: the project's services first
    if (System.getProperty("idea.config.path") == null) System.setProperty("idea.config.path", File(tmp, "config").path)
    val dir = File(tmp, sample)
    if (!dir.exists()) File(Launcher::class.java.getResource("/$sample")!!.toURI()).copyRecursively(dir)
    val buffer = ByteArrayOutputStream()
    val launcher = printingTo(buffer) {
        Launcher(dir, it).apply { createProject(); registerPlugin(); start(); setup(this); run((script + "\nquit\n").reader().buffered()); states.saveAll() }
    }
    last = launcher
    outputs[launcher] = buffer
    return launcher to buffer.toString(Charsets.UTF_8)
}

/** The platform server stand-in on a free port of this machine, serving the shipped seed or the seed file [seed]; stop() it after the test. */
fun startPlatformServer(seed: Path? = null): PlatformServer = PlatformServer(0, Seed.load(ObjectMapper(), seed)).start()

/** The commands that log in as the user of [token] on [server] through the plug-in's login dialog (address and token typed in, OK pressed). */
fun login(server: PlatformServer, token: String = "pat-alice-0001") =
    "answer http://127.0.0.1:${server.port()}|$token ok\naction com.alibaba.bizworks.ide.plugin.idea.action.login.BizWorksLoginAction"

/** Runs more commands in a started launcher; returns what they printed. */
fun Launcher.more(script: String): String {
    val buffer = outputs.getValue(this)
    val from = buffer.size()
    printingTo(buffer) { run((script + "\nquit\n").reader().buffered()) }
    return String(buffer.toByteArray(), from, buffer.size() - from, Charsets.UTF_8)
}

private fun <T> printingTo(buffer: ByteArrayOutputStream, block: (PrintStream) -> T): T {
    val out = PrintStream(buffer, true, Charsets.UTF_8)
    val saved = System.out
    val from = buffer.size()
    System.setOut(out)
    try {
        return block(out)
    } finally {
        System.setOut(saved)
        saved.println(String(buffer.toByteArray(), from, buffer.size() - from, Charsets.UTF_8))
    }
}
