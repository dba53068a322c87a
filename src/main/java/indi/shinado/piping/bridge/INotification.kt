package indi.shinado.piping.bridge

/** Marks a launcher that shows notifications. */
interface INotification
