package indi.shinado.piping.bridge

/** Marks a banner agent that shows the app's own campaigns rather than ads. */
interface ICampaign
