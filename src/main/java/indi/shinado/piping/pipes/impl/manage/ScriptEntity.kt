package indi.shinado.piping.pipes.impl.manage

import com.activeandroid.Model
import com.activeandroid.annotation.Column
import com.activeandroid.annotation.Table
import com.activeandroid.query.Select

/** the place of a folder item (by its script) among the results, as the user dragged it */
@Table(name = "ScriptEntity")
class ScriptEntity : Model() {

    @Column(name = "exe")
    var exe: String = ""

    @Column(name = "idx")
    var index: Int = 0

    companion object {
        @JvmStatic
        fun update(exe: String, index: Int) {
            val entity = Select().from(ScriptEntity::class.java).where("exe = ?", exe)
                .executeSingle<ScriptEntity>() ?: ScriptEntity().also { it.exe = exe }
            entity.index = index
            entity.save()
        }
    }
}
