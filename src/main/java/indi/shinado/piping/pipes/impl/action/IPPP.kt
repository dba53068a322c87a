package indi.shinado.piping.pipes.impl.action

/** A console that can run the "ppp" check (PPPipe) and open a page. */
interface IPPP {
    fun testPPP()
    fun start(url: String)
}
