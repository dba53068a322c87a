package indi.shinado.piping.pipes.impl.action.text

/** every pipe reloads its items */
class RefreshPipeEvent
