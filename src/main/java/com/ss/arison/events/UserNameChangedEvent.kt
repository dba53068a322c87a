/*
 * Carries no data; its type alone marks that the user name changed.
 */
package com.ss.arison.events

class UserNameChangedEvent
