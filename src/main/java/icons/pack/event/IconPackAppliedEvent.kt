package icons.pack.event

/** Posted when the icon pack or its colouring was changed in the settings. */
class IconPackAppliedEvent
