package com.ss.arison.events

<<<<<<< HEAD
/** the console text size changed */
=======
/** the console text size was changed in the settings */
>>>>>>> wp6b
class TextSizeChangedEvent(val size: Int)
