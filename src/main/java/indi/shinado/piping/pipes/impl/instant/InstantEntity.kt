package indi.shinado.piping.pipes.impl.instant

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table

/**
 * An instant run: what the console offers to do with the typed text (`$s` in [displayName]),
 * run as the pipe url in [exe] (`pipe://id=../exe=..`). The same [id] is the same entry.
 */
@Table(name = "InstantEntity")
class InstantEntity(
    @Column(name = "sid") var id: Int = 0,
    @Column(name = "exe") var exe: String = "",
    @Column(name = "name") var name: String = "",
    @Column(name = "description") var desc: String = "",
    @Column(name = "displayName") var displayName: String = ""
) : Model() {

    @Column(name = "selected")
    var selected: Boolean = true

    override fun equals(other: Any?): Boolean = other is InstantEntity && other.id == id

    override fun hashCode(): Int = id
}
