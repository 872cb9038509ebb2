package com.alibaba.bizworks.host

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/**
 * Starts the launcher on a copy of the test resource project [sample] in [tmp], runs [script] (one command a line), and returns it with what it printed.
 * [setup] runs after the start, before the script: state that the IDE would have kept from an earlier session.
 */
fun runHost(tmp: File, sample: String, script: String, setup: (Launcher) -> Unit = {}): Pair<Launcher, String> {
    val dir = File(tmp, sample)
    if (!dir.exists()) File(Launcher::class.java.getResource("/$sample")!!.toURI()).copyRecursively(dir)
    val buffer = ByteArrayOutputStream()
    val out = PrintStream(buffer, true, Charsets.UTF_8)
    val saved = System.out
    System.setOut(out)
    val launcher = try {
        Launcher(dir, out).apply { createProject(); registerPlugin(); start(); setup(this); run((script + "\nquit\n").reader().buffered()) }
    } finally {
        System.setOut(saved)
    }
    val text = buffer.toString(Charsets.UTF_8)
    saved.println(text)
    return launcher to text
}
