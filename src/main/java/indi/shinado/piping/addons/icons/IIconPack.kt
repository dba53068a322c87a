package indi.shinado.piping.addons.icons

/** an icon pack the user can pick; [packageName] is what the config keeps */
interface IIconPack {
    val packageName: String
    val title: String
}
