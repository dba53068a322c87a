package indi.shinado.piping.addons.icons

/** An icon pack the user can pick: what is stored as the setting, and its name. */
interface IIconPack {
    val packageName: String
    val title: String
}
