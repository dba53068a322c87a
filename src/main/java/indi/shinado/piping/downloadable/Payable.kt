package indi.shinado.piping.downloadable

/** something from the store that may cost money */
interface Payable {
    fun getPrice(): Long
    fun setPrice(price: String)
    fun getSku(): String
    fun purchased()
    fun isFree(): Boolean
    fun getServerId(): Int
    /** the price as shown */
    fun pricing(): String
}
