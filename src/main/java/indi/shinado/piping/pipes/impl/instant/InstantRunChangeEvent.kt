package indi.shinado.piping.pipes.impl.instant

/** the instant-run entries were changed in the settings */
class InstantRunChangeEvent
