package indi.shinado.piping.bridge

/** A launcher with instant-run entries, told when they change. */
interface IInstantRun {
    fun updateInstantRuns()
}
