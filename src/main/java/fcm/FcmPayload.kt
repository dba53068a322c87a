package fcm

/** What a push message puts on the home screen's intent. */
object FcmPayload {

    /** the "flag" of a home start from a push message: the screen comes up without the boot text */
    private const val BOOT_FLAG = 0x46434d

    @JvmStatic
    fun bootFlag() = BOOT_FLAG
}
