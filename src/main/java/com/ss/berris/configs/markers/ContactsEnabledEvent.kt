/*
 * Declares an empty class, whose type alone tells it apart from ContactsDisabledEvent.
 */
package com.ss.berris.configs.markers

class ContactsEnabledEvent
