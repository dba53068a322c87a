package indi.shinado.piping.pipes.impl.instant

import com.activeandroid.query.Select

/** the instant runs kept on this device */
object InstantRunFactory {

    fun getAll(): List<InstantEntity> = Select().from(InstantEntity::class.java).execute()
}
