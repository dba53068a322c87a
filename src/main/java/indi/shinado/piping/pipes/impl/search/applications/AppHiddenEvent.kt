/*
 * Holds one Pipe, fixed at construction and exposed read-only.
 */
package indi.shinado.piping.pipes.impl.search.applications

import com.ss.aris.open.pipes.entity.Pipe

class AppHiddenEvent(
        val pipe: Pipe
)
