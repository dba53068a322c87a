/*
 * Declares an empty class with no members.
 */
package com.ss.berris.themes

class ThemePlaceholder
